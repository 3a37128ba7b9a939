/*
 * Pager adapter over a fixed URL array. The pager calls instantiateItem to build a page, matches
 * it with isViewFromObject, and calls destroyItem when the page leaves its window.
 */
package com.dranovel.finance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

/**
 * One page per URL, in array order; each page is an image view that Picasso fills from its URL.
 */
public class ViewPagerWallAdp extends PagerAdapter {
    private final Context context;
    private final String[] imageUrls;

    public ViewPagerWallAdp(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The load runs asynchronously; the view is added empty and shows the image once Picasso
        // delivers it.
        Picasso.get().load(imageUrls[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

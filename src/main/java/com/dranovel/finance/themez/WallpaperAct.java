/*
 * Lets the user page through a fixed list of remote images and either set the one shown as
 * wallpaper or save it to external storage. initComponents binds a ViewPager adapter to imageUrls
 * and records the selected page in pos, which the two buttons read at click time to pick the URL.
 * Each button starts an asynchronous Picasso load into a Target held in the loading set until it
 * reports success or failure, then tries to show an interstitial. onCreate also builds an adaptive
 * banner sized to the screen width and preloads that interstitial.
 */
package com.dranovel.finance.themez;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dranovel.finance.R;
import com.dranovel.finance.adapter.ViewPagerWallAdp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class WallpaperAct extends AppCompatActivity {

    private FloatingActionButton fabSetWall, fabDownload;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    /**
     * Index into imageUrls of the page last selected. It starts at 0 to match the pager's first
     * page before any swipe.
     */
    private int pos = 0;
    AdView mAdView;
    /**
     * Loaded once in onCreate and shown, when ready, after either button is tapped.
     */
    private InterstitialAd mInterstitial;
    RelativeLayout adContainerView;
    /** Picasso holds a Target only weakly, so each pending one is kept here until it is done. */
    private final Set<Target> loading = new HashSet<>();


    /**
     * Pages appear in array order, and pos indexes this array directly in both load paths. The
     * download path also takes its file name from each entry's last path segment.
     */
    private String[] imageUrls = {
            "https://1.bp.blogspot.com/-Auau5l8aR8I/Xn2RwRlMVtI/AAAAAAAAABs/DdMnITSHUSYgO162gIZZYMa2fLCBQSR7gCNcBGAsYHQ/s1600/33.gif",
            "https://1.bp.blogspot.com/-n3wzUSO68QU/Xn2Rjh3ZD5I/AAAAAAAAABA/7t-7pImXKLIe4pwdc5yd0s_ddp3vDkOMwCNcBGAsYHQ/s1600/23.gif",
            "https://1.bp.blogspot.com/-KRaSIZTz7mw/Xn2Rb_c09bI/AAAAAAAAAAU/_SAdy4QOzFY2uw4E-VXLhBgY8YaRWWyggCNcBGAsYHQ/s1600/1.gif",
            "https://1.bp.blogspot.com/-PKwmc8f3-xw/Xn2Rc03F7nI/AAAAAAAAAAY/B5arfILjzxMoLjrbAE3amjqrkGD0t2rKgCNcBGAsYHQ/s1600/12.gif",
            "https://1.bp.blogspot.com/-BkaNiD2cxGo/Xn2RrnW3OHI/AAAAAAAAABc/thNaHszOFbwBMNYvyS7rIfQLca1U4TZ6gCNcBGAsYHQ/s1600/3.gif",
            "https://1.bp.blogspot.com/-7_BNLZi-kfM/Xn2R4pi4fII/AAAAAAAAACM/pfZrrBPJ6WknwRwtGxxDGKqhACxs3th9wCNcBGAsYHQ/s1600/4.gif",
            "https://1.bp.blogspot.com/-bjtbgK2gFjA/Xn2SD5RkGzI/AAAAAAAAAC4/Ja9n9DOaUuE2KKg4E_kD-_n_vbxafJwSACNcBGAsYHQ/s1600/5.gif",
            "https://1.bp.blogspot.com/-Xa4QYYXHejw/Xn2SFB5EuDI/AAAAAAAAAC8/kjhv3iMPvhYQwzfQmdBv-5ut30q9tafxwCNcBGAsYHQ/s1600/6.gif",
            "https://1.bp.blogspot.com/-WjhHzPW9DZU/Xn2SHd8GWRI/AAAAAAAAADA/p-pCwtDU7ZIzQ6uGx3ftZXiDoSHaG8V9QCNcBGAsYHQ/s1600/7.gif",
            "https://1.bp.blogspot.com/-1QBKXVKCOYk/Xn2SIo2vCQI/AAAAAAAAADE/U39IOGT2VNElBZZf6UdkZNFOuEvde9RFACNcBGAsYHQ/s1600/8.gif",
            "https://1.bp.blogspot.com/-lwsMspa7xNU/Xn2SJ9uwbhI/AAAAAAAAADI/lQCfPJXS4NQE_YUKbjgopL4RQmqjgpkcwCNcBGAsYHQ/s1600/9.gif",
            "https://1.bp.blogspot.com/-Z4bgpyE5ECQ/Xn2RbSuMdqI/AAAAAAAAAAM/EUzGqXKjdLIJcTCELiLt0vvHh4Y3OfY1ACNcBGAsYHQ/s1600/10.gif",
            "https://1.bp.blogspot.com/-1ibdBlIVrVk/Xn2RbShfZhI/AAAAAAAAAAQ/iAYONvgqUvkMfGnNQ1pYaJ7CCWPGZZiCgCNcBGAsYHQ/s1600/11.gif",
            "https://1.bp.blogspot.com/-Iw52hRluwDo/Xn2Rioe8DZI/AAAAAAAAAA8/6l8ZfShMl6kb35_bC44QDuCxLFKkDNOuQCNcBGAsYHQ/s1600/21.gif",
            "https://1.bp.blogspot.com/-mwXn4AKVrlU/Xn2Rhzi5IXI/AAAAAAAAAA4/1s6fDLhAGo0vQEE7JCpP6LPTq0VO7J5qQCNcBGAsYHQ/s1600/20.gif",
            "https://1.bp.blogspot.com/-b27qKr-a8rA/Xn2Rg6C3aoI/AAAAAAAAAA0/nPcrc5IeyTc-1QpWqssO12muxSnT47P4ACNcBGAsYHQ/s1600/19.gif",
            "https://1.bp.blogspot.com/-3m0KOa9VJRY/Xn2RggFqBPI/AAAAAAAAAAw/GLJsGB1suHwWdU6E5whCVtUhQtXfzwZ7wCNcBGAsYHQ/s1600/18.gif",
            "https://1.bp.blogspot.com/-CPk_eOvKE3I/Xn2RgOeQQeI/AAAAAAAAAAs/LkhwRBRFf_kGLXHURMjZFuSCOGUm9PjuwCNcBGAsYHQ/s1600/17.gif",
            "https://1.bp.blogspot.com/-ieB2IVCsTys/Xn2Rfcm-t8I/AAAAAAAAAAo/52r2HxZtEj0qDwiaWeF1LLngaH-2owXsQCNcBGAsYHQ/s1600/16.gif",
            "https://1.bp.blogspot.com/-qo0EyH5D7YY/Xn2RepgsyaI/AAAAAAAAAAk/_5o1OJru1mwRx6YC1e6hRh1lP5kt4WI-QCNcBGAsYHQ/s1600/15.gif",
            "https://1.bp.blogspot.com/-poHX1YIPdxU/Xn2ReFu2xhI/AAAAAAAAAAg/A8cC26vsaBkgcrZ35Q6rcT5slzZOvR0aQCNcBGAsYHQ/s1600/14.gif",
            "https://1.bp.blogspot.com/-p5LO02NQ7CQ/Xn2ReKCEieI/AAAAAAAAAAc/HI-qgDUGQ2crzqIK2xzCOn1UVtheY1l4ACNcBGAsYHQ/s1600/13.gif",
            "https://1.bp.blogspot.com/-5emH4vFJF9A/Xn2Rk7FMJbI/AAAAAAAAABE/YcjzVYCZRH4xFKcikjdNIE1OA_xTtsceACNcBGAsYHQ/s1600/24.gif",

            "https://1.bp.blogspot.com/-0qJS3ma7Ku4/Xn2RmNy2eOI/AAAAAAAAABI/8jLByojFJ7gGihYUh1i7b6pUWFeZgDydACNcBGAsYHQ/s1600/25.gif",
            "https://1.bp.blogspot.com/-sLo29En94zU/Xn2Rnc8qR3I/AAAAAAAAABM/b3wv6wSitXEf8ZtTKbUj-m3wntRV_TRywCNcBGAsYHQ/s1600/26.gif",
            "https://1.bp.blogspot.com/-8TyK_QpwBWo/Xn2RoZvopwI/AAAAAAAAABQ/1hmVjbbQNUABL4AK0UBjoqndxuRXkOmtwCNcBGAsYHQ/s1600/27.gif",
            "https://1.bp.blogspot.com/-Miys-GUdPOo/Xn2RpfuCtZI/AAAAAAAAABU/8xrqbK3FM5MakYgim_Iq7dWs49_0oX6hACNcBGAsYHQ/s1600/28.gif",
            "https://1.bp.blogspot.com/-MxIuDqLPhO8/Xn2RqXFFCHI/AAAAAAAAABY/_G3tZkx_3XU9X9aP1WNlKLHafiYdlB17ACNcBGAsYHQ/s1600/29.gif",
            "https://1.bp.blogspot.com/-q0owHhTeDoQ/Xn2RslejKZI/AAAAAAAAABg/hYmssfbECFYFyPUkC0-f0Sldlgh6WOXQACNcBGAsYHQ/s1600/30.gif",
            "https://1.bp.blogspot.com/-fYslmHNjGiw/Xn2RuKN8CWI/AAAAAAAAABk/uPP2TEP28mso00BSvHjdkrPubo0df9dTQCNcBGAsYHQ/s1600/31.gif",
            "https://1.bp.blogspot.com/-XbzX8XkLRK4/Xn2RvNPnP7I/AAAAAAAAABo/R18g-7lbfXkWdwPyMU3W1bKxp2a8Gr9jgCNcBGAsYHQ/s1600/32.gif",

            "https://1.bp.blogspot.com/-gOt0d_7T8QQ/Xn2R8gYeD6I/AAAAAAAAACY/zHxD9VMlyt4ZVfoPQlHeL4L8zAbDNelSgCNcBGAsYHQ/s1600/43.gif",
            "https://1.bp.blogspot.com/-NgsMy6t081Y/Xn2R7WFk34I/AAAAAAAAACU/oNf5Ekc4saUDiQ1XQ9gdXhTjUN_22CdMACNcBGAsYHQ/s1600/42.gif",

            "https://1.bp.blogspot.com/-i8G8o5INWh8/Xn2R6C86u1I/AAAAAAAAACQ/HrAC8Hjc19E-MPkRHHI0vBT9fwzizNtVgCNcBGAsYHQ/s1600/40.gif",
            "https://1.bp.blogspot.com/-hldyP4xgR_o/Xn2R3d_QuUI/AAAAAAAAACI/Pf7N3cH6Nu4orSqQMPnZZeqxIuyuNaqQgCNcBGAsYHQ/s1600/39.gif",
            "https://1.bp.blogspot.com/-y5O6rp-SBFA/Xn2R14H7TmI/AAAAAAAAACA/eA5brHvnXvQvYQ5q46HlgOyKQbxfFkPSgCNcBGAsYHQ/s1600/38.gif",
            "https://1.bp.blogspot.com/-yeuMil23hyY/Xn2R0xXlz0I/AAAAAAAAAB8/n1qCK2OBUC8aPRCfwJOMqHdnvMiGiIQsACNcBGAsYHQ/s1600/37.gif",
            "https://1.bp.blogspot.com/-YNyzr7TU50s/Xn2Rz4ZGjQI/AAAAAAAAAB4/4QxZYx5VFfAH9XgfvAIt79KO2YmpuyB8wCNcBGAsYHQ/s1600/36.gif",
            "https://1.bp.blogspot.com/-rU4vOWkQFpM/Xn2Ry_TRTcI/AAAAAAAAAB0/D_rsh0DSldEsF1icUIMdKJsZwPbbwPUVgCNcBGAsYHQ/s1600/35.gif",
            "https://1.bp.blogspot.com/-t-PRx6IGYUM/Xn2RxnJhvwI/AAAAAAAAABw/EL7qoVGfB7EDu62M5mcRrMEE66mfgCc_ACNcBGAsYHQ/s1600/34.gif",

            "https://1.bp.blogspot.com/-ugj77G0Tj-g/Xn2SCkucmhI/AAAAAAAAACw/-AI1YuYoQDQIOe4O6wcKInrOfJQOwi5TQCNcBGAsYHQ/s1600/48.gif",
            "https://1.bp.blogspot.com/-vmqUG4dw2sM/Xn2SBel9MhI/AAAAAAAAACs/GurjJDlsXKYLa_j0XY5djtSQZ1AOMfmegCNcBGAsYHQ/s1600/47.gif",
            "https://1.bp.blogspot.com/-ioFnR8zpv_k/Xn2SAMnjC3I/AAAAAAAAACo/DwfaItf_I10pEzwHkDmFWlrdKf6OUX8AQCNcBGAsYHQ/s1600/46.gif",
            "https://1.bp.blogspot.com/-rI5UdBTeGDo/Xn2R_HTSfkI/AAAAAAAAACk/35-fPXDe-g0lVXJCWTLzqBnRge329DbCQCNcBGAsYHQ/s1600/45.gif",
            "https://1.bp.blogspot.com/-z_YnZBgOq_w/Xn2R96XVBlI/AAAAAAAAACg/OF_oIm1eSPQ5nJluDhLiR2CRBeJKlXNzACNcBGAsYHQ/s1600/44.gif",

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        // Runs first so the pager and buttons exist before the ad setup.
        initComponents();
//        AdView
        mAdView = new AdView(this);
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adContainerView = findViewById(R.id.ad_view_container);
        mAdView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(mAdView);
        loadBanner();
        // Requested now so it may be ready by the first button tap. tampilkanInterstitialAd shows
        // it only once isLoaded reports true.
        mInterstitial = new InterstitialAd(this);
        Location location = new Location("");
        location.setLatitude(40.75889);
        location.setLongitude(-73.985131);
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_publisher_id));
        AdRequest adRequest = new AdRequest.Builder().setLocation(location).build();
        mInterstitial.loadAd(adRequest);
    }

    private void loadBanner() {
        Location location = new Location("");
        location.setLatitude(40.75889);
        location.setLongitude(-73.985131);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .setLocation(location)
                .build();
        // The adaptive size is set on the view before loadAd. The request also carries a test
        // device id and the same fixed location as the interstitial request.
        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392. The
     * banner height then follows from that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void initComponents() {
        fabSetWall = findViewById(R.id.fab_setwall);
        fabDownload = findViewById(R.id.fab_download);
        progressBar = findViewById(R.id.progressbar);
        viewPager = findViewById(R.id.vpager_wall);

        // The adapter receives the same array the buttons index, so page positions and indexes
        // into imageUrls line up.
        ViewPagerWallAdp vpAdapter = new ViewPagerWallAdp(this, imageUrls);
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only this callback updates pos, so scroll events in between leave it on the last
                // settled page.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The load starts before the ad call. The wallpaper is set only when Picasso delivers the
        // bitmap, which can be after the interstitial appears.
        fabSetWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper(pos);
                tampilkanInterstitialAd();
            }
        });
        fabDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadImage(pos);
                tampilkanInterstitialAd();
            }
        });
    }

    /**
     * The parameter pos shadows the field. Callers pass the field's value at click time, so a
     * later swipe does not change which image this load uses.
     */
    private void setWallpaper(int pos) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Dropping the strong reference in both completion callbacks lets a finished
                // Target be collected. onPrepareLoad leaves it in place because the load is still
                // pending.
                loading.remove(this);
                WallpaperManager manager = WallpaperManager.getInstance(WallpaperAct.this);
                try {
                    // Replaces the system wallpaper with the decoded bitmap. An IOException is
                    // only logged with no toast, and the progress bar is hidden either way.
                    manager.setBitmap(bitmap);
                    Toast.makeText(WallpaperAct.this, "Wallpaper Changed", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onBitmapLoaded: ");
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                loading.remove(this);
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "FAILED");
                Toast.makeText(WallpaperAct.this, "Loading image failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("TAG", "Prepare Load");
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        // Added before into so the Target is already strongly held when Picasso starts, since
        // Picasso may deliver a cached bitmap before into returns.
        loading.add(target);
        Picasso.get()
                .load(imageUrls[pos])
                .into(target);

    }

    /**
     * pos is final so the inner Runnable can read it.
     */
    private void downloadImage(final int pos) {

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                loading.remove(this);
                // Compression and the file write run on a new thread, keeping them off the main
                // thread where Picasso delivers this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Save under the URL's last path segment; the full URL is not a valid file name
                        String fileName = imageUrls[pos].substring(imageUrls[pos].lastIndexOf('/') + 1);
                        // The file goes directly in the external storage root. For example, the
                        // entry ending in s1600/33.gif is saved as 33.gif there, and a repeated
                        // download of the same entry reuses that name.
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
                        try {
                            // createNewFile returns false when the file already exists, and the
                            // result is ignored. FileOutputStream then truncates the file, so an
                            // earlier copy is overwritten.
                            file.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(file);
                            try {
                                // Writes JPEG at quality 80. The finally block closes the stream
                                // even if compress or flush throws, and any IOException is only
                                // logged.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
                                ostream.flush();
                            } finally {
                                ostream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("IOException", e.getLocalizedMessage());
                        }
                    }
                }).start();
                // Runs on the main thread right after the worker starts, so the bar hides before
                // the file is written, and no success message is shown.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // Same cleanup as the wallpaper path, with a download-specific message.
                loading.remove(this);
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "FAILED");
                Toast.makeText(WallpaperAct.this, "Download image failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        loading.add(target);
        Picasso.get()
                .load(imageUrls[pos])
                .into(target);
    }

    /**
     * Shows the interstitial only if its load has finished; otherwise the tap passes without an
     * ad.
     */
    private void tampilkanInterstitialAd() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }
}

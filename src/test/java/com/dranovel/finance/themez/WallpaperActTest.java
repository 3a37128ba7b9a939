/*
 * Drives WallpaperAct under Robolectric against LocalImages, where the number in each URL's file
 * name is its image's pixel width, so widths tell pages apart. setUp builds a fresh activity after
 * install. Tests click the buttons, poll with waitUntil and read the result from the
 * WallpaperManager shadow, the toasts or storage.
 */
package com.dranovel.finance.themez;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dranovel.finance.LocalImages;
import com.dranovel.finance.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActTest {
    private WallpaperAct activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        LocalImages.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(WallpaperAct.class).setup().get();
        pager = activity.findViewById(R.id.vpager_wall);
    }

    @After
    public void tearDown() {
        // notFound is static and Picasso is shared across the JVM, so leaving it set would fail
        // every later load in other tests.
        LocalImages.notFound = false;
    }

    private Bitmap wallpaper() {
        // The shadow records what the activity set; null means no wallpaper was set.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Picasso holds a Target only weakly: the activity must keep it alive while the image loads.
        System.gc();
    }

    @Test
    public void pagesShowTheirImagesInArrayOrderUnderTheBanner() throws Exception {
        // The array holds 45 URLs. With the pager's default of one page on each side, only pages 0
        // and 1 exist, with widths 33 and 23.
        assertEquals(45, pager.getAdapter().getCount());
        assertTrue(LocalImages.waitUntil(() -> pageWidths().equals(Set.of(33, 23))));
        pager.setCurrentItem(2);
        // At page 2 the pager keeps pages 1 to 3, so widths 1 and 12 from pages 2 and 3 must have
        // loaded.
        assertTrue(LocalImages.waitUntil(() -> pageWidths().containsAll(Set.of(1, 12))));

        RelativeLayout ads = activity.findViewById(R.id.ad_view_container);
        assertEquals(activity.getString(R.string.admob_banner_id), ((AdView) ads.getChildAt(0)).getAdUnitId());
    }

    /** The widths of the images the pager holds now; each page's image is as wide as its URL's number. */
    private Set<Integer> pageWidths() {
        Set<Integer> widths = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable image = ((ImageView) pager.getChildAt(i)).getDrawable();
            widths.add(image == null ? -1 : image.getIntrinsicWidth());
        }
        return widths;
    }

    @Test
    public void setWallpaperUsesTheFirstPage() throws Exception {
        click(R.id.fab_setwall);
        // The spinner shows while the image loads and hides once the wallpaper is set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(LocalImages.waitUntil(() -> wallpaper() != null));
        // Page 0 is 33 pixels wide, so width 33 proves the first URL was used.
        assertEquals(33, wallpaper().getWidth());
        assertEquals("Wallpaper Changed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void setWallpaperAfterSwipeUsesTheShownPage() throws Exception {
        pager.setCurrentItem(3);
        click(R.id.fab_setwall);
        assertTrue(LocalImages.waitUntil(() -> wallpaper() != null));
        assertEquals(12, wallpaper().getWidth());
    }

    @Test
    public void saveWritesTheShownPageAsJpegNamedAfterItsUrl() throws Exception {
        pager.setCurrentItem(1);
        // The file takes the URL's last path segment, 23.gif for page 1, though its bytes are
        // JPEG.
        File saved = new File(Environment.getExternalStorageDirectory(), "23.gif");
        click(R.id.fab_download);
        // Polling for more than three bytes waits until the header is readable.
        assertTrue(LocalImages.waitUntil(() -> saved.length() > 3));
        byte[] start = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 3);
        // FF D8 FF opens every JPEG file, so the image was re-encoded rather than copied from the
        // PNG the server sends.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, start);
    }

    @Test
    public void missingImageToastsForBothActions() throws Exception {
        // Every fetch now returns 404 with no body, so both actions fail to load.
        LocalImages.notFound = true;
        click(R.id.fab_setwall);
        assertTrue(LocalImages.waitUntil(() -> "Loading image failed".equals(ShadowToast.getTextOfLatestToast())));
        click(R.id.fab_download);
        assertTrue(LocalImages.waitUntil(() -> "Download image failed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, wallpaper());
    }
}

/*
 * Checks that each MainActivity button starts the matching screen, and that the started screen
 * gets through create, start and resume without finishing.
 */
package com.dranovel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dranovel.finance.themez.WaWarna;
import com.dranovel.finance.themez.WallpaperAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenBothScreens() throws Exception {
        // WallpaperAct starts image loads once it is set up, so Picasso must already point at the
        // local server.
        LocalImages.install(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_wallpaper).performClick();
        // Returns and removes the oldest recorded start, so the blog check below sees only its own
        // intent.
        Intent wallpaper = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperAct.class.getName(), wallpaper.getComponent().getClassName());
        // Building from the recorded intent launches the screen as the click would.
        Activity pager = Robolectric.buildActivity(WallpaperAct.class, wallpaper).setup().get();
        assertFalse(pager.isFinishing());

        main.findViewById(R.id.btn_blog).performClick();
        Intent blog = shadowOf(main).getNextStartedActivity();
        assertEquals(WaWarna.class.getName(), blog.getComponent().getClassName());
        Activity blogScreen = Robolectric.buildActivity(WaWarna.class, blog).setup().get();
        assertFalse(blogScreen.isFinishing());
    }
}

/*
 * Tests WaWarna's blog WebView, its contact card and its up button on a fresh activity for each
 * test, since JUnit builds a new instance per test method. The mail tests register a test
 * ACTION_SEND handler with the shadow package manager before clicking, so the activity has
 * something to resolve.
 */
package com.dranovel.finance.themez;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.dranovel.finance.MainActivity;
import com.dranovel.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WaWarnaTest {
    private final WaWarna activity = Robolectric.buildActivity(WaWarna.class).setup().get();

    @Test
    public void blogLoadsAndLinksStayInTheSameWebView() {
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The expected URL comes from resources, so the check follows whatever blogurl holds.
        assertEquals(activity.getString(R.string.blogurl), shadow.getLastLoadedUrl());

        // Calling the client's hook directly acts like a tapped link, and the link must then load
        // in this same view.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://themes.example/post");
        assertEquals("https://themes.example/post", shadow.getLastLoadedUrl());
    }

    private Intent mailAfterInstalling(String packageName, String activityName) throws Exception {
        ComponentName mailer = new ComponentName(packageName, activityName);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // An activity with a text/plain ACTION_SEND filter shows up when send handlers are looked
        // up.
        packages.addActivityIfNotPresent(mailer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(mailer, filter);

        activity.findViewById(R.id.sendo).performClick();
        // Both variants send the same recipient and subject; only the component differs per test.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{WaWarna.contactMail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Please Give us GB WA Mod: ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void contactCardNamesAnInstalledGmailClient() throws Exception {
        Intent mail = mailAfterInstalling("com.example.gm", "com.example.gm.Compose");
        // A handler in com.example.gm is named outright, so the send goes straight to it.
        assertEquals(new ComponentName("com.example.gm", "com.example.gm.Compose"), mail.getComponent());
    }

    @Test
    public void contactCardStaysImplicitWithoutGmail() throws Exception {
        // With only a com.example.notes handler, the intent has no component set.
        assertNull(mailAfterInstalling("com.example.notes", "com.example.notes.Share").getComponent());
    }

    @Test
    public void upStartsMainActivity() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

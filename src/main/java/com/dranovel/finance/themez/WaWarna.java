/*
 * Shows a screen with a banner ad, a web page loaded from the blogurl string resource, and a card
 * that opens an email composer. onCreate wires everything once: it enables the Up button, requests
 * a location-tagged banner, configures the WebView and attaches a click handler to the card. The
 * click handler builds a plain-text send intent and pins it to a Gmail-like app when the package
 * manager reports one. The Up button goes to MainActivity.
 */
package com.dranovel.finance.themez;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranovel.finance.MainActivity;
import com.dranovel.finance.R;

import java.util.List;
import java.util.Objects;

public class WaWarna extends AppCompatActivity {
    /**
     * Recipient placed in EXTRA_EMAIL for every message started from the card.
     */
    static String contactMail = "contact@themes.example";
    WebSettings mWebSettings;
    AdView mAdView;
    CardView sendo;

    /**
     * Installed as the WebView's client so link taps are handled inside this same WebView, through
     * loadUrl on the view, rather than being handed to another app.
     */
    private class MyWebLaunch extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }



    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_warna);
        // requireNonNull throws here if the activity's theme provides no action bar, so the
        // unchecked call on the next line can rely on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        sendo = findViewById(R.id.sendo);
//        banner ads
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        // The banner request carries a fixed location built from these coordinates.
        Location location = new Location("");
        location.setLatitude(40.75889);
        location.setLongitude(-73.985131);
        AdRequest adRequest = new AdRequest.Builder().setLocation(location).build();
        mAdView.loadAd(adRequest);
//        Webview
        WebView myWebView = findViewById(R.id.webview);
        myWebView.loadUrl(getString(R.string.blogurl));
        // Set right after the first load is started, so later navigations go through MyWebLaunch.
        myWebView.setWebViewClient(new MyWebLaunch());
        mWebSettings = myWebView.getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDomStorageEnabled(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDisplayZoomControls(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // With JavaScript enabled above, these keep file URLs from reading other files or
        // cross-origin content.
        myWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        myWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        sendo.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactMail});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Please Give us GB WA Mod: ");
            intent.setType("text/plain");
            // Prefer a Gmail client when one is installed
            final PackageManager pm = getPackageManager();
            // Asks which activities can handle the send intent, passing no extra flags.
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
            ResolveInfo best = null;
            // A match is a package ending in .gm or an activity whose lower-cased name contains
            // gmail. With several matches the last one listed wins: of matches [A, gmail-1,
            // gmail-2], gmail-2 is chosen.
            for (final ResolveInfo info : matches)
                if (info.activityInfo.packageName.endsWith(".gm") ||
                        info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            // Without a match the intent stays implicit, so the system picks or offers a handler.
            if (best != null) {
                intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }

            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up button enabled in onCreate. It starts MainActivity as a new
        // activity instead of only finishing this one.
        if (id == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Decides, for each link the WebView is about to follow, whether the WebView loads it or the
 * system opens it through an ACTION_VIEW intent.
 */
package com.soldeto.theloveis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps http, https and file links in the page's WebView; hands other schemes to the system. */
public class PageWebViewClient extends WebViewClient {

    private final Activity activity;

    public PageWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Compared exactly, so only these lower-case scheme names stay in the WebView.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            // False lets the WebView load the URL itself, with no activity started.
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}

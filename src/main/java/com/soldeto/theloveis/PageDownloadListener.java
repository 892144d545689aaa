/*
 * Answers a WebView download by starting an ACTION_VIEW intent for the file's URL from the page's
 * activity.
 */
package com.soldeto.theloveis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a page's downloads to the system. */
public class PageDownloadListener implements DownloadListener {

    private final Activity activity;

    public PageDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is used; the system picks the app that handles it, and the agent,
        // disposition, type and length are ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

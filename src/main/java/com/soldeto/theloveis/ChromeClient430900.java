/*
 * Turns the WebView's load progress into the page's loading indicator. Any report below 100 sets
 * the page's shared showLoadingOnMenu flag and calls showLoading; a report of 100 clears the flag
 * and calls hideLoading.
 */
package com.soldeto.theloveis;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the refresh item of Custompage430900 as a spinner while its WebView loads. */
public class ChromeClient430900 extends WebChromeClient {

    private final Custompage430900 page;

    public ChromeClient430900(Custompage430900 page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Kept for onCreateOptionsMenu, which shows the spinner if the menu is built later.
        page.showLoadingOnMenu = newProgress < 100;
        // Progress runs from 0 to 100, so reports of 30 or 60 show the indicator and only 100
        // hides it; each report repeats the call.
        if (page.showLoadingOnMenu) {
            page.showLoading();
        } else {
            page.hideLoading();
        }
    }
}

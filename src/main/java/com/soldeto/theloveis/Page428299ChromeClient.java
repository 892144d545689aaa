/*
 * Turns the WebView's load progress into the page's loading indicator. Any report below 100 sets
 * the page's shared progressShown flag and calls showProgress; a report of 100 clears the flag and
 * calls hideProgress.
 */
package com.soldeto.theloveis;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the refresh item of Custompage428299 as a spinner while its WebView loads. */
public class Page428299ChromeClient extends WebChromeClient {

    private final Custompage428299 page;

    public Page428299ChromeClient(Custompage428299 page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Kept for onCreateOptionsMenu, which shows the spinner if the menu is built later.
        page.progressShown = newProgress < 100;
        // Progress runs from 0 to 100, so reports of 30 or 60 show the indicator and only 100
        // hides it; each report repeats the call.
        if (page.progressShown) {
            page.showProgress();
        } else {
            page.hideProgress();
        }
    }
}

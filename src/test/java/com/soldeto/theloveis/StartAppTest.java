/*
 * Launches the app the way the system does. It resolves the launcher activity from the manifest
 * through the package manager, builds it with Robolectric, prints its title, loaded URL and page
 * list, and checks the expected start page. find is a depth-first view search that PagesTest
 * reuses.
 */
package com.soldeto.theloveis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher page,
 * found through the package manager. Prints what the page shows; the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsTheLauncherPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so changing that entry changes
        // which page starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name and must be a SherlockActivity; otherwise asSubclass throws
        // ClassCastException.
        SherlockActivity page = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(SherlockActivity.class),
                launch).setup().get();

        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        Spinner list = find(page, Spinner.class);
        System.out.println("Page: " + page.getClass().getName() + " \"" + page.getTitle() + "\"");
        System.out.println("Loaded: " + url);
        System.out.println("Page list:");
        for (int i = 0; i < list.getCount(); i++) {
            // An asterisk marks the page's own selected entry.
            System.out.println((i == list.getSelectedItemPosition() ? "  * " : "    ")
                    + list.getAdapter().getItem(i));
        }

        // The launcher is Custompage426386, which is entry 0 of the 8-entry list.
        assertEquals(Custompage426386.class, page.getClass());
        assertEquals("file:///android_asset/Custompage426386/index.html", url);
        assertEquals(8, list.getCount());
        assertEquals(0, list.getSelectedItemPosition());
    }

    /** The first view of the given class in the page's window, such as the action bar's page list. */
    static <T extends View> T find(Activity page, Class<T> viewClass) {
        // Starts at the decor view, so the action bar's views are searched as well as the content.
        return find(page.getWindow().getDecorView(), viewClass);
    }

    private static <T extends View> T find(View view, Class<T> viewClass) {
        // Pre-order search: a matching view is returned before its children are looked at.
        if (viewClass.isInstance(view)) {
            return viewClass.cast(view);
        }
        // Views that are not ViewGroups skip the loop, which ends the search down that branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), viewClass);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in this subtree matches; callers then fail on first use.
        return null;
    }
}

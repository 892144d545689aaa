/*
 * Robolectric tests that build the Custompage activities and drive their WebView, action bar list,
 * menu and logs. They cover loading from assets, state restore, refresh, back, the loading
 * indicator, link and download handoff, the page list, the About dialog, and lifecycle logging.
 */
package com.soldeto.theloveis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Extra key holding a path that the pages append to their asset folder, as the navigation test
     * shows.
     */
    private static final String NAVIGATION_PAGE = "com.soldeto.theloveis.NAVIGATION_PAGE";

    /**
     * setup runs create, start, resume and visible. Idling the main looper then runs posted work,
     * such as the list's first selection report.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T open(Class<T> page) {
        return open(page, null);
    }

    /**
     * Every page's WebView has the id webView1.
     */
    private static ShadowWebView webView(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView1));
    }

    /** The page's options menu, as the action bar shows it. */
    private static Menu menu(Activity page) {
        // The menu as the action bar shows it, found by walking the window's views.
        return StartAppTest.find(page, ActionMenuView.class).getMenu();
    }

    @Test
    public void eachFamilyOpensOnItsStartPage() throws Exception {
        // One page from each client family: 428283 uses Page428283ChromeClient and 430969 uses
        // ChromeClient430969.
        for (Activity page : new Activity[] {open(Custompage428283.class), open(Custompage430969.class)}) {
            String name = page.getClass().getSimpleName();
            // The start page is index.html in an asset folder named after the page's simple class
            // name.
            assertEquals("file:///android_asset/" + name + "/index.html", webView(page).getLastLoadedUrl());
            InputStream content = page.getAssets().open(name + "/index.html");
            // The "\\A" delimiter makes the whole stream a single token.
            String html = new Scanner(content, "UTF-8").useDelimiter("\\A").next();
            // Ties the activity's title to the title element of its start page's HTML.
            assertTrue(html.contains("<title>" + page.getTitle() + "</title>"));
        }
    }

    @Test
    public void navigationPageExtraOpensThatFileAndAnEmptyOneTheStartPage() {
        Intent intent = new Intent().putExtra(NAVIGATION_PAGE, "/more.html");
        assertEquals("file:///android_asset/Custompage428299/more.html",
                webView(open(Custompage428299.class, intent)).getLastLoadedUrl());
        assertEquals("file:///android_asset/Custompage430900/more.html",
                webView(open(Custompage430900.class, intent)).getLastLoadedUrl());

        // An empty extra falls back to the start page.
        intent.putExtra(NAVIGATION_PAGE, "");
        assertEquals("file:///android_asset/Custompage428299/index.html",
                webView(open(Custompage428299.class, intent)).getLastLoadedUrl());
    }

    @Test
    public void recreatedPageRestoresItsHistory() {
        ActivityController<Custompage428303> controller =
                Robolectric.buildActivity(Custompage428303.class).setup();
        // Two history entries, so the restore can show both the count and the current entry.
        webView(controller.get()).pushEntryToHistory("file:///android_asset/Custompage428303/index.html");
        webView(controller.get()).pushEntryToHistory("file:///android_asset/Custompage428303/more.html");

        // recreate saves the instance state, destroys the page and builds a new one from that
        // state.
        WebView restored = (WebView) controller.recreate().get().findViewById(R.id.webView1);
        assertEquals(2, restored.copyBackForwardList().getSize());
        assertEquals("file:///android_asset/Custompage428303/more.html", restored.getUrl());

        // The window's own state (views, action bar) is saved beside the WebView's, in both families.
        for (Class<? extends Activity> pageClass : new Class[] {Custompage428303.class, Custompage430969.class}) {
            // A fresh Bundle per class, so one page's saved keys cannot satisfy the other's check.
            Bundle state = new Bundle();
            Robolectric.buildActivity(pageClass).setup().saveInstanceState(state);
            assertNotNull(state.getBundle("android:viewHierarchyState"));
        }
    }

    @Test
    public void refreshReloadsTheWebView() {
        Custompage430972 page = open(Custompage430972.class);
        // performIdentifierAction returns true only when the page handled the refresh item.
        assertTrue(menu(page).performIdentifierAction(R.id.refresh, 0));
        assertEquals(1, webView(page).getReloadInvocations());
    }

    @Test
    public void backStepsThroughHistoryThenClosesThePage() {
        Custompage426386 page = open(Custompage426386.class);
        webView(page).pushEntryToHistory("file:///android_asset/Custompage426386/index.html");
        webView(page).pushEntryToHistory("file:///android_asset/Custompage426386/more.html");
        // With two entries the WebView can go back, so the first back steps back one entry instead
        // of finishing.
        pressBack(page);
        assertEquals(1, webView(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // With no earlier entry left, back finishes the page and logs "back".
        pressBack(page);
        assertTrue(page.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(LifecycleHelper.TAG).toString().contains("Custompage426386: back"));
    }

    private static void pressBack(Activity page) {
        // Both the down and the up events are sent, as a real key press delivers them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void spinnerShowsWhileLoadingInBothFamilies() {
        for (Class<? extends Activity> pageClass : new Class[] {Custompage428299.class, Custompage428991.class}) {
            // Only created, so progress can be reported before the options menu exists.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(pageClass).create();
            WebView webView = (WebView) controller.get().findViewById(R.id.webView1);
            // Reported before the menu exists: shown once it is built.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
            // visible attaches the window, which builds the action bar menu.
            controller.start().resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            Menu menu = menu(controller.get());
            assertNotNull(menu.findItem(R.id.refresh).getActionView());

            // 100 hides the indicator and 60 shows it again, so the indicator follows each report.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
            assertNull(menu.findItem(R.id.refresh).getActionView());
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
            assertNotNull(menu.findItem(R.id.refresh).getActionView());
        }
    }

    @Test
    public void webLinksStayAndOtherSchemesGoToTheSystem() {
        Custompage428283 page = open(Custompage428283.class);
        WebView webView = (WebView) page.findViewById(R.id.webView1);
        // None of the three kept schemes starts an activity, which the null below confirms.
        for (String url : new String[] {"http://localhost/a", "https://localhost/b", "file:///android_asset/x"}) {
            assertFalse(url, webView(page).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        }
        assertNull(shadowOf(page).getNextStartedActivity());

        assertTrue(webView(page).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@b.c"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:a@b.c", intent.getDataString());
    }

    @Test
    public void downloadsGoToTheSystem() {
        Custompage430900 page = open(Custompage430900.class);
        // Only the URL reaches the intent; the other arguments are filler.
        webView(page).getDownloadListener().onDownloadStart("https://localhost/f.pdf", "agent",
                "attachment", "application/pdf", 10);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://localhost/f.pdf", intent.getDataString());
    }

    @Test
    public void pageListOpensOtherPagesAndKeepsItsOwnEntry() {
        Custompage428303 page = open(Custompage428303.class);
        Spinner list = StartAppTest.find(page, Spinner.class);
        // The list array has 8 pages. This page's own entry is position 3, labelled "Page 4".
        assertEquals(8, list.getCount());
        assertEquals("Page 4", list.getAdapter().getItem(3).toString());
        assertEquals(3, list.getSelectedItemPosition());
        // The list reports its first selection, the page's own entry: that opens nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        // Picking 5 opens Custompage430900, and the selection returns to the page's own entry, 3.
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Custompage430900.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, list.getSelectedItemPosition());

        Custompage430969 second = open(Custompage430969.class);
        // Each page selects its own position; Custompage430969 is entry 6.
        assertEquals(6, StartAppTest.find(second, Spinner.class).getSelectedItemPosition());
    }

    @Test
    public void aboutShowsNameAndVersionAndOtherItemsAreNotHandled() {
        Custompage428991 page = open(Custompage428991.class);
        Menu menu = menu(page);
        // The page's refresh item comes first and the app's About item is added after it.
        assertEquals(R.id.refresh, menu.getItem(0).getItemId());
        assertEquals(R.id.about, menu.getItem(1).getItemId());
        assertTrue(menu.performIdentifierAction(R.id.about, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The application label and version name of the test build.
        assertEquals("Pages", shadowOf(dialog).getTitle().toString());
        assertEquals("1.0", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The helper returns false for refresh, leaving that item to the page.
        assertFalse(ActionBarHelper.handleMenuItem(page, new ActionMenuItem(page, 0, R.id.refresh, 0, 0, "x")));
    }

    @Test
    public void pagesLogTheirStepsAndTheSessionStartsOnce() {
        ActivityController<Custompage426386> controller = Robolectric.buildActivity(Custompage426386.class).setup();
        LinearLayout content = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
        // attachLayout with NONE adds nothing, so the content layout keeps only its single
        // existing child.
        assertEquals(1, content.getChildCount());
        controller.pause().stop().destroy();
        // A second page in the same process must not log the session start again.
        open(Custompage428283.class);

        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LifecycleHelper.TAG)) {
            messages.add(item.msg);
        }
        List<String> steps = new ArrayList<String>();
        for (String step : new String[] {"layout NONE", "start", "resume", "pause", "stop", "destroy"}) {
            steps.add("Custompage426386: " + step);
        }
        assertTrue(messages.toString(), messages.containsAll(steps));
        // An equal first and last index means at most one "session start" line; the next assertion
        // rules out zero.
        assertEquals(messages.indexOf("session start"), messages.lastIndexOf("session start"));
        assertTrue(messages.contains("session start"));
    }
}

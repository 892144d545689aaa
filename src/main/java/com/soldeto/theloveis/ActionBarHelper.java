/*
 * Static helpers that build a page's action bar from the string-array "list" of page class names.
 * The page calls setupActionBar first, which switches to list mode and selects the page's index.
 * It then calls setupNavigation, which reads that selection back as the page's own entry, builds
 * the list from each page's manifest label, and applies the page's mode. That order is required:
 * calling setupNavigation first would take whatever index the bar already held as the page's own.
 * setupMenu and handleMenuItem add the app's About item and answer it.
 */
package com.soldeto.theloveis;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Sets up a page's action bar: the list of pages (the string-array "list") that the pages
 * navigate by, and the app's own menu.
 */
public final class ActionBarHelper {

    /**
     * Only static members; no instances.
     */
    private ActionBarHelper() {
    }

    /** Reads the navigation mode that the pages' action bars use. */
    public static int getNavigationMode(Context context) {
        // Resource value, passed unchanged to setNavigationMode, so it should be one of the
        // ActionBar.NAVIGATION_MODE_ constants.
        return context.getResources().getInteger(R.integer.navigation_mode);
    }

    /**
     * Shows or hides the title and selects the page's own entry of the page list. Selecting
     * needs list mode; setupNavigation then fills the list and applies the page's mode.
     */
    public static void setupActionBar(ActionBar actionBar, boolean showTitle, int selectedIndex) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
        // List mode is set before the selection so that setSelectedNavigationItem has a list to
        // select in, even if setupNavigation later applies another mode.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setSelectedNavigationItem(selectedIndex);
    }

    /**
     * Fills the page list with the pages' titles, keeping the entry that setupActionBar selected
     * as the page's own, and applies navigationMode. Picking another entry opens that page from
     * context; picking the page's own does nothing.
     */
    public static void setupNavigation(final Context context, final ActionBar actionBar,
            int navigationMode) {
        // The only record of the page's own index; for example, setupActionBar(bar, true, 3) makes
        // ownIndex 3. It is read before the adapter is replaced, and it is final so that the
        // listener below can use it.
        final int ownIndex = actionBar.getSelectedNavigationIndex();
        // Entries are fully qualified activity class names, used both for ComponentName and for
        // Intent.setClassName.
        final String[] pages = context.getResources().getStringArray(R.array.list);
        PackageManager packageManager = context.getPackageManager();
        CharSequence[] titles = new CharSequence[pages.length];
        // titles[i] and pages[i] share an index, so a list position maps straight to the class it
        // opens.
        for (int i = 0; i < pages.length; i++) {
            try {
                // loadLabel gives the activity's manifest label, or the application's label when
                // the activity has none.
                titles[i] = packageManager.getActivityInfo(
                        new ComponentName(context, pages[i]), 0)
                        .loadLabel(packageManager);
            } catch (NameNotFoundException e) {
                // A name that the manifest does not declare fails at setup instead of leaving a
                // blank entry.
                throw new IllegalStateException("No page " + pages[i] + " in the manifest", e);
            }
        }
        // The themed context makes the spinner text match the action bar's theme, not the page's.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                actionBar.getThemedContext(), R.layout.sherlock_spinner_item, titles);
        adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                // The list also reports the page's own entry: on its first selection and after the
                // re-select below. Skipping it keeps those reports from starting this page again
                // or looping.
                if (itemPosition != ownIndex) {
                    // Opens, for example, pages[5] when entry 5 is picked. This page stays in the
                    // back stack.
                    context.startActivity(new Intent().setClassName(context, pages[itemPosition]));
                    // This page stays below the one opened: show its own entry when it is back.
                    actionBar.setSelectedNavigationItem(ownIndex);
                }
                // Every pick is consumed, including the ignored own entry.
                return true;
            }
        });
        // The mode is applied only after the adapter and listener are set, so list mode shows a
        // filled list.
        setNavigationMode(actionBar, navigationMode);
        // In other modes there is no list selection to restore.
        if (navigationMode == ActionBar.NAVIGATION_MODE_LIST) {
            // Puts the page's own entry back after the adapter swap, so the list does not show
            // another position.
            actionBar.setSelectedNavigationItem(ownIndex);
        }
    }

    /** Applies navigationMode to the action bar. */
    public static void setNavigationMode(ActionBar actionBar, int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    /** Adds the app's own menu after the page's. */
    public static void setupMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.app_menu, menu);
    }

    /** Handles the app's own menu items; returns false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Only the About item is answered. Refresh and the page's other items return false and are
        // left to the page.
        if (item.getItemId() == R.id.about) {
            // Activity.showDialog(0) calls the activity's onCreateDialog with id 0 to build the
            // dialog, then shows it.
            activity.showDialog(0);
            return true;
        }
        return false;
    }
}

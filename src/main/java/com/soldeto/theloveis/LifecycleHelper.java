/*
 * Writes one Android log line per page step under TAG, formatted as the page's simple class name,
 * a colon and the step. For example, "Custompage426386: start". The tests read these lines back to
 * check the order of lifecycle steps.
 */
package com.soldeto.theloveis;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

/** Writes each page's steps to the Android log under the app's tag. */
public final class LifecycleHelper {

    /**
     * Shared with SessionHelper and read by the tests through ShadowLog, so changing it changes
     * what they look for.
     */
    static final String TAG = "Pages";

    /**
     * Only static members; no instances.
     */
    private LifecycleHelper() {
    }

    public static void onActivityStart(Activity activity) {
        log(activity, "start");
    }

    public static void onActivityResume(Activity activity) {
        log(activity, "resume");
    }

    public static void onActivityPause(Activity activity) {
        log(activity, "pause");
    }

    public static void onActivityStop(Activity activity) {
        log(activity, "stop");
    }

    public static void onActivityDestroy(Activity activity) {
        log(activity, "destroy");
    }

    public static void onActivityBackPressed(Activity activity) {
        log(activity, "back");
    }

    /** Lays out the page's content layout for mode; NONE, the only mode, adds nothing to it. */
    public static void attachLayout(Activity activity, LinearLayout contentLayout, LayoutMode mode) {
        // Only logs; the mode's name appears as, for example, "layout NONE", and the layout is
        // left untouched.
        log(activity, "layout " + mode);
    }

    private static void log(Activity activity, String step) {
        // getSimpleName drops the package, so pages are told apart by their class names alone.
        Log.i(TAG, activity.getClass().getSimpleName() + ": " + step);
    }
}

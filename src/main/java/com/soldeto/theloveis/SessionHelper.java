/*
 * Keeps the application context of the last logged session in a static field, so only the first
 * page created in a process writes "session start".
 */
package com.soldeto.theloveis;

import android.content.Context;
import android.util.Log;

/** Logs the start of the app's session, once a process. */
public final class SessionHelper {

    /** The application whose session start is logged; a process has one. */
    private static Context sessionApplication;

    private SessionHelper() {
    }

    /** Called by every page when it is created; logs only for the first page of the process. */
    public static void start(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity. The first call finds null and logs; later pages in the same
        // process find the same application object and skip.
        if (application != sessionApplication) {
            sessionApplication = application;
            Log.i(LifecycleHelper.TAG, "session start");
        }
    }
}

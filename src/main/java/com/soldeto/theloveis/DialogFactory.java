/*
 * Builds the About dialog from the app's own package data: the application label as the title and
 * the package's version name as the message. In the tests these are "Pages" and "1.0".
 */
package com.soldeto.theloveis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/** Builds the app's About dialog. */
public final class DialogFactory {

    /**
     * Only static members; no instances.
     */
    private DialogFactory() {
    }

    /** An AlertDialog with the app's label, its version name and an OK button. */
    public static Dialog createDialog(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        String versionName;
        try {
            // The app looks up its own package, which is always installed while it runs.
            versionName = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            // Failing to find the app's own package means a broken install, so the error is
            // rethrown rather than shown to the user.
            throw new IllegalStateException(e);
        }
        // The null listener leaves the OK button to its default behaviour, which dismisses the
        // dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(packageManager))
                .setMessage(versionName)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

/*
 * Finds a page's position in a string-array of fully qualified activity class names, with the
 * array looked up by resource name at run time.
 */
package com.soldeto.theloveis;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;

/** Finds a page in a string-array of the pages' activity names. */
public class ListResolver {

    /** Returns the place of the context's own class in the string-array listName, or -1. */
    public int resolve(Context context, String listName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no array has that name, and getStringArray(0) then throws
        // Resources.NotFoundException.
        int id = resources.getIdentifier(listName, "array", context.getPackageName());
        // Matches the fully qualified class name; with duplicates, the first position wins.
        return Arrays.asList(resources.getStringArray(id)).indexOf(context.getClass().getName());
    }
}

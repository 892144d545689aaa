package com.soldeto.theloveis;

/** What LifecycleHelper.attachLayout adds to a page's content layout. */
public enum LayoutMode {
    /** Nothing. */
    NONE
}

/*
 * Bridges view tree global layout callbacks to StickyHeaderManager.refreshSticky, so every global
 * layout callback triggers a refresh for the single manager bound at construction.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

public final class StickyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final StickyHeaderManager owner;

    public StickyLayoutListener(StickyHeaderManager owner) {
        this.owner = owner;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(StickyHeaderManager owner) {
        return new StickyLayoutListener(owner);
    }

    @Override
    public void onGlobalLayout() {
        StickyHeaderManager.refreshSticky(this.owner);
    }
}

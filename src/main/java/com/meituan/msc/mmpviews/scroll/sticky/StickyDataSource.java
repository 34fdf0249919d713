/*
 * Supplies non-null sticky data and the sticky offset for a given scrollY.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.NonNull;

public interface StickyDataSource<T> {
    @NonNull
    T getStickyData();

    int getStickyOffset(int scrollY);
}

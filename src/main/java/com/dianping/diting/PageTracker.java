/*
 * Declares the single operation a page tracker offers: turning tracking on or off for a page given
 * as a Context.
 */
package com.dianping.diting;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class PageTracker<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void setPageTracking(@NonNull Context page, boolean tracked);
}

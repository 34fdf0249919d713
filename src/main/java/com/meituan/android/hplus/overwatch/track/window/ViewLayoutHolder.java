/*
 * Bundles a View with a WindowManager.LayoutParams in two public mutable fields that have no
 * checks, so either may be null.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;

public class ViewLayoutHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WindowManager.LayoutParams layoutParams;
    public View view;
}

/*
 * A plain holder that pairs a View with its WindowManager.LayoutParams in public fields, with no
 * checks or behaviour.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;

public class WindowInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WindowManager.LayoutParams layoutParams;
    public View view;
}

package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.AccessibilityTracker;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;

/**
 * 可点击的视图通过 AccessibilityTracker 记录点击和长按。
 */
public class ClickableViewInstaller implements ViewInstaller {

    @Override
    public void apply(View view) {
        if (view.isClickable() || view.isLongClickable()) {
            view.setAccessibilityDelegate(AccessibilityTracker.getInstance());
        }
    }
}

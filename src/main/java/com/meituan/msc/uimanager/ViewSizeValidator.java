/*
 * A static check that throws when either measure spec lacks an explicit size and otherwise returns
 * with no effect.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewSizeValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If either spec is UNSPECIFIED, that alone is enough to throw, while AT_MOST or EXACTLY on
     * both passes. When PatchProxy reports a patch, that version runs instead and returns early,
     * skipping the check below.
     */
    public static final void validateExplicitSize(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "01699c8b24ace32ac776df3a0cdc33cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "01699c8b24ace32ac776df3a0cdc33cf");
            return;
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // mode 0 is MeasureSpec.UNSPECIFIED
        if (widthMode == 0 || heightMode == 0) {
            throw new IllegalStateException("A catalyst view must have an explicit width and height given to it. This should normally happen as part of the standard catalyst UI framework.");
        }
    }
}

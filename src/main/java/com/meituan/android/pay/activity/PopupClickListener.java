/*
 * Links a click to PayActivity.handlePopupClick, passing the owning activity, the PopupWindow
 * captured at creation and the clicked view.
 */
package com.meituan.android.pay.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;
    /**
     * Stored once and reused on every click, so one listener serves a single popup instance.
     */
    private final PopupWindow window;

    public PopupClickListener(PayActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    /**
     * Returns a new listener, or the result of a registered PatchProxy patch when one exists.
     */
    public static View.OnClickListener create(PayActivity activity, PopupWindow window) {
        if (PatchProxy.isSupport(new Object[]{activity, window}, null, changeQuickRedirect, true, "c6a1ea4c6d2ebf6c4583b79f3f254d43", 4611686018427387904L))
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, window}, null, changeQuickRedirect, true, "c6a1ea4c6d2ebf6c4583b79f3f254d43");
        return new PopupClickListener(activity, window);
    }

    @Override
    public void onClick(View view) {
        // When patched, this body is bypassed and handlePopupClick is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f16c549752da77da76cefa55286911e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f16c549752da77da76cefa55286911e");
            return;
        } else {
            PayActivity.handlePopupClick(activity, window, view);
            return;
        }
    }
}

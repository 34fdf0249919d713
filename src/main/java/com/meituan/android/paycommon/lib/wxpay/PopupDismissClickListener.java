/*
 * Forwards a view click, with a PopupWindow captured at construction, to the static
 * WechatPayNoPasswordActivity.onKnownClick. Only the window is stored. The static create builds
 * the listener and onClick forwards each click. Both first ask PatchProxy about a Robust patch and
 * fall back to the built-in code only when none applies.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed when the listener is built. Later clicks always refer to this popup, even if another
     * one is shown afterwards.
     */
    private final PopupWindow window;

    public PopupDismissClickListener(PopupWindow popupWindow) {
        this.window = popupWindow;
    }

    /**
     * Factory in place of the constructor: the patch check uses a null target and the static flag
     * true.
     */
    public static View.OnClickListener create(PopupWindow popupWindow) {
        Object[] objArr = {popupWindow};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f4041ff7927ecbe484b8a5cf7f0db72", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f4041ff7927ecbe484b8a5cf7f0db72");
        }
        return new PopupDismissClickListener(popupWindow);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance-level check passes this and false, so a patch can change the click behaviour of
        // an existing listener.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee6500500259ce07e2991e85b9c42d77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee6500500259ce07e2991e85b9c42d77");
        } else {
            // The window and clicked view are passed unchanged. The static handler decides what
            // the click does with the popup.
            WechatPayNoPasswordActivity.onKnownClick(this.window, view);
        }
    }
}

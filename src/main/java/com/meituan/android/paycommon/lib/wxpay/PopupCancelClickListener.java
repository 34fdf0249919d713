/*
 * Passes a view click, together with a PopupWindow captured at construction, to the static
 * WechatPayNoPasswordActivity.onCancelClick. No activity is held, only the window. The static
 * create builds the listener and onClick forwards each click. Both first check PatchProxy and use
 * the built-in body only when no Robust patch claims the call.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one piece of state, fixed at construction. The handler always receives this exact popup,
     * not whichever one is showing when the click happens.
     */
    private final PopupWindow window;

    public PopupCancelClickListener(PopupWindow popupWindow) {
        this.window = popupWindow;
    }

    /**
     * Static factory: the patch check passes a null target and the static flag true.
     */
    public static View.OnClickListener create(PopupWindow popupWindow) {
        Object[] objArr = {popupWindow};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "afbbcecd802f1bd54bcd2ef86bf89394", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "afbbcecd802f1bd54bcd2ef86bf89394");
        }
        return new PopupCancelClickListener(popupWindow);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance check: this and false are passed so a patch can act on the specific listener.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f226c6b35a7bd387bb0a0c6fa9c052e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f226c6b35a7bd387bb0a0c6fa9c052e6");
        } else {
            // Only the window and clicked view reach the handler. Since no activity is passed, the
            // handler works only from these two values.
            WechatPayNoPasswordActivity.onCancelClick(this.window, view);
        }
    }
}

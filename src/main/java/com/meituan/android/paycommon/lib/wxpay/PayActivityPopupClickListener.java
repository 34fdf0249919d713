/*
 * Routes a view click to WechatPayNoPasswordActivity.handleConfirmDisable, together with the
 * activity and the PopupWindow captured at construction. The static create builds the listener and
 * onClick forwards each click. Both first consult PatchProxy and run the built-in body only when
 * no Robust patch claims the call. Because the window is captured, the handler always receives the
 * specific popup this listener was made for, not one looked up at click time.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayActivityPopupClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WechatPayNoPasswordActivity activity;
    /**
     * Fixed when the listener is built. If the activity later shows a different popup, this
     * listener still passes the original window.
     */
    private final PopupWindow window;

    public PayActivityPopupClickListener(WechatPayNoPasswordActivity wechatPayNoPasswordActivity, PopupWindow popupWindow) {
        this.activity = wechatPayNoPasswordActivity;
        this.window = popupWindow;
    }

    /**
     * Static factory: the patch check uses a null target and the static flag true, since no
     * instance exists yet.
     */
    public static View.OnClickListener create(WechatPayNoPasswordActivity wechatPayNoPasswordActivity, PopupWindow popupWindow) {
        Object[] objArr = {wechatPayNoPasswordActivity, popupWindow};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c289952eb76ccc3594acf649c93318c3", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c289952eb76ccc3594acf649c93318c3");
        }
        return new PayActivityPopupClickListener(wechatPayNoPasswordActivity, popupWindow);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance check with this and false, letting a patch override the click for a listener
        // that already exists.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aec4e070a5f5d2aefbaa3c481737ed93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aec4e070a5f5d2aefbaa3c481737ed93");
        } else {
            // The clicked view and both captured objects are passed unchanged. What happens to the
            // popup is left to the activity's static method.
            WechatPayNoPasswordActivity.handleConfirmDisable(this.activity, this.window, view);
        }
    }
}

/*
 * Turns view clicks into calls to CaptureController.handleClick, passing the controller held by
 * the listener and the clicked view. The factory and the click method both let PatchProxy take the
 * call first.
 */
package com.meituan.android.uitool.zxing;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CaptureClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so every click on any view using this listener goes to the same
     * controller.
     */
    private final CaptureController controller;

    public CaptureClickListener(CaptureController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(CaptureController controller) {
        Object[] objArr = {controller};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null target and true static flag mark this as the static factory's check; a
        // supported replacement returns its own listener instead.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9ecb619f02e08e6c4c864dda86c7778e", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9ecb619f02e08e6c4c864dda86c7778e");
        }
        return new CaptureClickListener(controller);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "348acbbe3b0ae9cac6581280495b2383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "348acbbe3b0ae9cac6581280495b2383");
            return;
        }
        // The clicked view is forwarded unchanged, so one listener instance can serve several
        // views and the handler tells them apart.
        CaptureController.handleClick(this.controller, v);
    }
}

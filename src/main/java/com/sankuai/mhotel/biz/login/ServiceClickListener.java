/*
 * Links a view's click to the service action of ProtocolConfirmDialog, keeping one callback object
 * per listener instance.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler whose only work is ProtocolConfirmDialog.onServiceClick, called with the callbacks captured
 * at construction and the clicked view.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and handed unchanged to onServiceClick on each click.
     */
    private final ProtocolConfirmDialog.ProtocolDialogCallback callbacks;

    public ServiceClickListener(ProtocolConfirmDialog.ProtocolDialogCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = ServiceClickListener.changeQuickRedirect;
        // When isSupport accepts the call, accessDispatch handles the click and the method returns
        // early, so onServiceClick is not reached; both calls share the same key string.
        if (PatchProxy.isSupport(args, this, redirect, false, "55cbe61d8beb3248e86699f76fc0ea2a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "55cbe61d8beb3248e86699f76fc0ea2a");
            return;
        }
        ProtocolConfirmDialog.onServiceClick(this.callbacks, v);
    }
}

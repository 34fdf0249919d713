/*
 * Shows a floating layer as a Dialog built by a subclass and forwards the Dialog's own show and
 * dismiss events to the layer's onShowed and onDismissed. doShow creates the Dialog, attaches both
 * listeners before calling show, and keeps the Dialog in a field that dismiss later uses. A null
 * Dialog makes doShow report failure without showing anything.
 */
package com.sankuai.floatinglayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基于 Dialog 的浮层
 */
public abstract class DialogFloatingLayer extends LayerItem {
    /**
     * Read by every PatchProxy check here; a call that isSupport accepts goes to accessDispatch in
     * place of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;

    public DialogFloatingLayer(Activity srcActivity, boolean ignoreLifecycle, int priority) {
        super(srcActivity, ignoreLifecycle, priority);
        Object[] objArr = {srcActivity, new Byte(ignoreLifecycle ? (byte) 1 : (byte) 0), Integer.valueOf(priority)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3ced6d3bfb623df2d865bfc648124d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3ced6d3bfb623df2d865bfc648124d0");
        }
    }

    @Override
    public boolean doShow(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27c7180c6ea2895e920bd417ec7eefdf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27c7180c6ea2895e920bd417ec7eefdf")).booleanValue();
        }
        // Stored before the null check, so a null result also clears any Dialog kept from an
        // earlier doShow.
        dialog = createDialog(context);
        if (dialog == null) {
            return false;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            // Each anonymous listener has its own redirect field, and the PatchProxy check inside
            // it passes the listener, not the layer, as this.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShow(DialogInterface dialog) {
                Object[] objArr = {dialog};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6054f95aebbe8d8749f615d7abcbd0bf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6054f95aebbe8d8749f615d7abcbd0bf");
                } else {
                    onShowed();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                Object[] objArr = {dialog};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bea7eec5b441d7ea61d8dc2853c47837", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bea7eec5b441d7ea61d8dc2853c47837");
                } else {
                    onDismissed();
                }
            }
        });
        // Only reached once both listeners are attached; the returned true means show was
        // requested, while onShowed comes from the listener.
        dialog.show();
        return true;
    }

    /**
     * Returning null skips this layer: doShow then returns false.
     */
    public abstract Dialog createDialog(Context context);

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5047c5f5d0c53c71516dcde03d480466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5047c5f5d0c53c71516dcde03d480466");
        } else {
            // The isShowing check leaves a Dialog that was never created or is already closed
            // alone; a real dismiss fires the listener, which calls onDismissed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}

/*
 * Adapts a dialog button click into a call to PayActivity.handleDialogClick, passing along the
 * activity captured at construction so the static handler knows which screen to act on.
 */
package com.meituan.android.pay.activity;

import android.app.Dialog;

import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityDialogCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;

    public ActivityDialogCallback(PayActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory used in place of the constructor; when PatchProxy reports a registered patch, the
     * patched code supplies the listener instead.
     */
    public static OnDialogButtonClickListener create(PayActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "9c2c4d0cd3ff7ce0f5b86c777776af72", 4611686018427387904L))
            return (OnDialogButtonClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "9c2c4d0cd3ff7ce0f5b86c777776af72");
        return new ActivityDialogCallback(activity);
    }

    @Override
    public void onClick2(Dialog dialog) {
        // A patch, when present, replaces this handler entirely, so the forwarding call below runs
        // only when none is registered.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "dc1810cfa915380bf08e349885f8ec65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "dc1810cfa915380bf08e349885f8ec65");
            return;
        } else {
            PayActivity.handleDialogClick(activity, dialog);
            return;
        }
    }
}

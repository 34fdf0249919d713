/*
 * Forwards a dialog's dismiss event to HomeAppSettingFragment.onLoadingDialogDismiss, passing the
 * dismissed DialogInterface through unchanged.
 */
package com.sankuai.mhotel.biz.home.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingFragment fragment;

    public DialogDismissListener(HomeAppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A supported PatchProxy redirect takes the whole call, so on that path the fragment's
        // onLoadingDialogDismiss is not invoked from here.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "6f9f8024287478ad9b11a7fe127b78bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "6f9f8024287478ad9b11a7fe127b78bc");
        } else {
            this.fragment.onLoadingDialogDismiss(dialog);
        }
    }
}

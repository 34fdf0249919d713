/*
 * Binds a BankInfo and a raw parameter Map to a dialog button so that, on click,
 * PayActivity.handleBankDialogClick receives the activity, those two values and the dialog itself.
 */
package com.meituan.android.pay.activity;

import android.app.Dialog;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.DialogUtils.OnDialogButtonClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class DialogMapCallback implements OnDialogButtonClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;
    private final BankInfo bankInfo;
    /**
     * The Map is stored without copying and the same instance reaches the handler, so changes made
     * to it after construction are visible at click time.
     */
    private final Map params;

    public DialogMapCallback(PayActivity activity, BankInfo bankInfo, Map params) {
        this.activity = activity;
        this.bankInfo = bankInfo;
        this.params = params;
    }

    /**
     * Factory mirroring the constructor; a registered PatchProxy patch supplies the returned
     * listener instead.
     */
    public static OnDialogButtonClickListener create(PayActivity activity, BankInfo bankInfo, Map params) {
        if (PatchProxy.isSupport(new Object[]{activity, bankInfo, params}, null, changeQuickRedirect, true, "d3aa18d43c3e3e3d112880d7b7d1ab55", 4611686018427387904L))
            return (OnDialogButtonClickListener) PatchProxy.accessDispatch(new Object[]{activity, bankInfo, params}, null, changeQuickRedirect, true, "d3aa18d43c3e3e3d112880d7b7d1ab55");
        return new DialogMapCallback(activity, bankInfo, params);
    }

    @Override
    public void onClick2(Dialog dialog) {
        // With a patch present the handler is skipped entirely; otherwise the dialog is passed
        // last in the argument list.
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "00d747189912519b9ca85f1a9ed01f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "00d747189912519b9ca85f1a9ed01f57");
            return;
        } else {
            PayActivity.handleBankDialogClick(activity, bankInfo, params, dialog);
            return;
        }
    }
}

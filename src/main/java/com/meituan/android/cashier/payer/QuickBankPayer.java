/*
 * Hands a quick bank-card payment to PayActivity. It passes params as the orderInfo extra, and the
 * result comes back under request code 13 in the calling activity's onActivityResult.
 */
package com.meituan.android.cashier.payer;

import android.content.Intent;

import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickBankPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams payParams, String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "21c0da2a48694468121b387e49513368", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "21c0da2a48694468121b387e49513368");
            return;
        }

        Intent intent = new Intent(activity, PayActivity.class);
        // If a PayActivity is already in the task, the activities above it are closed, and that
        // instance receives the intent through onNewIntent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("orderInfo", params);
        activity.startActivityForResult(intent, 13);
    }
}

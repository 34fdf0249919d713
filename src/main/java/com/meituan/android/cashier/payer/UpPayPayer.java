/*
 * Starts a payment through UnionPayPaymentHelper and passes it the raw pay API result unchanged.
 * params is accepted to match the shared pay2 signature but is not read.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.uppay.UnionPayPaymentHelper;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpPayPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams params, String payApiResult) {
        Object[] objArr = {activity, params, payApiResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20d38227690c1eea5fecbd0eca75a46f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20d38227690c1eea5fecbd0eca75a46f");
        } else {
            // A new helper is built for every call and bound to the calling activity, so no helper
            // state carries over between payments.
            new UnionPayPaymentHelper(activity).startPay(payApiResult);
        }
    }
}

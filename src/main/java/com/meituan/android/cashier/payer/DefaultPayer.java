/*
 * Forwards the pay result to the inherited startWebPage, with the trade number and an empty string
 * as the second argument. This is the same call AltPayer makes.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams params, String payApiResult) {
        Object[] objArr = {activity, params, payApiResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "610a69c75a6f3a61ea5203dbb30c7c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "610a69c75a6f3a61ea5203dbb30c7c18");
            // The early return stops the normal path from running once a patch has handled the
            // call.
            return;
        }
        // params must be non-null here, because tradeNo is read from it directly.
        startWebPage(activity, params.tradeNo, "", payApiResult);
    }
}

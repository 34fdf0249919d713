/*
 * Handles a pay result by passing the trade number from the pay params, an empty string and the
 * raw pay API result to the inherited startWebPage.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AltPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams params, String payApiResult) {
        Object[] objArr = {activity, params, payApiResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is set on changeQuickRedirect and accepts this call, the patch runs instead
        // and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06d5e8e00553185079b74bbdf88a27d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06d5e8e00553185079b74bbdf88a27d1");
        } else {
            startWebPage(activity, params.tradeNo, "", payApiResult);
        }
    }
}

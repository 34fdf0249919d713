/*
 * Pays through an Alipay web page. pay2 opens MTCPayWebActivity through Payer.startWebPage with
 * the order's trade number, an empty title and params as the page URL, so the result comes back to
 * the activity's onActivityResult with request code 23.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayWapPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams payParams, String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "fe512a853b00a63ead984a6f87c127a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "fe512a853b00a63ead984a6f87c127a4");
            return;
        }

        startWebPage(activity, payParams.tradeNo, "", params);
    }
}

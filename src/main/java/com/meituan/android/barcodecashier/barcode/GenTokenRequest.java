/*
 * Builds the request that asks for a payment token at the "/paycode/gentoken" path, with the
 * response typed as PayPageInfo. Query token, pay type and bank card are each sent only when
 * non-empty, and the installed-apps count is always sent.
 */
package com.meituan.android.barcodecashier.barcode;

import android.text.TextUtils;

import com.meituan.android.barcodecashier.barcode.entity.PayPageInfo;
import com.meituan.android.barcodecashier.base.BarcodeRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GenTokenRequest extends BarcodeRequest<PayPageInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GenTokenRequest(String queryToken, String payType, String bankCard, int installedApps) {
        // When a patch is registered for this constructor it runs instead, and none of the
        // parameters below are added.
        if (PatchProxy.isSupport(new Object[]{queryToken, payType, bankCard, new Integer(installedApps)}, this, changeQuickRedirect, false, "a5e484155ae4e6c38e4bc1c95e09443e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{queryToken, payType, bankCard, new Integer(installedApps)}, this, changeQuickRedirect, false, "a5e484155ae4e6c38e4bc1c95e09443e");
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing value leaves its key out rather
        // than sending it blank.
        if (!TextUtils.isEmpty(queryToken)) {
            getParams().put("query_token", queryToken);
        }
        if (!TextUtils.isEmpty(payType)) {
            getParams().put("pay_type", payType);
        }
        if (!TextUtils.isEmpty(bankCard)) {
            getParams().put("bank_card", bankCard);
        }
        // String concatenation turns the int into text, e.g. 3 becomes "3"; this key is sent even
        // when the value is 0.
        getParams().put("installed_apps", "" + installedApps);
    }

    @Override
    public String getPath2() {
        return "/paycode/gentoken";
    }
}

/*
 * Requests /cashier/cardbinpageinfo for a CardBinPageInfo, sending the trade number, the pay token
 * and the amount as text; the fingerprint check is turned off for this request.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.CardBinPageInfo;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CardBinPageInfoRequest extends BaseBusinessRequest<CardBinPageInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CardBinPageInfoRequest(String tradeNo, String payToken, double amount) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken, amount}, this, changeQuickRedirect, false, "fc2ac918b8abb6e18d6d287f0b613810", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken, amount}, this, changeQuickRedirect, false, "fc2ac918b8abb6e18d6d287f0b613810");
            return;
        }
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
        // The amount goes out under out_money in the text form that StringUtils2.formatShort
        // produces, not as the raw double, so the server receives that format and not Java's
        // default text for a double.
        getParams().put("out_money", StringUtils2.formatShort(amount));
    }

    @Override
    public String getPath2() {
        return "/cashier/cardbinpageinfo";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}

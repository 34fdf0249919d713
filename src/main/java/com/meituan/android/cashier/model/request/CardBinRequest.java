/*
 * Sends a card BIN and the trade number to /cashier/cardbin for a CardBinInfo; it keeps the base
 * class's fingerprint setting and sends no pay token.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.CardBinInfo;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CardBinRequest extends BaseBusinessRequest<CardBinInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CardBinRequest(String cardBin, String tradeNo) {
        if (PatchProxy.isSupport(new Object[]{cardBin, tradeNo}, this, changeQuickRedirect, false, "b0bf336f40b57ca800806a811c9a1681", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cardBin, tradeNo}, this, changeQuickRedirect, false, "b0bf336f40b57ca800806a811c9a1681");
            return;
        }
        // The BIN goes out under cardbin exactly as given, with no length or digit check here, so
        // callers must pass the prefix they want looked up.
        getParams().put("cardbin", cardBin);
        getParams().put("tradeno", tradeNo);
    }

    @Override
    public String getPath2() {
        return "/cashier/cardbin";
    }
}

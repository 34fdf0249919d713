/*
 * Builds the /cashier/flashpay request for a PayFlow. The constructor writes the trade number, pay
 * token, entry id and campaign id, then every caller parameter, then the static extras that all
 * instances share, so on a shared key the later write wins. createDefaultResult supplies an unpaid
 * PayFlow whose page says flash payment failed, and getEncryptKeys adds the password key.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.CashierPage;
import com.meituan.android.cashier.model.bean.PayFlow;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlashPayRequest extends BaseBusinessRequest<PayFlow> {
    /**
     * getEncryptKeys reads this at call time, so reassigning it changes which key is listed.
     */
    public static String payPasswordKey = "pay_password";
    public static String riskSmsKey = "risksms";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so every FlashPayRequest built after setExtraParams uses this one map until it is
     * replaced or set to null.
     */
    private static Map<String, String> extraParams;

    public FlashPayRequest(String tradeNo, String payToken, String payEntryId, String campaignId, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, payToken, payEntryId, campaignId, params}, this, changeQuickRedirect, false, "c54cc0f78b4ac21b5dfa863699e1e0a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeNo, payToken, payEntryId, campaignId, params}, this, changeQuickRedirect, false, "c54cc0f78b4ac21b5dfa863699e1e0a8");
            return;
        }
        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
        getParams().put("payentry_id", payEntryId);
        getParams().put("campaign_id", campaignId);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                getParams().put(k, params.get(k));
            }
        }
        if (extraParams != null) {
            getParams().putAll(extraParams);
        }
    }

    /**
     * Stores the given reference itself, so later edits to the caller's map appear in requests
     * built afterwards.
     */
    public static void setExtraParams(Map<String, String> extras) {
        extraParams = extras;
    }

    public static PayFlow createDefaultResult() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "4f8a8985e8aa7e076c5430c4b691fc7f", 4611686018427387904L)) {
            return (PayFlow) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "4f8a8985e8aa7e076c5430c4b691fc7f");
        }
        // The page text and tip tell the user that flash payment failed and that another payment
        // method is being opened, and setPayed(false) marks the result as unpaid.
        PayFlow defaultFlow = new PayFlow();

        CashierPage cashierPage = new CashierPage();
        cashierPage.setText("极速支付失败");
        cashierPage.setTip("正在跳转其它支付方式");
        defaultFlow.setCurrentPage(cashierPage);
        defaultFlow.setPayed(false);

        return defaultFlow;
    }

    @Override
    public List<String> getEncryptKeys() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dc6c193c796e7406b48066e08bf81bc7", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dc6c193c796e7406b48066e08bf81bc7");
        }
        List<String> keys = super.getEncryptKeys();
        keys.add(payPasswordKey);

        return keys;
    }

    @Override
    public String getPath2() {
        return "/cashier/flashpay";
    }
}

/*
 * Sends a payment request to the WeChat app. pay2 gets the shared IWXAPI from WechatApiHolder and
 * turns the JSON pay API result into a PayReq through buildPayReq. It sends the request only when
 * that parse yields one and checkWechatInstalled confirms the app is present and new enough. When
 * the app is missing or too old, the user sees a toast and an analytics event is logged; pay2
 * itself returns nothing to its caller.
 */
package com.meituan.android.cashier.payer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.WechatApiHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WechatPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson target for the pay API result. Each field maps to the JSON key of the same name, except
     * packageValue.
     */
    @JsonBean
    public static class WechatPayParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String nonceStr;
        /**
         * The JSON key is package, which is a Java keyword, so it is mapped onto packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String partnerId;
        public String prepayId;
        public String sign;
        public String timeStamp;
    }

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams params, String payApiResult) {
        Object[] objArr = {activity, params, payApiResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a93bc7e06a1bc5306133fbae21f4393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a93bc7e06a1bc5306133fbae21f4393");
            return;
        }
        IWXAPI wxApi = WechatApiHolder.getWxApi(activity.getApplicationContext());
        // Parsing happens before the install check, so a result that yields no request skips
        // sending without showing any toast.
        PayReq buildPayReq = buildPayReq(payApiResult, params.tradeNo);
        // Because && short-circuits, the install check and its toast and logging run only after a
        // request was built.
        if (buildPayReq != null && checkWechatInstalled(wxApi, activity.getApplicationContext())) {
            wxApi.sendReq(buildPayReq);
        }
    }

    /**
     * Copies the seven parsed fields into a new PayReq and adds the trade number as extData and a
     * fixed transaction tag. It returns null when Gson yields no object.
     */
    public static PayReq buildPayReq(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7de5bcc052447dd860dd768bf3785920", 4611686018427387904L)) {
            return (PayReq) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7de5bcc052447dd860dd768bf3785920");
        }
        PayReq payReq = null;
        // Gson's fromJson returns null for null input, which leads to the null return below;
        // malformed JSON throws from here.
        WechatPayParams wechatPayParams = new Gson().fromJson(str, WechatPayParams.class);
        if (wechatPayParams != null) {
            payReq = new PayReq();
            payReq.appId = wechatPayParams.appId;
            payReq.partnerId = wechatPayParams.partnerId;
            payReq.prepayId = wechatPayParams.prepayId;
            payReq.nonceStr = wechatPayParams.nonceStr;
            payReq.timeStamp = wechatPayParams.timeStamp;
            payReq.packageValue = wechatPayParams.packageValue;
            payReq.sign = wechatPayParams.sign;
            // String.valueOf turns a null trade number into the text "null", so extData is never
            // left null.
            payReq.extData = String.valueOf(str2);
            payReq.transaction = "meituanpayment";
        }
        return payReq;
    }

    /**
     * Returns true only when WeChat is installed and getWXAppSupportAPI reports at least
     * 570425345. Otherwise it shows a toast and logs the matching message, when a context is
     * given, and returns false.
     */
    public static boolean checkWechatInstalled(IWXAPI iwxapi, Context context) {
        Object[] objArr = {iwxapi, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ba02d4fa685d5ad1a45cff5ecaca255", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ba02d4fa685d5ad1a45cff5ecaca255")).booleanValue();
        } else if (!iwxapi.isWXAppInstalled()) {
            // A null context skips the toast and logging, but the method still returns false.
            if (context != null) {
                DialogUtils.showToast(context, context.getString(R.string.paycommon__wechat__not_installed));
                PayAnalyse.logEvent2("payer exception", "wxpay", context.getString(R.string.paycommon__wechat__not_installed));
                PayAnalyse.logEncodedEvent("WechatPayer", "checkWechatPay", context.getString(R.string.paycommon__wechat__not_installed));
            }
            return false;
        } else if (iwxapi.getWXAppSupportAPI() >= 570425345) {
            return true;
        } else {
            if (context != null) {
                DialogUtils.showToast(context, context.getString(R.string.paycommon__wechat__not_supported));
                // Unlike the not-installed branch, this log adds the reported support level as a
                // fourth value.
                PayAnalyse.logEvent2("payer exception", "wxpay", context.getString(R.string.paycommon__wechat__not_supported), String.valueOf(iwxapi.getWXAppSupportAPI()));
                PayAnalyse.logEncodedEvent("WechatPayer", "checkWechatPay", context.getString(R.string.paycommon__wechat__not_supported));
            }
            return false;
        }
    }
}

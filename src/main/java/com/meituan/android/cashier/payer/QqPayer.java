/*
 * Starts a QQ wallet payment from a JSON params string. pay2 parses the JSON into QqPayInfo with
 * Gson, gets an IOpenApi for the info's app id from QQOpenApiHolder, and copies the info into a
 * PayApi. It calls execApi only when mobile QQ is installed, QQ supports the pay API and the
 * PayApi passes checkParams. Each refusal shows a toast. A missing app or missing pay support is
 * also logged to PayAnalyse.
 */
package com.meituan.android.cashier.payer;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.qqpay.QQOpenApiHolder;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class QqPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay2(final PayBaseActivity activity, final DirectPayParams payParams, final String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "0432d7a4c2057e94bfd70e68b5ee0b36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "0432d7a4c2057e94bfd70e68b5ee0b36");
            return;
        }

        QqPayInfo info = parseInfo(params);
        // Gson returns null for null input, and then nothing is shown and no payment starts.
        // Malformed JSON throws from fromJson instead.
        if (info == null) {
            return;
        }
        IOpenApi qqOpenApi = QQOpenApiHolder
                .createOpenApi(activity.getApplicationContext(), info.appId);
        PayApi payApi = toPayApi(info, activity.getApplicationContext());

        // The order of the && checks matters. isQqAvailable shows its toasts only after both
        // objects are found non-null, and checkParams runs only when QQ can take the payment.
        if (payApi != null && qqOpenApi != null && isQqAvailable(qqOpenApi, activity)) {
            if (payApi.checkParams()) {
                qqOpenApi.execApi(payApi);
            } else {
                DialogUtils.showToast((Context) activity, (Object) activity.getString(R.string.cashier__qq__pay_fail),
                        true);
            }
        }
    }

    /**
     * Checks installation first, then support for the "pay" API. The first failing check shows its
     * toast, logs the same message under "payer exception" for qqapppay, and returns false. A null
     * context skips the toast and the log but still returns false.
     */
    public static boolean isQqAvailable(IOpenApi qqOpenApi, Context context) {
        if (PatchProxy.isSupport(new Object[]{qqOpenApi, context}, null, changeQuickRedirect, true, "9afc403179d0cc81e8fda4120e01d282", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{qqOpenApi, context}, null, changeQuickRedirect, true, "9afc403179d0cc81e8fda4120e01d282");
        }

        if (!qqOpenApi.isMobileQQInstalled()) {
            if (context != null) {
                DialogUtils.showToast(context,
                        context.getString(R.string.cashier__qq__not_installed), true);
                PayAnalyse.logEvent2("payer exception", "qqapppay", context.getString(R.string.cashier__qq__not_installed));
            }
            return false;
        }

        if (!qqOpenApi.isMobileQQSupportApi("pay")) {
            if (context != null) {
                DialogUtils.showToast(context,
                        context.getString(R.string.cashier__qq__not_supported), true);
                PayAnalyse.logEvent2("payer exception", "qqapppay", context.getString(R.string.cashier__qq__not_supported));
            }
            return false;
        }

        return true;
    }

    public static QqPayInfo parseInfo(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "11508ef07b5402f3180bb9a5de329ec1", 4611686018427387904L)) {
            return (QqPayInfo) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "11508ef07b5402f3180bb9a5de329ec1");
        }

        // Any field missing from the JSON stays null, or 0 for timeStamp.
        return new Gson().fromJson(params, QqPayInfo.class);
    }

    public static PayApi toPayApi(QqPayInfo info, Context context) {
        if (PatchProxy.isSupport(new Object[]{info, context}, null, changeQuickRedirect, true, "94ea129427950736d2873b8a66b1c8a4", 4611686018427387904L)) {
            return (PayApi) PatchProxy.accessDispatch(new Object[]{info, context}, null, changeQuickRedirect, true, "94ea129427950736d2873b8a66b1c8a4");
        }

        // A null info yields null instead of throwing. The context must be non-null because its
        // package name is read.
        if (info != null) {
            PayApi payApi = new PayApi();
            payApi.appId = info.appId;
            payApi.nonce = info.nonce;
            payApi.tokenId = info.tokenId;
            payApi.bargainorId = info.bargainorId;
            payApi.timeStamp = info.timeStamp;
            // Missing public-account values become empty strings; the other fields are copied as
            // they are, null included.
            payApi.pubAcc = info.pubAcc == null ? "" : info.pubAcc;
            payApi.pubAccHint = info.pubAccHint == null ? "" : info.pubAccHint;
            payApi.sig = info.sig;
            payApi.sigType = info.sigType;
            payApi.serialNumber = info.serialNumber;
            // The scheme is the app's package name plus .qqapppay; for example, com.example.app
            // becomes com.example.app.qqapppay.
            payApi.callbackScheme = context.getPackageName() + ".qqapppay";

            return payApi;
        }
        return null;
    }

    /**
     * Gson fills these public fields by matching JSON keys to field names, so renaming a field
     * changes which key is read.
     */
    @JsonBean
    public static class QqPayInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appId;
        public String nonce;
        public String tokenId;
        public String bargainorId;
        public long timeStamp;
        public String sig;
        public String sigType;
        public String serialNumber;
        public String pubAcc;
        public String pubAccHint;
    }
}

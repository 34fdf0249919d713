package com.meituan.android.cashier.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cashier.alipay.AlipayInstallChecker;
import com.meituan.android.cashier.model.bean.CashierData;
import com.meituan.android.cashier.qqpay.QQOpenApiHolder;
import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;

public final class CashierNavigator {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跳转到传统收银台，有回调连接时finish掉当前Activity。
     *
     * @param activity    自身
     * @param callbackUrl 回调连接
     * @param extraData   收银台带的数据
     */
    public static void jumpToTraditionCashier(Activity activity, @NonNull String tradeNo, @NonNull String payToken, String callbackUrl, String extraData, CashierData cashierData) {
        if (PatchProxy.isSupport(new Object[]{activity, tradeNo, payToken, callbackUrl, extraData, cashierData}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, tradeNo, payToken, callbackUrl, extraData, cashierData}, null, changeQuickRedirect, true, "");
            return;
        }
        // Logs the jump through PayAnalyse before any navigation.
        PayAnalyse.logEncodedEvent("CashierUtils", "jumpToTraditionCashier", "跳转到传统收银台");

        Uri.Builder builder = Uri.parse("meituanpayment://cashier/tradition").buildUpon();
        // Trade number and pay token are always appended; extra data and callback URL only when
        // non-empty.
        builder.appendQueryParameter("trade_number", tradeNo);
        builder.appendQueryParameter("pay_token", payToken);
        if (!TextUtils.isEmpty(extraData)) {
            builder.appendQueryParameter("extra_data", extraData);
        }
        if (!TextUtils.isEmpty(callbackUrl)) {
            builder.appendQueryParameter("callback_url", callbackUrl);
        }
        Uri uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (cashierData != null) {
            // CashierData is attached as an extra, not as a query parameter, and only when it is
            // non-null.
            intent.putExtra("tradition_info", cashierData);
        }
        // Limiting the intent to this app's package keeps the deep link from resolving to other
        // apps.
        intent.setPackage(activity.getPackageName());
        // Without a callback URL, the cashier is started for a result with request code 20 and
        // this activity stays open to receive it.
        if (TextUtils.isEmpty(callbackUrl)) {
            activity.startActivityForResult(intent, 20);
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 跳转到支付结果页
     *
     * @param extraData  额外的数据
     * @param activity   自身
     * @param callbackUrl 回调连接
     */
    public static void jumpToPayResultPage(String extraData, Activity activity, String callbackUrl) {
        if (PatchProxy.isSupport(new Object[]{extraData, activity, callbackUrl}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extraData, activity, callbackUrl}, null, changeQuickRedirect, true, "");
            return;
        }
        PayAnalyse.logEncodedEvent("CashierUtils", "jumpToPayResultPage", PayAnalyse.joinParams("extraData:" + extraData, "callbackUrl:" + callbackUrl));

        // A non-empty callback URL is opened as a view intent inside this app's package. The code
        // below still runs in either case.
        if (!TextUtils.isEmpty(callbackUrl)) {
            Uri uri = Uri.parse(callbackUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }

        Intent intent = new Intent();
        // Every call reports RESULT_OK with result 1 and the extra data, then finishes the
        // activity.
        intent.putExtra("result", 1);
        intent.putExtra("extra_data", extraData);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 检测当前支持的支付方式有哪些。
     *
     * @param context 环境
     */
    public static int getSupportedPayFlags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        // Bits are ORed in independently: 1 for Alipay, 2 for WeChat and 0x10 for QQ, so having
        // Alipay and QQ gives 0x11.
        int flags = 0;
        // 检查当前支付宝是否安装
        AlipayInstallChecker installChecker = new AlipayInstallChecker(context);
        if (installChecker.isAlipayInstalled()) {
            flags = flags | 1;
        }

        // 检查当前是否支持微信支付，微信未安装或版本不支持直接认为微信支付不可用
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PayConfig.getProvider().getWechatAppId());
        // WeChat counts only if it is installed and its reported support API is at least
        // 0x22000001.
        if (wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= 0x22000001) {
            flags = flags | 2;
        }

        IOpenApi openapi = QQOpenApiHolder.createOpenApi(context, "");
        // createOpenApi may return null, which counts as QQ pay unavailable; otherwise mobile QQ
        // must be installed and support the "pay" API.
        if (openapi != null && openapi.isMobileQQInstalled() && openapi.isMobileQQSupportApi("pay")) {
            flags = flags | 0x10;
        }

        return flags;
    }
}

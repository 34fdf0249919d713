/*
 * Two static helpers for the payment-code flow. getPayAbility probes the device for the Alipay app
 * and a recent enough WeChat app, and packs the results into a bit mask. startPay takes a
 * QueryPayResult and picks a Payer by its pay type name. It then wires the callback into the payer
 * types that accept one and marks the order as submitting for Alipay simple and WeChat payers.
 * Finally it hands the result URL to the payer.
 */
package com.meituan.android.barcodecashier.utils;

import android.content.Context;

import com.meituan.android.barcodecashier.orderconfim.OrderSubmitState;
import com.meituan.android.barcodecashier.push.entity.QueryPayResult;
import com.meituan.android.cashier.alipay.AlipayInstallChecker;
import com.meituan.android.cashier.callbacks.RequestCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.cashier.payer.AlipayMobilePayer;
import com.meituan.android.cashier.payer.AlipaySimplePayer;
import com.meituan.android.cashier.payer.CallbackPayer;
import com.meituan.android.cashier.payer.Payer;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.cashier.payer.WechatPayer;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getPayAbility(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "cefee4e9a7bbf076ddaa12eb64f895c1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "cefee4e9a7bbf076ddaa12eb64f895c1");
        }
        // bit 1: Alipay available, bit 2: WeChat Pay available
        int payAbility = 0;
        if (new AlipayInstallChecker(context).isAlipayInstalled()) {
            payAbility |= 1;
        }
        // The WeChat API object is built with the app id from the pay config provider. Only its
        // install check and its supported API level are read here.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PayConfig.getProvider().getWechatAppId());
        // Both conditions must hold: a WeChat app whose supported API level is below 570425345
        // leaves bit 2 clear even when it is installed.
        if (wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= 570425345) {
            payAbility |= 2;
        }

        // Both apps usable gives 1 | 2 = 3, only WeChat gives 2, and neither gives 0.
        return payAbility;
    }

    public static void startPay(final PayBaseActivity activity, RequestCallback callback, QueryPayResult result, OrderSubmitState orderSubmitState) {
        if (PatchProxy.isSupport(new Object[]{activity, callback, result, orderSubmitState}, null, changeQuickRedirect, true, "0b1f1b98803d74b464636a3d45378e22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback, result, orderSubmitState}, null, changeQuickRedirect, true, "0b1f1b98803d74b464636a3d45378e22");
            return;
        }
        // A null result returns silently, with no toast and no callback.
        if (result == null) {
            return;
        }
        final Payer payer = PayerFactory.getPayer(result.getPayTypeName());

        // A pay type name that PayerFactory does not know gets a toast and starts no payment. The
        // callback is not invoked on this path.
        if (payer == null) {
            DialogUtils.showToast((Context) activity, (Object) Integer.valueOf(R.string.cashier__not_support_pay_type));
        } else {
            // The instanceof checks are separate ifs, not else-ifs, so a payer that matches
            // several types gets every matching step.
            if (payer instanceof AlipayMobilePayer) {
                ((AlipayMobilePayer) payer).setCallback(callback);
            }
            if (payer instanceof AlipaySimplePayer) {
                // orderSubmitState is optional. When it is null the payer still runs, just without
                // the submitting mark.
                if (null != orderSubmitState) {
                    orderSubmitState.markSubmitting();
                }
                ((AlipaySimplePayer) payer).setCallback(callback);
            }
            if (payer instanceof WechatPayer) {
                if (null != orderSubmitState) {
                    orderSubmitState.markSubmitting();
                }
            }
            if (payer instanceof CallbackPayer) {
                ((CallbackPayer) payer).setCallback(callback);
            }
            // Payment starts with an empty DirectPayParams and uses the URL from the query result
            // as the pay payload.
            payer.pay2(activity, new DirectPayParams(), result.getUrl());
        }
    }
}

/*
 * Starts a cashier screen for a payment request and turns the Intent it returns into a success or
 * error result. The incoming call copies the context into a new ApiContext and wraps it in a weak
 * callback. launchPayment then builds a view Intent whose data Uri carries the trade number,
 * token, cashier type and any non-empty optional fields, with object fields serialized to JSON.
 * That Intent is aimed either by the first IntentResolver found through ServiceLoader or, if none
 * is found, directly at the cashier activity. onActivityResult reads the returned extras through
 * getIntentString, so missing extras become empty strings rather than null.
 */
package com.meituan.msi.addapter.payment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.WeakApiCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.mtinterface.IntentResolver;
import com.meituan.msi.util.ErrorFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class IMtRequestPayment implements IMsiRequestPaymentInterface, MsiApiExtension {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void requestMsiPayment(MtRequestPaymentParam param, IMsiContext iMsiContext) {
        ApiError error = ApiError.bizError(20003);
        // A fresh ApiContext is built from the incoming one, and that same instance serves as both
        // the launch context and the callback's context.
        ApiContext request3 = new ApiContext((ApiContext) iMsiContext);
        launchPayment(request3, param, new WeakApiCallback(request3, error, false));
    }


    public void launchPayment(final ApiContext request3, final MtRequestPaymentParam apiParam, final ApiCallback2<MtRequestPaymentResult> callback) {
        // The three required fields are appended without any check, while the optional ones below
        // are added only when they are non-empty.
        Uri.Builder builderUri = Uri.parse("shopcopayment://cashier/launch").buildUpon();
        builderUri.appendQueryParameter("trade_number", apiParam.tradeno);
        builderUri.appendQueryParameter("pay_token", apiParam.payToken);
        builderUri.appendQueryParameter("cashier_type", apiParam.cashier_type);
        if (!TextUtils.isEmpty(apiParam.merchant_no)) {
            builderUri.appendQueryParameter("merchant_no", apiParam.merchant_no);
        }
        if (!TextUtils.isEmpty(apiParam.callbackUrl)) {
            builderUri.appendQueryParameter("callback_url", apiParam.callbackUrl);
        }

        // toJsonString returns null for a null field, and TextUtils.isEmpty treats null and ""
        // alike, so such a field is left out of the Uri.
        String extraData = toJsonString(apiParam.extra_data);
        String extraStatics = toJsonString(apiParam.extra_statics);
        if (!TextUtils.isEmpty(extraData)) {
            builderUri.appendQueryParameter("extra_data", extraData);
        }
        if (!TextUtils.isEmpty(extraStatics)) {
            builderUri.appendQueryParameter("extra_statics", extraStatics);
        }
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        // Only the first resolver is used, even when several are registered. It receives the API
        // name and the current activity and may return a different Intent, which still gets the
        // data, flags and package set below.
        List<IntentResolver> intentResolvers = ServiceLoader.loadServices(IntentResolver.class, null);
        if (intentResolvers != null && intentResolvers.size() >= 1) {
            mIntent = intentResolvers.get(0).resolveIntent(request3.getApiName(), mIntent, request3.getActivity());
        } else {
            mIntent.setClass(MsiApp.getContext(), MTCashierActivity.class);
        }
        // Data, flags and package are set after resolution so they apply to whichever Intent the
        // resolver returned. Setting the package limits the launch to this app.
        mIntent.setData(builderUri.build());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.setPackage(MsiApp.getContext().getPackageName());
        request3.startActivityForResult(mIntent, 97);
    }


    /**
     * Outcomes are checked in a fixed order: a requestCode of 0 comes first, then a null Intent,
     * then the "value" extra. Only the exact string "success" counts as success. Any other value,
     * including a missing one read as "", goes to the business-error branch, and that value is
     * copied into the error result.
     */
    @Override
    public void onActivityResult(int requestCode, Intent data, ApiContext apiContext) {
        // a result of 0 means the cashier was cancelled
        if (requestCode == 0){
            apiContext.onError(101, "cancel", buildErrorResult(data,"cancel"), ApiError.cancelError(10001));
            return;
        }
        if (data == null) {
            apiContext.onError(500, "[payResult] data is null", buildErrorResult(data,""), ApiError.innerError(20001));
            return;
        }
        String value = getIntentString(data, "value");
        if ("success".equals(value)) {
            apiContext.onSuccess(buildResult(data, "success"));
            return;
        }
        apiContext.onError(500, "", buildErrorResult(data, value), ApiError.bizError(20003));
    }


    /**
     * Uses a new Gson instance. If serialization throws, the failure is logged and the object's
     * toString() is returned instead, so only a null input gives null.
     */
    public String toJsonString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.toJson(object);
        } catch (Exception e) {
            MsiLog.error(ErrorFormatter.format("mtRequestPayment", e));
        }
        return object.toString();
    }

    /**
     * status is always 1 here, and the same "payResultExtra" extra fills both payResultExtra and
     * extraData. A null Intent or a null action leaves action as "".
     */
    public MtRequestPaymentResult buildResult(Intent data, String value) {
        MtRequestPaymentResult result = new MtRequestPaymentResult();
        result.value = value;
        result.payResultExtra = getIntentString(data, "payResultExtra");
        result.status = 1;
        result.extraData = getIntentString(data, "payResultExtra");
        result.action = data == null || data.getAction() == null ? "" : data.getAction();
        return result;
    }

    /**
     * This is called even when data is null, so every field comes from getIntentString or the
     * null-checked action and ends up as "" rather than null.
     */
    public MtRequestPaymentErrorResult buildErrorResult(Intent data, String value) {
        MtRequestPaymentErrorResult result = new MtRequestPaymentErrorResult();
        result.value = value;
        result.payResultExtra = getIntentString(data, "payResultExtra");
        result.errorCode = getIntentString(data, "errorCode");
        result.errorMsg = getIntentString(data, "errorMsg");
        result.action = data == null || data.getAction() == null ? "" : data.getAction();
        return result;
    }

    public String getIntentString(Intent data, String key) {
        if (data == null) {
            return "";
        }
        String result = data.getStringExtra(key);
        return result == null ? "" : result;
    }

}

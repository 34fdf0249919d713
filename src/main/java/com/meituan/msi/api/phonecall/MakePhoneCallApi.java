package com.meituan.msi.api.phonecall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

/**
 * 拨打电话（makePhoneCall）：打开系统拨号盘并填好号码，由用户确认拨出
 */
public class MakePhoneCallApi implements IMsiApi {

    @MsiApiMethod(name = "makePhoneCall", request = PhoneCallParam.class, onUiThread = true)
    public void makePhoneCall(PhoneCallParam param, ApiContext context) {
        String number = param.phoneNumber.trim();
        // 拨号串里的 # 在 tel: 链接中会被当成片段截掉，处理特殊号码时要转义
        if (param._mt != null && param._mt.dealSpecialTel) {
            number = number.replace("#", Uri.encode("#"));
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        Activity activity = context.getActivity();
        Context host = activity != null ? activity : MsiApp.getContext();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.onError(500, "no dialer: " + e.getMessage(), ApiError.of(20004));
            return;
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }
}

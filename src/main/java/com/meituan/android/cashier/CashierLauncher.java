package com.meituan.android.cashier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launch(Activity activity, String tradeNo, String token, int requestCode){
        Object[] objArr = new Object[]{activity, tradeNo, token, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs in place of
        // the body, and the body is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "510050b4be73044ee59c4121d33415c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "510050b4be73044ee59c4121d33415c6");
            return;
        }
        Uri.Builder builder = Uri.parse("meituanpayment://cashier/launch").buildUpon();
        builder.appendQueryParameter("trade_number", tradeNo);
        builder.appendQueryParameter("pay_token", token);
        Uri uri = builder.build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Limiting the intent to the caller's own package means only activities in that app can
        // receive it.
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }
}

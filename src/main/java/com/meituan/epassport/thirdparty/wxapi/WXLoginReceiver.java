/*
 * Reads the "weixinlogin" broadcasts and forwards them to the IWXRegisterReceiver given through
 * setReceiver. Result 0 with a non-empty code calls requestCodeSuccess, and result 0 with a
 * missing or empty code calls requestCodeFail. Any other result, or an intent without a result
 * extra, is ignored. The listener is called without a null check, so setReceiver has to run before
 * a matching broadcast arrives.
 */
package com.meituan.epassport.thirdparty.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 微信登陆回调
 */
public class WXLoginReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IWXRegisterReceiver receiver;

    public void setReceiver(IWXRegisterReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "56bcee94d4da52b3e77fe40c0ced778b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "56bcee94d4da52b3e77fe40c0ced778b");
            return;
        }
        if (intent.hasExtra("result")) {
            // The -2 default comes back only when the extra is not an int; it is non-zero, so such
            // an intent triggers no callback.
            int code = intent.getIntExtra("result", -2);
            String result = intent.getStringExtra("code");
            if (code == 0) {
                if (TextUtils.isEmpty(result)) {
                    receiver.requestCodeFail();
                    return;
                }
                receiver.requestCodeSuccess(result);
            }
        }

    }
}

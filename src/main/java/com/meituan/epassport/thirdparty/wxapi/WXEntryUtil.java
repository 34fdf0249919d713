/*
 * Turns a WeChat SDK response, or a token obtained elsewhere, into a local broadcast with action
 * "weixinlogin" carrying a String "code" extra and an int "result" extra, which WXLoginReceiver
 * reads. Both methods send through LocalBroadcastManager, so the intent stays inside the app
 * process. Each method first asks PatchProxy whether a redirect is active; if so it hands the call
 * over and returns without broadcasting.
 */
package com.meituan.epassport.thirdparty.wxapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXEntryUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 微信回调登陆结果
     *
     * @param context context
     * @param resp    resp
     */
    public static void wxOnResp(Context context, BaseResp resp) {
        if (PatchProxy.isSupport(new Object[]{context, resp}, null, changeQuickRedirect, true, "760832b1d15a7a02798b475b0fd603ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, resp}, null, changeQuickRedirect, true, "760832b1d15a7a02798b475b0fd603ae");
            return;
        }
        // Only ERR_OK produces a broadcast; a user cancel and every other error code return
        // silently, so a waiting listener gets neither a success nor a failure callback for them.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Intent intent = new Intent();
                intent.setAction("weixinlogin");
                // The code extra is only added for SendAuth.Resp; any other successful response
                // broadcasts with no code, which WXLoginReceiver then reports as requestCodeFail.
                if (resp instanceof SendAuth.Resp) {
                    intent.putExtra("code", ((SendAuth.Resp) resp).code);
                }
                // On this branch the result extra is always ERR_OK.
                intent.putExtra("result", resp.errCode);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            default:
                break;
        }
    }

    /**
     * 发送微信登陆回调成功
     *
     * @param context       context
     * @param resultWxToken resultWxToken
     */
    public static void wxAuthFinish(Context context, String resultWxToken) {
        if (PatchProxy.isSupport(new Object[]{context, resultWxToken}, null, changeQuickRedirect, true, "70d249b6e33f1d395e8629700f0def26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, resultWxToken}, null, changeQuickRedirect, true, "70d249b6e33f1d395e8629700f0def26");
            return;
        }
        // A null or empty token sends nothing at all, so no listener hears about it.
        if (TextUtils.isEmpty(resultWxToken)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("weixinlogin");
        intent.putExtra("code", resultWxToken);
        // The result is fixed at 0, the value WXLoginReceiver treats as success, so a non-empty
        // token always ends in requestCodeSuccess.
        intent.putExtra("result", 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

/*
 * Static helpers for third-party login: broadcasting the result of binding a phone number after
 * OAuth, launching the OAuth screen for a channel from a fragment, and matching login type
 * strings. Each method first checks the patch hook, and if a patch handles the call, its result is
 * used and the method's own body is skipped.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OauthUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 广播第三方登录绑定手机号的结果
     * @param isSuccess 是否成功
     */
    public static void setOauthResult(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "08fe233207f7635faf6c675693d113fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, "08fe233207f7635faf6c675693d113fe");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.meituan.passport.action.oauth.msg.callback");
        // Every result sent from here carries request code 11; only the result code changes with
        // isSuccess.
        intent.putExtra("key_result_request_code", 11);
        if (isSuccess) {
            intent.putExtra("key_result_code", Activity.RESULT_OK);
            MoreClickListenerFactory.log("OauthUtil.setOauthResult", "bind phone ok", "");
        } else {
            intent.putExtra("key_result_code", Activity.RESULT_CANCELED);
            MoreClickListenerFactory.log("OauthUtil.setOauthResult", "bind phone cancel", "");
        }
        // With no global context, the broadcast is dropped, though the log line above has already
        // been written.
        Context context = ContextHolder.getContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    public static void startOauthActivity(Fragment fragment, String type, String channelName) {
        if (PatchProxy.isSupport(new Object[]{fragment, type, channelName}, null, changeQuickRedirect,
                true, "2b313b786d422e0f0f7577692b4057e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, type, channelName}, null, changeQuickRedirect,
                    true, "2b313b786d422e0f0f7577692b4057e2");
            return;
        }
        // A missing fragment, type or channel name returns before anything is shown or reported.
        if (fragment == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(channelName)) {
            return;
        }
        Intent intent = ActivityResultHelper.getOauthIntent(type);
        FragmentActivity activity = fragment.getActivity();
        // This check comes before the intent is used, so nothing is shown or started on a detached
        // or closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When getOauthIntent gives no intent for this type, the user sees a toast built with the
        // channel name instead of a launch.
        if (intent == null) {
            ToastHelper.make(activity, activity.getResources().getString(R.string.passport_index_wechat_error, channelName))
                    .show();
        } else {
            // The mmpMultiTaskLogin extra is copied from the host activity's intent only when it
            // is non-empty, carrying it on to the OAuth screen.
            if (activity.getIntent() != null
                    && !TextUtils.isEmpty(
                    activity.getIntent().getStringExtra("mmpMultiTaskLogin"))) {
                intent.putExtra("mmpMultiTaskLogin",
                        activity.getIntent().getStringExtra("mmpMultiTaskLogin"));
            }
            // Started from the fragment with request code 1, so the result is delivered to the
            // fragment's onActivityResult.
            fragment.startActivityForResult(intent, 1);
        }
        // The attempt is reported in both branches, even when only the toast was shown.
        LoginMonitor.getInstance().reportLogin(activity, true, channelName + "登录");
    }

    public static boolean isWeixin(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true,
                "e7a5a5412e2a5486410641f336891920", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true,
                    "e7a5a5412e2a5486410641f336891920");
        }
        // This is an exact, case-sensitive match, and a null type returns false.
        return "weixin".equals(type);
    }

    public static boolean isTencent(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true,
                "1df3ac95f5cc7504c9808c3e848aaa54", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true,
                    "1df3ac95f5cc7504c9808c3e848aaa54");
        }
        // Follows the same rule as isWeixin, for the "tencent" type.
        return "tencent".equals(type);
    }
}

/*
 * Adapts the a_2 helper to AuthService. preLogin calls the helper's b method and login calls its a
 * method, each with appId, appKey and a new listener that wraps the caller's callback. The
 * listeners implement b_2 and receive an already parsed JSONObject. Each listener logs how long
 * the reply took since it was built, then makes at most one onSuccess or onFailure call, treating
 * result code 103000 as the only success. The manager holds the context, the helper and a
 * one-key-login flag from construction, and the flag only changes what preLogin prints. Every
 * method first offers its arguments to PatchProxy and returns early when a patch handles the call.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.util.Log;

import com.cmic.sso.sdk.auth.a_2;
import com.cmic.sso.sdk.auth.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

public class CmccAuthManager implements AuthService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private a_2 authHelper;
    /**
     * Read only by preLogin, where it adds a console line; login ignores it.
     */
    private boolean oneKeyLogin;

    /**
     * Turns a pre-login reply into a UMCPhoneInfo that carries only securityphone; no token is
     * filled in here.
     */
    public static class PreLoginListener implements b_2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PreLoginCallback callback;
        private long startTime;

        public PreLoginListener(PreLoginCallback preLoginCallback) {
            Object[] args = {preLoginCallback};
            ChangeQuickRedirect changeQuickRedirect = PreLoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9dc120fa5b2b9f4c58c0bc912d1af450", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9dc120fa5b2b9f4c58c0bc912d1af450");
                return;
            }
            this.callback = preLoginCallback;
            // Taken as the listener is built, right before the helper call, so the logged time
            // measures the helper's round trip.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject response) {
            Object[] args = {response};
            ChangeQuickRedirect changeQuickRedirect = PreLoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "998bb764be20179ac251a91ee540f8be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "998bb764be20179ac251a91ee540f8be");
                return;
            }
            Log.d("CmccManager", "preLogin consume time:" + (System.currentTimeMillis() - this.startTime));
            PreLoginCallback preLoginCallback = this.callback;
            // Without a callback, nothing runs past the timing log.
            if (preLoginCallback == null) {
                return;
            }
            if (response != null) {
                String str;
                // A missing or non-numeric resultCode reads as -1000, the same code used below for
                // a null reply, so the caller sees both cases alike.
                int resultCode = response.optInt("resultCode", -1000);
                // Example: resultCode 103000 with securityphone "s" gives onSuccess with
                // securityPhone "s"; resultCode 102 with desc "d" gives onFailure(102, "d").
                if (resultCode == 103000) {
                    str = response.optString("securityphone", "未知错误");
                    UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                    phoneInfo.securityPhone = str;
                    this.callback.onSuccess(phoneInfo);
                    return;
                }
                // Failure text comes from desc here, whereas LoginListener reads resultDesc.
                str = response.optString("desc", "未知错误");
                preLoginCallback.onFailure(resultCode, str);
                return;
            }
            // A null JSONObject from the helper is reported as code -1000 with the missing-data
            // message.
            preLoginCallback.onFailure(-1000, "缺失的返回数据");
        }
    }

    /**
     * Turns a login reply into a UMCLoginInfo, taking token as accessToken and openId as uniqueId.
     */
    public static class LoginListener implements b_2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Unlike PreLoginListener's field, this one is public, so code that holds the listener can
         * swap the callback before the reply arrives.
         */
        public LoginCallback callback;
        private long startTime;

        public LoginListener(LoginCallback loginCallback) {
            Object[] args = {loginCallback};
            ChangeQuickRedirect changeQuickRedirect = LoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d1288b090cd18037aa54aec11d4dc3b7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d1288b090cd18037aa54aec11d4dc3b7");
                return;
            }
            this.callback = loginCallback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void a(JSONObject response) {
            Object[] args = {response};
            ChangeQuickRedirect changeQuickRedirect = LoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a5085490ab40d74868f77fea55bfd606", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a5085490ab40d74868f77fea55bfd606");
                return;
            }
            Log.d("CmccManager", "login consume time:" + (System.currentTimeMillis() - this.startTime));
            LoginCallback loginCallback = this.callback;
            if (loginCallback == null) {
                return;
            }
            if (response != null) {
                String str;
                int resultCode = response.optInt("resultCode", -1000);
                // On 103000 a missing token or openId still counts as success, with empty strings
                // in their place.
                if (resultCode == 103000) {
                    str = response.optString("token", "");
                    String openId = response.optString("openId", "");
                    UMCLoginInfo loginInfo = new UMCLoginInfo();
                    loginInfo.accessToken = str;
                    loginInfo.uniqueId = openId;
                    this.callback.onSuccess(loginInfo);
                    return;
                }
                // Any code other than 103000 fails with that same code and the resultDesc text.
                str = response.optString("resultDesc", "未知错误");
                loginCallback.onFailure(resultCode, str);
                return;
            }
            // A null reply object is reported as -1000 with the missing-data message.
            loginCallback.onFailure(-1000, "缺失的返回数据");
        }
    }

    public CmccAuthManager(Context context, a_2 authHelper, boolean oneKeyLogin) {
        // The boolean is boxed as a Byte, 1 or 0, so it fits in the Object array handed to
        // PatchProxy.
        Object[] args = {context, authHelper, Byte.valueOf(oneKeyLogin ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CmccAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5f3b0f92732cf33b265f28d14d9d5093", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5f3b0f92732cf33b265f28d14d9d5093");
            return;
        }
        this.context = context;
        this.authHelper = authHelper;
        this.oneKeyLogin = oneKeyLogin;
    }

    @Override
    public void preLogin(String appKey, String appId, PreLoginCallback preLoginCallback) {
        Object[] args = {appKey, appId, preLoginCallback};
        ChangeQuickRedirect changeQuickRedirect = CmccAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ce561b9972483f1d97ef15a94dcbf2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3ce561b9972483f1d97ef15a94dcbf2a");
            return;
        }
        // The flag only adds a console line; the request below is the same either way.
        if (this.oneKeyLogin) {
            System.out.println("CmccManager->当前是一键登录:");
        }
        a_2 helper = this.authHelper;
        // A null helper skips the request, leaving preLoginCallback uncalled.
        if (helper != null) {
            helper.b(appId, appKey, new PreLoginListener(preLoginCallback));
        }
    }

    @Override
    public void login(String appKey, String appId, LoginCallback loginCallback) {
        Object[] args = {appKey, appId, loginCallback};
        ChangeQuickRedirect changeQuickRedirect = CmccAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec6fecc7dead1b0ccd60d97ac7201f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec6fecc7dead1b0ccd60d97ac7201f94");
            return;
        }
        a_2 helper = this.authHelper;
        if (helper != null) {
            // A null helper again means the request is skipped and no callback is made.
            helper.a(appId, appKey, new LoginListener(loginCallback));
        }
    }
}

/*
 * Adapts the CtAuth client to the AuthService interface. preLogin and login each pass the stored
 * CtSetting to CtAuth.requestPreLogin, together with a new listener that wraps the caller's
 * callback. When CtAuth answers with a JSON string, the listener logs how long the reply took
 * since the listener was built. It then parses the string and makes one onSuccess or onFailure
 * call on the wrapped callback. The manager keeps only the CtAuth and CtSetting given at
 * construction, while each listener holds its own callback and start time, so concurrent requests
 * do not share state. Every method first offers its arguments to PatchProxy and returns early when
 * a patch handles the call.
 */
package com.meituan.umc.library.manager;

import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

public class ChinaTelecomAuthManager implements AuthService {
    /**
     * Shared by the outer class's methods: when PatchProxy.isSupport reports a patch for a
     * method's key, PatchProxy.accessDispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns the pre-login JSON reply into a UMCPhoneInfo. One instance serves one request, because
     * startTime is fixed when the instance is built.
     */
    public static class PreLoginListener implements ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PreLoginCallback callback;
        private long startTime;

        public PreLoginListener(PreLoginCallback callback) {
            Object[] args = {callback};
            ChangeQuickRedirect changeQuickRedirect = PreLoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d0f1bd2276759e433f032e0401ee8003", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d0f1bd2276759e433f032e0401ee8003");
                return;
            }
            this.callback = callback;
            // Taken when the listener is built, just before the request is sent, so the logged
            // duration covers the wait for CtAuth's reply.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(String result) {
            Object[] args = {result};
            ChangeQuickRedirect changeQuickRedirect = PreLoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "536afb551ca78afb214c7a2993e026d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "536afb551ca78afb214c7a2993e026d2");
                return;
            }
            Log.d("ChinateleManager", "preLogin consume time:" + (System.currentTimeMillis() - this.startTime));
            PreLoginCallback preLoginCallback = this.callback;
            // With no callback, the reply is only timed and logged, never parsed.
            if (preLoginCallback != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    // optInt returns 0 when result is absent or not numeric, so such a reply takes
                    // the success branch; msg falls back to a fixed text used only by the failure
                    // calls.
                    int resultCode = response.optInt("result");
                    String message = response.optString("msg", "未知错误");
                    // Success needs both result 0 and a data object. Result 0 without data still
                    // reports onFailure, with code 0 and the msg text.
                    if (resultCode == 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            String number = data.optString("number", "未知错误");
                            String accessCode = data.optString("accessCode", "");
                            int expiredTime = data.optInt("expiredTime", -1);
                            String gwAuth = data.optString("gwAuth", "");
                            // accessCode becomes the token. The other data fields are copied
                            // across with their defaults: -1 for a missing expiredTime and empty
                            // strings for the rest.
                            UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                            phoneInfo.securityPhone = number;
                            phoneInfo.token = accessCode;
                            phoneInfo.status = expiredTime;
                            phoneInfo.operator = gwAuth;
                            this.callback.onSuccess(phoneInfo);
                            return;
                        }
                        this.callback.onFailure(resultCode, message);
                        return;
                    }
                    this.callback.onFailure(resultCode, message);
                } catch (Throwable e) {
                    this.callback.onFailure(-1000, "缺失的返回数据");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses replies the same way as PreLoginListener, but keeps only accessCode and gwAuth, as
     * the accessToken and uniqueId of a UMCLoginInfo.
     */
    public static class LoginListener implements ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LoginCallback callback;
        private long startTime;

        public LoginListener(LoginCallback loginCallback) {
            Object[] args = {loginCallback};
            ChangeQuickRedirect changeQuickRedirect = LoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6f9da8168e1a54884750bfb3c207708b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6f9da8168e1a54884750bfb3c207708b");
                return;
            }
            // As with PreLoginListener, a null callback is stored as is and makes onResult stop
            // after the timing log.
            this.callback = loginCallback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(String result) {
            Object[] args = {result};
            ChangeQuickRedirect changeQuickRedirect = LoginListener.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "65b60fe925dd42ebdb93d00e6d8dca8a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "65b60fe925dd42ebdb93d00e6d8dca8a");
                return;
            }
            Log.d("ChinateleManager", "login consume time:" + (System.currentTimeMillis() - this.startTime));
            if (this.callback != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    int resultCode = response.optInt("result");
                    String message = response.optString("msg", "未知错误");
                    // Example: {"result":0,"data":{"accessCode":"x"}} gives accessToken "x" and an
                    // empty uniqueId, while {"result":5,"msg":"m"} gives onFailure(5, "m").
                    if (resultCode == 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            String accessCode = data.optString("accessCode", "");
                            String gwAuth = data.optString("gwAuth", "");
                            UMCLoginInfo loginInfo = new UMCLoginInfo();
                            loginInfo.accessToken = accessCode;
                            loginInfo.uniqueId = gwAuth;
                            this.callback.onSuccess(loginInfo);
                            return;
                        }
                        // Result 0 with no data object is reported as a failure with code 0.
                        this.callback.onFailure(resultCode, message);
                        return;
                    }
                    this.callback.onFailure(resultCode, message);
                } catch (Throwable e) {
                    // Reached for unparsable text and for exceptions thrown inside onSuccess or
                    // onFailure, so the callback may hear twice in the latter case.
                    this.callback.onFailure(-1000, "缺失的返回数据");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both are supplied once by the constructor and never reassigned; setting is passed unchanged
     * to every request.
     */
    private CtAuth auth;
    private CtSetting setting;

    public ChinaTelecomAuthManager(CtAuth ctAuth, CtSetting ctSetting) {
        Object[] args = {ctAuth, ctSetting};
        ChangeQuickRedirect changeQuickRedirect = ChinaTelecomAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9d43e6ba0ede50dbb61b9e77a90e1c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9d43e6ba0ede50dbb61b9e77a90e1c8");
            return;
        }
        this.auth = ctAuth;
        this.setting = ctSetting;
    }

    @Override
    public void preLogin(String appKey, String appId, PreLoginCallback preLoginCallback) {
        Object[] args = {appKey, appId, preLoginCallback};
        ChangeQuickRedirect changeQuickRedirect = ChinaTelecomAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31b5eaf6036560ecdf927558d3c49d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "31b5eaf6036560ecdf927558d3c49d73");
            return;
        }
        CtAuth ctAuth = this.auth;
        // A null auth skips the request, and the callback is never invoked, so callers get no
        // reply at all.
        if (ctAuth != null) {
            ctAuth.requestPreLogin(this.setting, new PreLoginListener(preLoginCallback));
        }
    }

    @Override
    public void login(String appKey, String appId, LoginCallback loginCallback) {
        Object[] args = {appKey, appId, loginCallback};
        ChangeQuickRedirect changeQuickRedirect = ChinaTelecomAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c87e9ee36ec13fd8517f36ab69028a6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c87e9ee36ec13fd8517f36ab69028a6d");
            return;
        }
        CtAuth ctAuth = this.auth;
        // As in preLogin, a null auth leaves loginCallback uncalled.
        if (ctAuth != null) {
            ctAuth.requestPreLogin(this.setting, new LoginListener(loginCallback));
        }
    }
}

/*
 * Implements AuthService on top of static calls into c_2. The constructor applies a timeout of
 * 8000 through setTimeout, and preLogin and login register anonymous b_2 listeners through c_2.a
 * and c_2.b. Each listener receives either an a_2 result or a d_2 error and makes at most one
 * onSuccess or onFailure call on the captured callback. A missing result, an empty required field
 * or a null error becomes code -1000. No per-request state lives on the manager. Every method
 * first offers its arguments to PatchProxy and returns early when a patch handles the call.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.ztuni.a_2;
import com.ztuni.b_2;
import com.ztuni.c_2;
import com.ztuni.d_2;

public class SdkAuthManager implements AuthService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private boolean debug;

    public SdkAuthManager(Context context, boolean debug) {
        Object[] args = {context, Byte.valueOf(debug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SdkAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "178c9217f6f9360c0d61349d179f05d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "178c9217f6f9360c0d61349d179f05d3");
            return;
        }
        this.context = context;
        this.debug = debug;
        // Each new instance passes 8000 to the static c_2.a(long) again, even after an earlier
        // setTimeout call made through another instance.
        setTimeout(8000);
    }

    /**
     * Forwards the flag to the static c_2.a(boolean), so the setting is not tied to this instance
     * or to its debug field.
     */
    public void setDebugMode(boolean enabled) {
        Object[] args = {Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SdkAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b49c66f9ace95d1a3aa94164409445c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b49c66f9ace95d1a3aa94164409445c0");
        } else {
            c_2.a(enabled);
        }
    }

    /**
     * Wraps timeout in a Long for the PatchProxy argument array, then forwards the value unchanged
     * to the static c_2.a(long), with no range check.
     */
    public void setTimeout(long timeout) {
        Object[] args = {new Long(timeout)};
        ChangeQuickRedirect changeQuickRedirect = SdkAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "de901c3545d354eb1012a535330df8d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "de901c3545d354eb1012a535330df8d5");
        } else {
            c_2.a(timeout);
        }
    }

    @Override
    public void preLogin(String appKey, String appId, final PreLoginCallback preLoginCallback) {
        Object[] args = {appKey, appId, preLoginCallback};
        ChangeQuickRedirect changeQuickRedirect = SdkAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3e9d7155d5b310b38fbc889d19676283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3e9d7155d5b310b38fbc889d19676283");
            return;
        }
        // The anonymous b_2 listener, typed on a_2, captures preLoginCallback, which is why that
        // parameter is final.
        c_2.a(new b_2<a_2>() {
            // Each anonymous listener declares its own changeQuickRedirect instance field, and its
            // checks below read that field rather than the class-level one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(a_2 result) {
                Object[] args = {result};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, innerRedirect, false, "54bb41bcfb461d354a65f7faa0e0a1f2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, innerRedirect, false, "54bb41bcfb461d354a65f7faa0e0a1f2");
                    return;
                }
                PreLoginCallback callback = preLoginCallback;
                if (callback != null) {
                    // A null result or an empty d counts as missing data. Example: d "" gives
                    // onFailure(-1000, missing-data text), while d "x" gives a UMCPhoneInfo whose
                    // securityPhone is "x".
                    if (result == null || TextUtils.isEmpty(result.d)) {
                        callback.onFailure(-1000, "缺失的返回数据");
                        return;
                    }
                    UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                    phoneInfo.securityPhone = result.d;
                    callback.onSuccess(phoneInfo);
                }
            }

            @Override
            public void a(d_2 error) {
                Object[] args = {error};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, innerRedirect, false, "f8347b0562701a5df7c2fdbc675afe0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, innerRedirect, false, "f8347b0562701a5df7c2fdbc675afe0f");
                    return;
                }
                PreLoginCallback callback = preLoginCallback;
                if (callback != null) {
                    // The error's a() supplies the code and getMessage() the text; a null error
                    // falls back to -1000 with the unknown-error text.
                    if (error != null) {
                        callback.onFailure(error.a(), error.getMessage());
                    } else {
                        callback.onFailure(-1000, "未知错误");
                    }
                }
            }
        });
    }

    @Override
    public void login(String appKey, String appId, final LoginCallback loginCallback) {
        Object[] args = {appKey, appId, loginCallback};
        ChangeQuickRedirect changeQuickRedirect = SdkAuthManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ace8cdc0ad626879a7fc9039768a8fa5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ace8cdc0ad626879a7fc9039768a8fa5");
            return;
        }
        // Login registers through c_2.b rather than c_2.a, with the same listener shape as
        // preLogin.
        c_2.b(new b_2<a_2>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(a_2 result) {
                Object[] args = {result};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, innerRedirect, false, "238ff96c09bf0f57d2a42525eb4db5fa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, innerRedirect, false, "238ff96c09bf0f57d2a42525eb4db5fa");
                    return;
                }
                LoginCallback callback = loginCallback;
                if (callback != null) {
                    // Both a and b must be non-empty to succeed; c is copied to expireTime without
                    // any check.
                    if (result == null || TextUtils.isEmpty(result.a) || TextUtils.isEmpty(result.b)) {
                        callback.onFailure(-1000, "缺失的返回数据");
                        return;
                    }
                    UMCLoginInfo loginInfo = new UMCLoginInfo();
                    loginInfo.accessToken = result.a;
                    // This manager fills openId, while the other managers put their second value
                    // in uniqueId.
                    loginInfo.openId = result.b;
                    loginInfo.expireTime = result.c;
                    callback.onSuccess(loginInfo);
                }
            }

            @Override
            public void a(d_2 error) {
                Object[] args = {error};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, innerRedirect, false, "07e59cc244f449c9d0b0719378fe726c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, innerRedirect, false, "07e59cc244f449c9d0b0719378fe726c");
                    return;
                }
                LoginCallback callback = loginCallback;
                if (callback != null) {
                    if (error != null) {
                        // Mirrors the preLogin error path: the code comes from error.a() and the
                        // text from getMessage(), with -1000 when error is null.
                        callback.onFailure(error.a(), error.getMessage());
                    } else {
                        callback.onFailure(-1000, "未知错误");
                    }
                }
            }
        });
    }
}

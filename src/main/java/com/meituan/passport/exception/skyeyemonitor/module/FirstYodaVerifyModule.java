/*
 * Reports the result of the first Yoda verification and decides whether that step applies.
 * isFirstVerifyRequired is a static check on the login source and the bound-phone flag.
 * reportSuccess and reportFailure both start from buildParams, which uses isBridgeType to tell
 * third-party sources apart from the rest. A failure also adds code and message, and is reported
 * under an event name the caller picks. Every method, static and private ones included, first lets
 * a supporting Robust patch redirect take the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeMonitor;

import java.util.HashMap;
import java.util.Map;

public class FirstYodaVerifyModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportSuccess(String from, boolean hasBoundPhone) {
        // The boolean is boxed as a Byte, 1 or 0, in the argument array given to the patch
        // redirect.
        Object[] args = {from, Byte.valueOf(hasBoundPhone ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fd4f06b06397ef4693fab71a3ae34d82",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fd4f06b06397ef4693fab71a3ae34d82");
            return;
        }
        HashMap<String, Object> params = buildParams(from, hasBoundPhone);
        SkyeyeMonitor.reportSuccess(getBizName(), getEventName(), "first_yoda_verify_success", params);
    }

    public void reportFailure(int code, String message, String from, boolean hasBoundPhone, String eventName) {
        Object[] args = {Integer.valueOf(code), message, from, Byte.valueOf(hasBoundPhone ? (byte) 1 : (byte) 0),
                eventName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "86623dc6fea4ff2f3f01f6dd8612cde9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "86623dc6fea4ff2f3f01f6dd8612cde9");
            return;
        }
        // Outside a patch, buildParams returns a new map on each call, so adding code and message
        // here affects no other report.
        Map<String, Object> params = buildParams(from, hasBoundPhone);
        params.put("code", code);
        params.put("message", message);
        ExceptionMonitor.reportError(getBizName(), getEventName(), eventName,
                "一次验证调用 Yoda 验证失败",
                params);
    }

    public static boolean isFirstVerifyRequired(String from, boolean hasBoundPhone) {
        Object[] args = {from, Byte.valueOf(hasBoundPhone ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8a47925b56aab376bed7a251b362ba43",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "8a47925b56aab376bed7a251b362ba43");
        }
        // Example: from "dynamic" with a bound phone gives false, and from "password" with a bound
        // phone gives true. Any source without a bound phone gives false. A null from with a bound
        // phone gives true, since TextUtils.equals(null, "dynamic") is false.
        return !TextUtils.equals(from, "dynamic") && hasBoundPhone;
    }


    /**
     * 构建上传的参数 HashMap
     */
    private HashMap<String, Object> buildParams(String from, boolean hasBoundPhone) {
        Object[] args = {from, Byte.valueOf(hasBoundPhone ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d0db9b03acb018b067c8caad3372a9f3",
                4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(args, this, redirect, false,
                    "d0db9b03acb018b067c8caad3372a9f3");
        }
        HashMap<String, Object> params = new HashMap<>();
        // For a bridge source, "from" is replaced by a bound-state value and the source moves to
        // "thirdType". For example, "weixin" without a bound phone gives thirdType "weixin" and
        // from "oauth_login_unbinded". Any other source is stored under "from" unchanged.
        if (isBridgeType(from)) {
            params.put("thirdType", from);
            params.put("from", hasBoundPhone ? "oauth_login_binded" : "oauth_login_unbinded");
        } else {
            params.put("from", from);
        }
        return params;
    }

    private boolean isBridgeType(String type) {
        Object[] args = {type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e4f992af5fd34db85c18fcc2d74e0826",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e4f992af5fd34db85c18fcc2d74e0826");
        }
        // Exact, case-sensitive matches against four fixed names; null or any other string gives
        // false.
        return TextUtils.equals(type, "tencent")
                || TextUtils.equals(type, "weixin")
                || TextUtils.equals(type, "wx_bridge")
                || TextUtils.equals(type, "qq_bridge");
    }

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "first_yoda_verify";
    }
}

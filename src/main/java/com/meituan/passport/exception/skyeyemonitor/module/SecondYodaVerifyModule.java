/*
 * Reports the result of the second Yoda verification under biz_passport and the second_yoda_verify
 * event. Both reports start from buildParams, which turns the login source and the mobileLogin
 * flag into extras. Success adds nothing more and goes to SkyeyeReporter. Failure adds code and
 * message and goes to ExceptionMonitor, with a status the caller passes in as eventSuffix.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class SecondYodaVerifyModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBizName() {
        return "biz_passport";
    }

    @Override
    public String getEventName() {
        return "second_yoda_verify";
    }

    /**
     * 二次验证成功
     */
    public void reportVerifySuccess(final String from, final boolean mobileLogin) {
        if (PatchProxy.isSupport(new Object[]{from, new Byte(mobileLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bbb2ba84836e2a6365ffa1b9f58cc425", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{from, new Byte(mobileLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bbb2ba84836e2a6365ffa1b9f58cc425");
            return;
        } else {
            // Success sends only the fields that buildParams produces.
            final HashMap<String, Object> extra = buildParams(from, mobileLogin);
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "second_yoda_verify_success", extra);
        }
    }


    /**
     * 二次验证失败
     */
    public void reportVerifyFailure(final int code, final String message, final String from, final boolean mobileLogin, String eventSuffix) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, from, new Byte(mobileLogin ? (byte) 1 : (byte) 0), eventSuffix}, this, changeQuickRedirect, false, "21f200ccd2aaaf08cf85e541a205f90d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, from, new Byte(mobileLogin ? (byte) 1 : (byte) 0), eventSuffix}, this, changeQuickRedirect, false, "21f200ccd2aaaf08cf85e541a205f90d");
        } else {
            // The code and message keys do not collide with from or thirdType, so the base fields
            // survive.
            final Map<String, Object> extra = buildParams(from, mobileLogin);
            extra.put("code", code);
            extra.put("message", message);
            // eventSuffix becomes the whole status string and is not appended to anything, so the
            // caller decides the status.
            ExceptionMonitor.reportError(getBizName(), getEventName(), eventSuffix, "二次验证调用 Yoda 验证失败", extra);
        }
    }

    private HashMap<String, Object> buildParams(final String from, final boolean mobileLogin) {
        if (PatchProxy.isSupport(new Object[]{from, new Byte(mobileLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d8834769d40fce2d9893fa4fb8edffe", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{from, new Byte(mobileLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8d8834769d40fce2d9893fa4fb8edffe");
        } else {
            final HashMap<String, Object> extra = new HashMap<>();
            // TextUtils.equals handles null, so a null from matches none of the four sources and
            // is stored as null under the from key.
            if (TextUtils.equals(from, "tencent") || TextUtils.equals(from, "weixin") || TextUtils.equals(from, "wx_bridge") || TextUtils.equals(from, "qq_bridge")) {
                // 第三方登录 二次验证
                if (mobileLogin) {
                    // For a third-party source, the from value is replaced by a binded or unbinded
                    // marker and the raw source moves to thirdType. For example, from weixin with
                    // mobileLogin false gives from=oauth_login_unbinded and thirdType=weixin.
                    extra.put("from", "oauth_login_binded")
                    ;
                } else {
                    extra.put("from", "oauth_login_unbinded");
                }
                extra.put("thirdType", from);
            } else {
                extra.put("from", from);
            }

            return extra;
        }

    }

}

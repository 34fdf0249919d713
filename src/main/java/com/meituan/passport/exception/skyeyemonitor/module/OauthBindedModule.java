/*
 * Reports a risk-control rejection for an OAuth binded login, choosing the event name from the
 * third-party type stored in the extras.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OauthBindedModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 绑定第三方登录风控事件上报
     */
    public void reportBindedRisk(Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "b4373e3599fd87baaf7e2cbdbfd77cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "b4373e3599fd87baaf7e2cbdbfd77cd9");
            return;
        }
        // extras must not be null. If the oauth_type key is missing, String.valueOf gives the text
        // "null", which matches neither branch and falls back to oauth_login_binded.
        String oauthType = String.valueOf(extras.get("oauth_type"));
        ExceptionMonitor.reportError("biz_passport", resolveBindedEvent(oauthType), "oauth_login_binded_risk_rejection", "风控拒绝", extras);
    }

    /**
     * 按第三方类型区分事件名
     */
    private String resolveBindedEvent(String oauthType) {
        if (PatchProxy.isSupport(new Object[]{oauthType}, this, changeQuickRedirect, false, "cb4321d5b3554a4936f2782bc8d975ce", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oauthType}, this, changeQuickRedirect, false, "cb4321d5b3554a4936f2782bc8d975ce");
        }
        // Matching ignores case, so "TENCENT" also gives qq_login_binded. A null oauthType makes
        // equalsIgnoreCase return false rather than throw.
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return "qq_login_binded";
        } else if ("weixin".equalsIgnoreCase(oauthType)) {
            return "wx_login_binded";
        }
        return getEventName();
    }

    public String getEventName() {
        return "oauth_login_binded";
    }
}

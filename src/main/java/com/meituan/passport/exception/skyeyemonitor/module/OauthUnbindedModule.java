/*
 * Reports the unbinding of a third-party login as a success, a risk rejection or some other
 * failure. In each case resolveUnbindedEventName chooses the event name from the OAuth type.
 * tencent and weixin get their own qq_ and wx_ event names; any other type, including null, uses
 * oauth_login_unbinded.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OauthUnbindedModule implements SkyeyeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解除绑定第三方登录成功事件上报
     */
    public void reportUnbindedSuccess(String oauthType) {
        if (PatchProxy.isSupport(new Object[]{oauthType}, this, changeQuickRedirect, false, "6374e94a8e5ad915dfea06d050217971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oauthType}, this, changeQuickRedirect, false, "6374e94a8e5ad915dfea06d050217971");
            return;
        }
        // Success sends null extras, so the OAuth type appears only through the event name.
        com.sankuai.meituan.skyeye.library.core.f.a("biz_passport", resolveUnbindedEventName(oauthType), "oauth_login_unbinded_success", null);
    }

    /**
     * 解除绑定第三方登录风控事件上报
     */
    public void reportUnbindedRisk(Map<String, Object> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "2d75b673ddf5823620ce5b9e1544b90e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "2d75b673ddf5823620ce5b9e1544b90e");
            return;
        }
        // extras must not be null. A missing oauth_type key becomes the text "null" and so falls
        // to the default event name.
        String oauthType = String.valueOf(extras.get("oauth_type"));
        ExceptionMonitor.reportError("biz_passport", resolveUnbindedEventName(oauthType), "oauth_login_unbinded_risk_rejection", "风控拒绝", extras);
    }

    /**
     * 解除绑定第三方登录其他异常事件上报
     */
    public void reportUnbindedOther(ApiException e, String oauthType) {
        if (PatchProxy.isSupport(new Object[]{e, oauthType}, this, changeQuickRedirect, false, "d6085f77dbdeb535b68d88fafa64234b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e, oauthType}, this, changeQuickRedirect, false, "d6085f77dbdeb535b68d88fafa64234b");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // With a null exception the map stays empty, so oauth_type is left out of the extras even
        // though it still chooses the event name.
        if (e != null) {
            map.put("code", e.code);
            map.put("message", e.getMessage());
            map.put("type", e.type);
            map.put("oauth_type", oauthType);
        }
        ExceptionMonitor.reportError("biz_passport",  resolveUnbindedEventName(oauthType), "oauth_login_unbinded_other", "其他异常", map);
    }

    /**
     * 按第三方类型区分事件名
     */
    private String resolveUnbindedEventName(String oauthType) {
        if (PatchProxy.isSupport(new Object[]{oauthType}, this, changeQuickRedirect, false, "a13b6b332041380304935fa45d198458", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oauthType}, this, changeQuickRedirect, false, "a13b6b332041380304935fa45d198458");
        }
        // Matching ignores case; for example, "WeiXin" gives wx_login_unbinded.
        if ("tencent".equalsIgnoreCase(oauthType)) {
            return "qq_login_unbinded";
        } else if ("weixin".equalsIgnoreCase(oauthType)) {
            return "wx_login_unbinded";
        }
        return getEventName();
    }

    public String getEventName() {
        return "oauth_login_unbinded";
    }
}

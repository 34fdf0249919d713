/*
 * Builds the request parameters for a carrier one-key login. The parent class adds its common
 * entries first. Only when an operator type value is present does this class add three more: a
 * carrier hint read from FeatureToggle, a fixed secondary version, and, in recommend mode, a login
 * ticket.
 */
package com.meituan.passport.onekeylogin.model;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.pojo.request.CommonRequestParams;
import com.meituan.passport.utils.FeatureToggle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class OneKeyLoginParams extends CommonRequestParams {
    /**
     * Passed to PatchProxy.isSupport in this class's opening check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ClickAction3<String> loginSource;
    public ClickAction3<String> loginPageCategory;
    public ClickAction3<String> clientVersion;
    public ClickAction3<String> operatorType; // 当前运营商类型，0：电信，1：移动，2：联通
    public ClickAction3<String> sessionToken;
    public ClickAction3<String> carrierLoginHint;

    @Override
    public void fillLoginParams(Map<String, Object> params) {
        // When isSupport returns true, accessDispatch takes the call and none of the entries below
        // are added here.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "5d5b568803b10325f222d7109e2ead3f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "5d5b568803b10325f222d7109e2ead3f");
            return;
        }
        super.fillLoginParams(params);
        // A null wrapper or an empty value leaves only the parent's entries in the map.
        if(operatorType != null && !TextUtils.isEmpty(operatorType.getValue())){
            String carrierLoginHintValue = null;
            // Any other value, such as "3", falls to default, so extra_param below is passed null.
            switch (operatorType.getValue()) {
                case "0":
                    carrierLoginHintValue = FeatureToggle.getInstance().getString("china_telecom_onekey_login");
                    break;
                case "1":
                    carrierLoginHintValue = FeatureToggle.getInstance().getString("china_mobile_onekey_login");
                    break;
                case "2":
                    carrierLoginHintValue = FeatureToggle.getInstance().getString("china_unicom_onekey_login");
                    break;
                default:
                    break;
            }
            putParam(params, "extra_param", carrierLoginHintValue);
            // The constant 1 is added whenever an operator type value is present.
            putParam(params, "secondary_version", 1);
            // The ticket is added only in recommend mode, so normal logins never carry
            // login_auth_ticket.
            if (RecommendHelper.getInstance().isRecommendMode()) {
                putParam(params, "login_auth_ticket", RecommendHelper.getInstance().getRecommendTicket());
            }
        }
    }
}

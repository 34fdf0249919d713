/*
 * Answers the MSI getBizUserInfo API both asynchronously and synchronously. Both entry points
 * share buildUserInfoResp, which reports every failure itself through context.onError with general
 * code 20001 and then returns null. If the user center is absent, that is a failure. If the user
 * is not logged in, the login screen is launched first and the call still fails. Otherwise the
 * response is filled from the logged-in User and the user center token, with the same values
 * repeated as strings in an extra map.
 */
package com.sankuai.mhotel.egg.msi.bizaccount;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.epassport.base.datastore.User;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.bizaccount.IGetBizUserInfoApi;
import com.meituan.msi.api.bizaccount.model.BizUserInfoResp;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.login.MHotelLoginActivity;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户登录信息
 *
 */
public class GetBizUserInfoApiImpl implements IGetBizUserInfoApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void getBizUserInfo(IMsiContext iMsiContext) {
        Object[] objArr = {iMsiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83b78b27e1b0edefe686202f32c0619b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83b78b27e1b0edefe686202f32c0619b");
            return;
        }
        // A null result means onError has already been sent, so the async path only reports
        // success.
        BizUserInfoResp resp = buildUserInfoResp(iMsiContext);
        if (resp != null) {
            iMsiContext.onSuccess(resp);
        }
    }

    @Override
    @MsiApiDefaultImpl
    public BizUserInfoResp getBizUserInfoSync(IMsiContext iMsiContext) {
        Object[] objArr = {iMsiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4434360bba2424e6e7865a1171b1d2b2", 4611686018427387904L)) {
            return (BizUserInfoResp) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4434360bba2424e6e7865a1171b1d2b2");
        }
        // On failure the sync caller gets null, and the error has also gone to context.onError.
        return buildUserInfoResp(iMsiContext);
    }

    private BizUserInfoResp buildUserInfoResp(IMsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "134d435f8f3d53be431eb816e2626822", 4611686018427387904L)) {
            return (BizUserInfoResp) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "134d435f8f3d53be431eb816e2626822");
        }
        // A missing UserCenter2 instance is reported as "UserCenter未初始化" rather than thrown.
        UserCenter2 userCenter2 = UserCenter2.getInstance();
        if (userCenter2 == null) {
            context.onError("UserCenter未初始化", ApiError.fromGeneralCode(20001));
            return null;
        } else if ("ebooking".equals("sirius")) {
            try {
                Class cls = Class.forName("com.meituan.biz.sirius.library.base.BaseConfig");
                String sid = (String) cls.getField("ssoId").get(null);
                String userId = (String) cls.getField("userId").get(null);
                if (TextUtils.isEmpty(sid)) {
                    context.onError("SSO未登录", ApiError.fromGeneralCode(20001));
                    return null;
                }
                BizUserInfoResp resp = new BizUserInfoResp();
                resp.bizLoginToken = sid;
                resp.userName = "";
                resp.maskMobile = "";
                Map<String, Object> extra = new HashMap<>();
                extra.put("id", userId);
                extra.put("userName", "");
                extra.put("mobile", "");
                extra.put("token", sid);
                extra.put("type", "sso");
                extra.put("expandProperties", new HashMap());
                resp.extra = extra;
                return resp;
            } catch (Exception e) {
                context.onError("SSO配置异常", ApiError.fromGeneralCode(20001));
                return null;
            }
        } else if (!userCenter2.isLogin()) {
            ActivityContext activityContext = context.getActivityContext();
            if (activityContext != null) {
                Activity activity = activityContext.getActivity();
                // A null or finishing activity cannot host the launch, so the application instance
                // is used in its place; the same fallback applies when there is no activity
                // context at all.
                if (activity == null || activity.isFinishing()) {
                    MHotelLoginActivity.launch(MHotelApplication.getInstance(), "home", null);
                } else {
                    MHotelLoginActivity.launch(activity, "home", null);
                }
            } else {
                MHotelLoginActivity.launch(MHotelApplication.getInstance(), "home", null);
            }
            // The error is sent right after the launch, so the caller learns of the failure at
            // once and must call again once login completes.
            context.onError("未登录，已跳转登录页", ApiError.fromGeneralCode(20001));
            return null;
        } else {
            User user = userCenter2.getUser();
            if (user == null) {
                context.onError("账号信息获取失败", ApiError.fromGeneralCode(20001));
                return null;
            }
            // The top-level userName and maskMobile fields copy the raw values, which may be null.
            // The extra map below swaps null for "": a null getMaskMobile() leaves
            // resp2.maskMobile null, while extra "mobile" is "".
            BizUserInfoResp resp2 = new BizUserInfoResp();
            resp2.bizLoginToken = userCenter2.getToken();
            resp2.userName = user.getLogin();
            resp2.maskMobile = user.getMaskMobile();
            String userName = "";
            if (user.getLogin() != null) {
                userName = user.getLogin();
            }
            String maskMobile = "";
            if (user.getMaskMobile() != null) {
                maskMobile = user.getMaskMobile();
            }
            String token = "";
            if (userCenter2.getToken() != null) {
                token = userCenter2.getToken();
            }
            Map<String, Object> extra2 = new HashMap<>();
            // The account id is stringified, so every extra value except expandProperties is a
            // String.
            extra2.put("id", String.valueOf(user.getBizAcctId()));
            extra2.put("userName", userName);
            extra2.put("mobile", maskMobile);
            extra2.put("token", token);
            // The type tag "epassport" and an empty expandProperties map are always included, even
            // when the other values are empty.
            extra2.put("type", "epassport");
            extra2.put("expandProperties", new HashMap());
            resp2.extra = extra2;
            return resp2;
        }
    }
}

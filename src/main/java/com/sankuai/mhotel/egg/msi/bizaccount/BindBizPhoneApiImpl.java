/*
 * Implements the MSI API bindBizPhone. It runs on the UI thread, checks that the caller's activity
 * is a FragmentActivity, registers a bind-phone hook with the EPassport manager plugins, and then
 * starts the EPassport bind-phone flow on that activity. When the hook reports success, it
 * finishes the activity it is given and returns the country code and phone number through
 * context.onSuccess. The failure hooks only return false and never report back to the MSI context.
 */
package com.sankuai.mhotel.egg.msi.bizaccount;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindPhoneHook;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 绑定手机号
 */

public class BindBizPhoneApiImpl implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bindBizPhone", onUiThread = true, response = BindBizPhoneResp.class)
    public void bindBizPhone(IMsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cadffa038bd89db8b5d4629da7f9bfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cadffa038bd89db8b5d4629da7f9bfb");
            return;
        }
        ActivityContext activityContext = context.getActivityContext();
        // Both precondition failures use code 58999; only the message tells them apart.
        if (activityContext == null) {
            context.onError("activityContext is null", ApiError.fromCode(58999));
            return;
        }
        Activity activity = activityContext.getActivity();
        if (!(activity instanceof FragmentActivity)) {
            context.onError("activity is not FragmentActivity", ApiError.fromCode(58999));
            return;
        }
        // The hook is registered before bindPhone starts, so it is in place when the flow reports
        // a result. It is registered again on each call.
        EPassportManagerPlugins.registerEPassportBindPhoneHook(new EPassportBindPhoneHook() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onBindPhoneSuccess(FragmentActivity activity, String countryCode, String phone) {
                Object[] objArr = {activity, countryCode, phone};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad9087b574bb63ddbc22e1818e30a8da", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad9087b574bb63ddbc22e1818e30a8da")).booleanValue();
                }
                // Here activity is the hook's parameter, which shadows the outer local; it is the
                // activity the flow hands back, and that one is finished.
                activity.finish();
                BindBizPhoneResp resp = new BindBizPhoneResp();
                resp.mobile = phone;
                resp.intercode = countryCode;
                context.onSuccess(resp);
                // Returns true on success, while each failure hook returns false without calling
                // context. So on those paths the MSI call gets neither onSuccess nor onError from
                // this class.
                return true;
            }

            @Override
            public boolean onSendSMSCaptchaFailed(FragmentActivity activity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onVerifyOldPhoneBySmsFailed(FragmentActivity activity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onSendSMSCaptchaToOldPhoneFailed(FragmentActivity activity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onBindMobileFailed(FragmentActivity activity, Throwable throwable) {
                return false;
            }
        });
        EPassportAccountManager.bindPhone((FragmentActivity) activity);
    }

    /**
     * Success payload: intercode carries the country code and mobile carries the phone number from
     * onBindPhoneSuccess.
     */
    @NoProguard
    public static class BindBizPhoneResp {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String intercode;
        public String mobile;
    }
}

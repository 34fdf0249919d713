package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 绑定手机号页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportBindPhoneHook {

    public boolean onBindPhoneSuccess(FragmentActivity activity, String phone, String captcha) {
        return false;
    }

    public boolean onBindMobileFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onSendSMSCaptchaFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onSendSMSCaptchaToOldPhoneFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onVerifyOldPhoneBySmsFailed(FragmentActivity activity, Throwable e) {
        return false;
    }
}

package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 绑定邮箱页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportBindEmailHook {

    public boolean onBindEmailSuccess(FragmentActivity activity, String token) {
        return false;
    }

    public boolean onBindEmailFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onSendSMSCaptchaFailed(FragmentActivity activity, Throwable e) {
        return false;
    }

    public boolean onSendSMSCaptchaToOldEmailFailed(FragmentActivity activity, Throwable e) {
        return false;
    }
}

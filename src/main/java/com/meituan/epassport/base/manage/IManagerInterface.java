package com.meituan.epassport.base.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;

/**
 * 账号管理模块提供给登录模块的页面（由 EPassportAccountManager.init 注册）
 */
public interface IManagerInterface {

    /**
     * 找回密码；launchType 1 忘记密码，2 忘记账号和密码
     */
    void forgetPassword(Context context, int launchType);

    Class<? extends Activity> getBindPhoneActivityClass();

    Class<? extends SimpleDialogFragment> getWeakPasswordFragmentClass();

    Class<? extends SimpleDialogFragment> getSensitiveModifyFragmentClass();
}

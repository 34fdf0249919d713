package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.manage.IManagerInterface;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;

/**
 * 账号管理模块提供给登录模块的入口
 */
public class ManagerInterfaceFactory {

    public static IManagerInterface getManagerInterface() {
        return new IManagerInterface() {
            @Override
            public void forgetPassword(Context context, int launchType) {
                EPassportAccountManager.forgetPassword(context, launchType);
            }

            @Override
            public Class<? extends Activity> getBindPhoneActivityClass() {
                return EPassportLoginBindPhoneActivity.class;
            }

            @Override
            public Class<? extends SimpleDialogFragment> getWeakPasswordFragmentClass() {
                return WeakPasswordFragment.class;
            }

            @Override
            public Class<? extends SimpleDialogFragment> getSensitiveModifyFragmentClass() {
                return SensitiveModifyFragment.class;
            }
        };
    }
}

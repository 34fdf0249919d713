package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 修改密码页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportModifyPasswordHook {

    public boolean onModifyPasswordSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean onModifyPasswordFailed(FragmentActivity activity, Throwable e) {
        return false;
    }
}

package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * 修改账号页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportModifyAccountHook {

    public boolean changeSuccess(FragmentActivity activity) {
        return false;
    }

    public boolean changeFailed(FragmentActivity activity, Throwable e) {
        return false;
    }
}

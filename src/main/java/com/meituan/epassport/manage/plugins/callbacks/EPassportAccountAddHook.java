package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import com.meituan.epassport.base.network.model.TokenBaseModel;

/**
 * 添加账号页的行为定制。返回 true 表示集成方已处理，SDK 不再执行默认行为；默认全部返回 false。
 */
public class EPassportAccountAddHook {

    public boolean onSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        return false;
    }

    public boolean onFailure(FragmentActivity activity, Throwable e) {
        return false;
    }
}

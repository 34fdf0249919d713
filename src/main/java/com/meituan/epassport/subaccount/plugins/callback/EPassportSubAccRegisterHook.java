package com.meituan.epassport.subaccount.plugins.callback;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Default register hook. Both callbacks return false, so the caller keeps its own success and
 * failure handling. Override and register it through EPassportSubAccPluginManager.
 */
public class EPassportSubAccRegisterHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册成功后是否接管
     *
     * @param fragmentActivity FragmentActivity
     * @param subAccountModel  注册成功的子账号信息
     * @return true 接管，false不接管
     */
    public boolean onRegisterSubAccSuccess(FragmentActivity fragmentActivity, SubAccountModel subAccountModel) {
        return false;
    }

    /**
     * 注册失败是否接管
     *
     * @param fragmentActivity FragmentActivity
     * @param e                e
     * @return true 接管，false不接管
     */
    public boolean onRegisterSubAccFailed(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

}

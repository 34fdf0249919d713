package com.meituan.epassport.subaccount.plugins.callback;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Base modify hook that never takes over: every callback returns false, leaving the caller's own
 * handling in place. Subclass it and register it through EPassportSubAccPluginManager to override
 * single callbacks.
 */
public class EPassportSubAccModifyHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 查询失败是否接管
     *
     * @param fragmentActivity FragmentActivity
     * @param e                e
     * @return true 接管， false不接管
     */
    public boolean onQuerySubAccInfoFailed(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    /**
     * 修改失败是否接管
     *
     * @param fragmentActivity FragmentActivity
     * @param e                e
     * @return true 接管， false不接管
     */
    public boolean onModifySubAccFailed(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    /**
     * 修改成功是否接管
     *
     * @param fragmentActivity FragmentActivity
     * @return true 接管， false不接管
     */
    public boolean onModifySubAccSuccess(FragmentActivity fragmentActivity) {
        return false;
    }
}

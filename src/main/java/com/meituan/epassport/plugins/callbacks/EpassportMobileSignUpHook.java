/*
 * Mobile sign-up hook whose default callbacks show a short success or failure toast on the given
 * activity, each first yielding to a Robust patch if one is installed.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportMobileSignUpHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onSuccess(FragmentActivity activity, User user) {
        // PatchProxy.isSupport asks whether changeQuickRedirect holds a patch for this method; if
        // so, accessDispatch runs the patch with the same arguments and the toast below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{activity, user}, this, changeQuickRedirect, false, "eac8119c986ad6999543362fef982ba7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, user}, this, changeQuickRedirect, false, "eac8119c986ad6999543362fef982ba7");
        } else {
            ToastUtil.show(activity, "注册成功");
        }
    }


    public void onFailure(FragmentActivity activity, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "26279f4c0fd79d9805c7244c943aa917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "26279f4c0fd79d9805c7244c943aa917");
        } else {
            ToastUtil.show(activity, "注册失败");
        }
    }
}

/*
 * Verify-user hook with default callbacks for account and mobile-number verification that each
 * show a fixed success or failure toast, plus a helper that tags an Intent with a behavior code.
 * Every method first lets a Robust patch, if installed, handle the call in place of its body.
 */
package com.meituan.epassport.plugins.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportVerifyUserHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overriding this changes only account verification; the mobile pair below is separate. The
     * default ignores user.
     */
    public void onAccountVerifySuccess(FragmentActivity activity, User user) {
        if (PatchProxy.isSupport(new Object[]{activity, user}, this, changeQuickRedirect, false, "a5f647a46c5e8406f7c4be87589bb5da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, user}, this, changeQuickRedirect, false, "a5f647a46c5e8406f7c4be87589bb5da");
        } else {
            ToastUtil.show(activity, "账号验证成功");
        }

    }

    /**
     * The throwable is not read by the default; only a fixed message is shown.
     */
    public void onAccountVerifyFailure(FragmentActivity activity, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "c0bae51fc26aca4d3c50bf11c505f150", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "c0bae51fc26aca4d3c50bf11c505f150");
        } else {
            ToastUtil.show(activity, "账号验证失败");
        }

    }

    public void onMobileVerifySuccess(FragmentActivity activity, User user) {
        if (PatchProxy.isSupport(new Object[]{activity, user}, this, changeQuickRedirect, false, "c6b8f5d2753b3e608bea0f2b06bfd0d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, user}, this, changeQuickRedirect, false, "c6b8f5d2753b3e608bea0f2b06bfd0d5");
        } else {
            ToastUtil.show(activity, "手机号验证成功");
        }

    }

    public void onMobileVerifyFailure(FragmentActivity activity, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "54e1407e18019a33d67286314f3cf023", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "54e1407e18019a33d67286314f3cf023");
        } else {
            ToastUtil.show(activity, "手机号验证失败");
        }
    }


    /**
     * Stores the behavior code, for example EpassportBehavior.VERIFY (1), under the extra key
     * "Behavior" by wrapping it in a new Bundle and merging it into the intent's extras, so an
     * existing "Behavior" extra is overwritten. The source-only annotation does not check the
     * value at run time, so any int is written.
     */
    public void onSetBehaviorMark(Intent intent, @EpassportBehavior.Behavior int behavior) {
        if (PatchProxy.isSupport(new Object[]{intent, behavior}, this, changeQuickRedirect, false, "a291ba9b6ca1a3a69062979c87c27dba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, behavior}, this, changeQuickRedirect, false, "a291ba9b6ca1a3a69062979c87c27dba");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("Behavior", behavior);
            intent.putExtras(bundle);
        }
    }
}

/*
 * Sign-up hook that by default toasts a localized success message and closes the activity, or
 * toasts a failure message and leaves the activity open; EpassportPlugins supplies it when no
 * subclass is registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportSignUpHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onSuccess(FragmentActivity activity, User user) {
        if (PatchProxy.isSupport(new Object[]{activity, user}, this, changeQuickRedirect, false, "89f65727fd9c67b0173754060ed0ae1d", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{activity, user}, this, changeQuickRedirect, false, "89f65727fd9c67b0173754060ed0ae1d");
        }else {
            ToastUtil.show(activity, activity.getString(R.string.register_success));
            // Finishing removes the sign-up screen after success; a subclass overriding onSuccess
            // must call finish itself if it wants the same.
            activity.finish();
        }

    }

    public void onFailure(FragmentActivity activity, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "43d74c75071d950449b1e6a3120344db", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{activity, throwable}, this, changeQuickRedirect, false, "43d74c75071d950449b1e6a3120344db");
        }else {
            // No finish here, so the sign-up screen stays on top after a failure.
            ToastUtil.show(activity, activity.getString(R.string.sign_up_failure_message));
        }

    }

    public void onChangeButtonText(Button button) {
    }

}

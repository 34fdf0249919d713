/*
 * Shows a text toast from any thread by posting the work to the activity's UI thread. showToast
 * and showToastDefault differ only in the duration they pass to showToastWithDuration: 0 or -1.
 * Below SDK 26 the platform Toast is used; from 26 on, CustomToast is used with a bottom margin.
 */
package com.dianping.communication.utils;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.dianping.parrot.kit.commons.BellKit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(final Activity activity, final String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54c6ccf308eb6704e1e2fecb7d1797d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54c6ccf308eb6704e1e2fecb7d1797d1");
        } else {
            showToastWithDuration(activity, str, 0);
        }
    }

    public static void showToastDefault(final Activity activity, final String str) {
        Object[] objArr = {activity, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9078dbf2a3ceb474a2392aedce967f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9078dbf2a3ceb474a2392aedce967f71");
        } else {
            // The -1 goes unchanged into whichever toast is built, the same way showToast's 0
            // does.
            showToastWithDuration(activity, str, -1);
        }
    }

    public static void showToastWithDuration(final Activity activity, final String str, final int i) {
        Object[] objArr = {activity, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4929ea3f12c88957d9b37874d242af59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4929ea3f12c88957d9b37874d242af59");
        } else if (activity != null) {
            // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
            // queues it. This is why callers on any thread can use these methods.
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44b015c77e2ca36b798586cc180ce832", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44b015c77e2ca36b798586cc180ce832");
                    } else if (Build.VERSION.SDK_INT < 26) {
                        Toast.makeText(BellKit.context, str, i).show();
                    } else {
                        // The bottom margin comes from CustomToast.dp2px(activity, 50.0f), and
                        // gravity 81 is passed as given.
                        new CustomToast(activity, str, i).setGravity(81).setMargins(0, 0, 0, CustomToast.dp2px(activity, 50.0f)).show();
                    }
                }
            });
        }
    }
}

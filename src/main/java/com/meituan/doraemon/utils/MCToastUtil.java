/*
 * Shows a toast for an activity from any thread by posting the work to the UI thread. The long and
 * short variants only choose a duration and call showToast. Before Android O it uses the platform
 * Toast; on O and later it uses the MRN ToastUtil with the same arguments. A null activity makes
 * every variant do nothing.
 */
package com.meituan.doraemon.utils;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.meituan.android.mrn.module.utils.ToastUtil;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passes Toast.LENGTH_LONG on to showToast.
     */
    public static void showLongToast(Activity activity, String text) {
        if (PatchProxy.isSupport(new Object[]{activity, text}, null, changeQuickRedirect, true, "3640f94c9f75874fdf62eb9ddf430d7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text}, null, changeQuickRedirect, true, "3640f94c9f75874fdf62eb9ddf430d7b");
            return;
        }

        showToast(activity, text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Activity activity, String text) {
        if (PatchProxy.isSupport(new Object[]{activity, text}, null, changeQuickRedirect, true, "9b63b2d25cd50c9ecfbd172e98ddee5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text}, null, changeQuickRedirect, true, "9b63b2d25cd50c9ecfbd172e98ddee5c");
            return;
        }

        // Passes -1 as the duration rather than Toast.LENGTH_SHORT; the value reaches
        // Toast.makeText or ToastUtil.show unchanged.
        showToast(activity, text, -1);
    }

    public static void showToast(final Activity activity, final String text, final int duration) {
        if (PatchProxy.isSupport(new Object[]{activity, text, new Integer(duration)}, null, changeQuickRedirect, true, "f355551ad9a5aca5cf08d4658c8d7fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, text, new Integer(duration)}, null, changeQuickRedirect, true, "f355551ad9a5aca5cf08d4658c8d7fc0");
            return;
        }

        // A null activity is ignored silently; nothing is posted or logged.
        if (activity != null) {
            // Posting to the UI thread lets callers on worker threads show toasts; the final
            // parameters are captured by the Runnable.
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e51840e0bbb1f8b25049111240596cad", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e51840e0bbb1f8b25049111240596cad");
                        return;
                    }

                    // The SDK check runs when the Runnable runs, not when it is posted; the device
                    // version cannot change in between, so the branch chosen is the same.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        Toast.makeText(activity, text, duration).show();
                    } else {//Android O or later
                        ToastUtil.show(activity, text, duration);
                    }
                }
            });
        }
    }
}

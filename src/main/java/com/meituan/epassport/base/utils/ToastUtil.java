/*
 * Shows a short centered message, either as a Toast with a custom layout or as a snackbar through
 * SnackBarHelper. showCenterToast picks the path from the SDK level and from whether notifications
 * are enabled. The show overloads wrap it and drop WindowManager.BadTokenException. The last Toast
 * created is held weakly so that cancelToastIfExist can cancel it; snackbars are not tracked for
 * cancelling.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so the cached toast, and the context it was built with, can still be collected.
     * It starts as an empty reference, so get() returns null before the first toast.
     */
    private static WeakReference<Toast> toastWeakReference = new WeakReference<>(null);

    public static void cancelToastIfExist() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ebb524654a15bec9a4d212d55c96ceac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ebb524654a15bec9a4d212d55c96ceac");
            return;
        }
        // Null when no toast has been shown yet or the last one has been collected, and then there
        // is nothing to cancel.
        Toast toast = toastWeakReference.get();
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void show(Context context, String message) {
        Object[] args = {context, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f0932b14702ec2afe8ca321209dc5f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "f0932b14702ec2afe8ca321209dc5f83");
            return;
        }
        // A BadTokenException from showing is caught and ignored, so the caller gets no error and
        // may see no message.
        try {
            showCenterToast(context, message);
        } catch (WindowManager.BadTokenException e) {
        }
    }

    public static void show(Context context, String message, View view) {
        Object[] args = {context, message, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "94799d9561edf323243d387290c1048a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "94799d9561edf323243d387290c1048a");
            return;
        }
        try {
            showCenterToast(context, message, view);
        } catch (WindowManager.BadTokenException e) {
        }
    }

    public static void showCenterToast(Context context, String message) {
        Object[] args = {context, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6aa4e0fd96a61438cfce4627b8c9cb70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6aa4e0fd96a61438cfce4627b8c9cb70");
        } else {
            // A null view leaves the snackbar unbound, so it follows the activity and can reappear
            // on the next resumed one.
            showCenterToast(context, message, null);
        }
    }

    public static void showCenterToast(Context context, String message, View view) {
        Object[] args = {context, message, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "543540805be5fc8933fda7c605596ff5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "543540805be5fc8933fda7c605596ff5");
        } else if (!TextUtils.isEmpty(message)) {
            // Fall back to a snackbar where a system toast may not be shown
            if (Build.VERSION.SDK_INT > 24 || !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                // The snackbar path needs an Activity that is not finishing; with any other
                // context this branch shows nothing. An empty or null message shows nothing on
                // either path.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        SnackBarHelper.Builder builder = new SnackBarHelper.Builder();
                        builder.setMessage(message);
                        // A bound view makes SnackBarHelper show the message only on that view and
                        // not track it for later activities.
                        if (view != null) {
                            builder.bindView(view);
                        }
                        // A non-zero gravity makes SnackBarHelper use it along with the builder's
                        // margins, which stay at 0 here.
                        builder.setGravity(17);
                        builder.show(activity);
                    }
                }
            } else {
                // The custom layout supplies the look, and its text view receives the message.
                Toast toast = new Toast(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.epassport_center_toast, null);
                ((TextView) inflate.findViewById(R.id.text)).setText(message);
                toast.setView(inflate);
                toast.setGravity(16, 0, 0);
                toast.setDuration(1);
                toast.show();
                // Stored after show so cancelToastIfExist targets the newest toast; an earlier
                // toast is not cancelled here.
                toastWeakReference = new WeakReference<>(toast);
            }
        }
    }
}

/*
 * Builds and shows alert dialogs, plus centred or custom toasts, for an activity. The general
 * showAlertDialog does the work: showAlertDialogWithButton narrows it to a single positive button,
 * and showAlertDialogWithDefaultButton fills that button's label with the fixed 确定 text. Toasts
 * accept either text or an Integer string-resource id, and the two-argument overloads default to
 * the short duration. dismissDialog is the public entry that DismissClickListener uses to close
 * its dialog, delegating to the private dismissDialog2.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showAlertDialog(Activity activity,
                                       String title,
                                       CharSequence message,
                                       int icon,
                                       String positiveStr,
                                       String negativeStr,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        if (PatchProxy.isSupport(new Object[]{activity, title, message, new Integer(icon), positiveStr, negativeStr, positiveListener, negativeListener}, null, changeQuickRedirect, true, "200e3664afa5336426de90cdfb3c9731", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, message, new Integer(icon), positiveStr, negativeStr, positiveListener, negativeListener}, null, changeQuickRedirect, true, "200e3664afa5336426de90cdfb3c9731");
            return;
        }
        // The dialog is created before the message check, so an empty message leaves behind only a
        // dialog that is never shown.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        // 需要显示信息
        if (TextUtils.isEmpty(message)) {
            // A null or empty message means no dialog is shown and no listener is attached.
            return;
        }

        // Zero or a negative value means no icon; a caller passing 0 gets a dialog without one.
        if (icon > 0) {
            alertDialog.setIcon(icon);
        }

        // 屏蔽取消
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // An empty positive label means no positive button. With a label but no listener, a
        // DismissClickListener bound to this dialog is made, so the button still closes it.
        String OKStr = positiveStr;
        if (!TextUtils.isEmpty(OKStr)) {
            // 设置默认的点击提示框关闭
            if (positiveListener == null) {
                positiveListener = DismissClickListener.create(alertDialog);
            }
            // This two-argument setButton fills the positive button slot.
            alertDialog.setButton(OKStr, positiveListener);
        }

        String cancelStr = negativeStr;
        if (!TextUtils.isEmpty(cancelStr)) {
            // Unlike the positive button, a null negativeListener is passed through as is; no
            // DismissClickListener is created for it.
            alertDialog.setButton2(cancelStr, negativeListener);
        }

        // A dialog is never shown once the activity is finishing; in that case the call simply
        // ends.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * 删除指定的dialog
     *
     * @param dialog
     */
    private static void dismissDialog2(AlertDialog dialog, DialogInterface interfaceDialog, int position) {
        if (PatchProxy.isSupport(new Object[]{dialog, interfaceDialog, new Integer(position)}, null, changeQuickRedirect, true, "917de90399f6d4d93cdda0a899435ae6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, interfaceDialog, new Integer(position)}, null, changeQuickRedirect, true, "917de90399f6d4d93cdda0a899435ae6");
            return;
        }
        // Dismisses the AlertDialog passed in, not the DialogInterface that received the click.
        dialog.dismiss();
    }

    /**
     * 显示带结果的提示框
     *
     * @param activity
     * @param title
     * @param message
     * @param icon
     * @param positiveStr
     * @param listener
     */
    public static void showAlertDialogWithButton(Activity activity, String title, String message, int icon, String positiveStr, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, title, message, new Integer(icon), positiveStr, listener}, null, changeQuickRedirect, true, "beaee77367072b48fdf22f6fe22fbf5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, message, new Integer(icon), positiveStr, listener}, null, changeQuickRedirect, true, "beaee77367072b48fdf22f6fe22fbf5d");
            return;
        }
        // Passing null for the negative label means showAlertDialog adds no negative button. A
        // null listener there becomes a dismiss listener.
        showAlertDialog(activity, title, message, icon, positiveStr, null, listener, null);
    }

    /**
     * 显示指定的提示框，默认只显示确定
     *
     * @param activity
     * @param title
     * @param message
     * @param icon
     * @param listener 点击确定监听事件
     */
    public static void showAlertDialogWithDefaultButton(Activity activity, String title, String message, int icon, DialogInterface.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, title, message, new Integer(icon), listener}, null, changeQuickRedirect, true, "73fbd3b4f6c70c2c2875226acddef9b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, title, message, new Integer(icon), listener}, null, changeQuickRedirect, true, "73fbd3b4f6c70c2c2875226acddef9b2");
            return;
        }
        // Fixed label for the single button. A null listener passed through means the button just
        // closes the dialog.
        String OKStr = "确定";
        showAlertDialogWithButton(activity, title, message, icon, OKStr, listener);
    }

    /**
     * 吐司展示
     *
     * @param context
     * @param message
     * @param isLong  结束时间
     */
    public static void showToast(Context context, Object message, boolean isLong) {
        if (PatchProxy.isSupport(new Object[]{context, message, new Byte(isLong ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1e83c59df16cec1a28a9bd56164731aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message, new Byte(isLong ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1e83c59df16cec1a28a9bd56164731aa");
            return;
        }
        if (context == null || message == null) {
            return;
        }
        // Any object is shown as its String.valueOf text. An Integer such as 42 becomes "42" here
        // and is parsed back below.
        String msg = String.valueOf(message);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (message instanceof Integer) {
            // Integer messages are treated as string resource ids. An id that does not exist makes
            // getString throw Resources.NotFoundException.
            msg = context.getString(Integer.parseInt(msg));
        }
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        // Centred with zero offsets, in place of the system's default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 快速吐司，短响应
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, Object message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, "e706d3fd303d12c760d6a7c557b74208", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, "e706d3fd303d12c760d6a7c557b74208");
            return;
        }
        // Uses the short duration.
        DialogUtils.showToast(context, message, false);
    }

    /**
     * 展示自定义吐司
     *
     * @param activity
     * @param message
     * @param isLong   结束时间
     */
    public static void showCustomToast(Activity activity, Object message, boolean isLong) {
        if (PatchProxy.isSupport(new Object[]{activity, message, new Byte(isLong ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "85b958a6abaa6538c4b1d9dcac3bd598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, message, new Byte(isLong ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "85b958a6abaa6538c4b1d9dcac3bd598");
            return;
        }
        if (activity == null || message == null) {
            return;
        }
        String msg = String.valueOf(message);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (message instanceof Integer) {
            msg = activity.getString(Integer.parseInt(msg));
        }
        // Same null, empty and Integer handling as showToast, but the toast is built by the
        // widgets package CustomToast. The duration is still one of the Toast length constants.
        com.meituan.android.paycommon.lib.widgets.CustomToast.makeText(activity, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 快速展示自定义吐司
     *
     * @param activity
     * @param message
     */
    public static void showCustomToast(Activity activity, Object message) {
        if (PatchProxy.isSupport(new Object[]{activity, message}, null, changeQuickRedirect, true, "03f4be9db48abadc4cbad5fbe774c428", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, message}, null, changeQuickRedirect, true, "03f4be9db48abadc4cbad5fbe774c428");
            return;
        }
        // Uses the short duration.
        DialogUtils.showCustomToast(activity, message, false);
    }

    public static void dismissDialog(AlertDialog dialog, DialogInterface interfaceDialog, int position) {
        // Public bridge to the private dismissDialog2; DismissClickListener.onClick calls it.
        DialogUtils.dismissDialog2(dialog, interfaceDialog, position);
    }

}

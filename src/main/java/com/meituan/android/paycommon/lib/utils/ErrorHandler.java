package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.paycommon.lib.assist.PayException;
import com.sankuai.mhotel.R;

/**
 * Shows request errors of the pay screens. Level 1 shows a toast, level 2 (critical) an alert
 * whose button goes back to the given screen, level 3 a plain alert; other errors a "load later"
 * toast.
 */
public final class ErrorHandler {

    /**
     * 密码错误、卡号错误等在页面内提示的错误
     */
    private static final int LEVEL_INLINE = 5;

    private ErrorHandler() {
    }

    public static void handleException(Activity activity, Exception e, Class<?> backTo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (e instanceof PayException) {
            PayException payException = (PayException) e;
            String message = payException.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.paycommon__error_msg_load_later);
            }
            switch (payException.getLevel()) {
                case 2:
                    DialogUtils.showAlertDialogWithDefaultButton(activity, "", message, 0,
                            ActivityClickListener.create(activity, backTo));
                    break;
                case 3:
                    DialogUtils.showAlertDialogWithDefaultButton(activity, "", message, 0, null);
                    break;
                default:
                    DialogUtils.showToast(activity, message);
                    break;
            }
        } else {
            handleError(activity, activity.getString(R.string.paycommon__error_msg_load_later), backTo);
        }
    }

    public static void handleError(Activity activity, String message, Class<?> backTo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.showToast(activity, message);
    }

    /**
     * The alert of a critical error: back to the given screen (above all pay screens), or just
     * close the current one when none is given.
     */
    public static void onDialogClick(Activity activity, Class<?> backTo, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity == null) {
            return;
        }
        if (backTo != null && !backTo.isInstance(activity)) {
            Intent intent = new Intent(activity, backTo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    public static boolean isPayException(Exception e) {
        return e instanceof PayException;
    }

    public static boolean isPasswordError(Exception e) {
        return e instanceof PayException && ((PayException) e).getLevel() == LEVEL_INLINE;
    }

    public static boolean isCardBinError(Exception e) {
        return e instanceof PayException && ((PayException) e).getLevel() == LEVEL_INLINE;
    }
}

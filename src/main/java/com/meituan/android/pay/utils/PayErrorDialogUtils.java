package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.sankuai.mhotel.R;

/**
 * 支付流程中请求出错的提示弹窗。
 * mode 为 EXIT_PAY 时点"确定"退出支付流程（订单保持未支付），为 STAY 时只关掉弹窗留在当前页。
 */
public final class PayErrorDialogUtils {

    public static final int EXIT_PAY = 1;

    public static final int STAY = 3;

    private PayErrorDialogUtils() {
    }

    public static void showErrorDialog(final Activity activity, String message, Exception e, final int mode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = e instanceof PayException && !TextUtils.isEmpty(e.getMessage())
                    ? e.getMessage() : activity.getString(R.string.paycommon__error_msg_load_later);
        }
        DialogUtils.showAlertDialog(activity, "", message, 0, activity.getString(R.string.mpay__btn_ok), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mode == EXIT_PAY) {
                            PayActivity.exitPay(activity);
                        }
                    }
                }, null);
    }

    public static void showErrorDialog(Activity activity, Exception e, int mode) {
        showErrorDialog(activity, null, e, mode);
    }

    public static void showError(Activity activity, Exception e, int mode) {
        showErrorDialog(activity, null, e, mode);
    }

    public static void handleException(Activity activity, Exception e, int mode) {
        showErrorDialog(activity, null, e, mode);
    }
}

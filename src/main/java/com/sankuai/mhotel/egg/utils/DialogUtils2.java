package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 常用弹窗：两个按钮、单按钮、加载中、输入框；样式与 DialogUtils 一致
 */
public final class DialogUtils2 {

    private DialogUtils2() {
    }

    public static void show(Dialog dialog) {
        DialogUtils.showDialog(dialog);
    }

    public static void showDialog(Dialog dialog) {
        DialogUtils.showDialog(dialog);
    }

    public static void dismiss(Dialog dialog) {
        DialogUtils.dismissDialog(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * 两个按钮的弹窗，上面的按钮对应 positiveListener；title 或 message 为空时不显示
     */
    public static Dialog createTwoButtonDialog(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return DialogUtils.createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    public static Dialog createConfirmDialog(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    public static Dialog createDialog(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    public static Dialog create(Activity activity, CharSequence title, CharSequence message, String positiveButton, String negativeButton, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        return createTwoButtonDialog(activity, title, message, positiveButton, negativeButton, positiveListener, negativeListener);
    }

    public static Dialog createSingleButtonDialog(Activity activity, String title, String content, String buttonText, View.OnClickListener listener) {
        return DialogUtils.createSingleButtonDialog(activity, title, content, buttonText, listener);
    }

    public static Dialog createOneButtonDialog(Activity activity, String title, String content, String buttonText, View.OnClickListener listener) {
        return createSingleButtonDialog(activity, title, content, buttonText, listener);
    }

    public static Dialog createAlertDialog(Activity activity, String title, String content, String buttonText, View.OnClickListener listener) {
        return createSingleButtonDialog(activity, title, content, buttonText, listener);
    }

    public static Dialog createLoadingDialog(Activity activity, String content) {
        return DialogUtils.createLoadingDialog(activity, content);
    }

    public static Dialog createLoadingDialog(Activity activity, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = DialogUtils.createLoadingDialog(activity, content);
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    public static Dialog createProgressDialog(Activity activity, String content) {
        return createLoadingDialog(activity, content);
    }

    public static Dialog createProgressDialog(Activity activity, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return createLoadingDialog(activity, content, cancelable, cancelListener);
    }

    public static Dialog createDialog(Activity activity, String content) {
        return createLoadingDialog(activity, content);
    }

    public static Dialog create(Activity activity, String content) {
        return createLoadingDialog(activity, content);
    }

    /**
     * 带输入框的弹窗：输入框预填 text，输入变化交给 watcher；按钮的监听不会自动关闭弹窗
     */
    public static Dialog createInputDialog(Activity activity, CharSequence message, String text, String hint, TextWatcher watcher, String negativeButton, String positiveButton, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mh_common_round_corner_bg_with_input_view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView contentTv = (TextView) dialog.findViewById(R.id.content);
        EditText input = (EditText) dialog.findViewById(R.id.input);
        Button negative = (Button) dialog.findViewById(R.id.button1);
        Button positive = (Button) dialog.findViewById(R.id.button2);
        if (TextUtils.isEmpty(message)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(message);
        }
        input.setHint(hint);
        input.setText(text);
        if (text != null) {
            input.setSelection(text.length());
        }
        if (watcher != null) {
            input.addTextChangedListener(watcher);
        }
        negative.setText(negativeButton);
        negative.setOnClickListener(negativeListener);
        positive.setText(positiveButton);
        positive.setOnClickListener(positiveListener);
        return dialog;
    }
}

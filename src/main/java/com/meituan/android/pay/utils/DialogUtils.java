/*
 * Builds and shows the payment dialogs: a confirmation dialog with an optional title and up to two
 * buttons, and a help dialog with text, an optional image and one confirm button. Both inflate a
 * layout into a Dialog of the same style, size the content to 80% of the default display width and
 * call show before returning. A button without its own listener dismisses the dialog, while an
 * OnDialogButtonClickListener receives the dialog so the caller decides whether to close it.
 * dismissDialog and the listener from DialogDismissListener both end in doDismiss.
 */
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

public final class DialogUtils {
    /**
     * 显示确认对话框
     * 如果标题为空则不显示标题
     */
    public static Dialog showConfirmDialog(final Activity activity, String title, final String message,
                                           String okText, String cancelText,
                                           final OnDialogButtonClickListener okListener, final OnDialogButtonClickListener cancelListener,
                                           boolean canceledOnTouchOutside, boolean cancelable) {
        // An empty or null message shows nothing and returns null, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.mpay__MeituanPayDialog);
        View dialogView = View.inflate(activity, R.layout.mapy__dialog_with_button, null);

        TextView titleTxt = (TextView) dialogView.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setText(title);
            titleTxt.setVisibility(View.VISIBLE);
        }

        TextView messageTxt = (TextView) dialogView.findViewById(R.id.message);
        messageTxt.setText(message);

        // With both button texts empty the whole button row is hidden and no click handling is
        // attached, so closing relies on the cancelable and outside-touch flags.
        if (TextUtils.isEmpty(okText) && TextUtils.isEmpty(cancelText)) {
            dialogView.findViewById(R.id.button_container).setVisibility(View.GONE);
        } else {
            dialogView.findViewById(R.id.button_container).setVisibility(View.VISIBLE);
            TextView btn1 = (TextView) dialogView.findViewById(R.id.btn1);
            TextView btn2 = (TextView) dialogView.findViewById(R.id.btn2);

            if (!TextUtils.isEmpty(okText)) {
                btn1.setText(okText);
                btn1.setVisibility(View.VISIBLE);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (okListener != null) {
                            // A given listener replaces the default dismiss, so it must close the
                            // dialog itself if that is wanted.
                            okListener.onClick2(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btn1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                btn2.setText(cancelText);
                btn2.setVisibility(View.VISIBLE);
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick2(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                btn2.setVisibility(View.GONE);
            }

            // The separator is shown only when both buttons are visible, so a single button
            // appears without it.
            boolean hasSep = btn1.getVisibility() == View.VISIBLE && btn2.getVisibility() == View.VISIBLE;
            dialogView.findViewById(R.id.sep).setVisibility(hasSep ? View.VISIBLE : View.GONE);
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        // A 1080-pixel-wide display gives 864 pixels; the height wraps the content.
        int width = (int) (display.getWidth() * 0.8);
        ViewGroup.LayoutParams childViewParams = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.setContentView(dialogView, childViewParams);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog, View view) {
        doDismiss(dialog, view);
    }

    public static void showHelpDialog(Context context, String title, String content, String url) {
        // Empty content shows no dialog at all.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.mpay__MeituanPayDialog);
        View dialogView = View.inflate(context, R.layout.mpay__help_dialog, null);
        // The title view is always hidden in the help dialog.
        dialogView.findViewById(R.id.title).setVisibility(View.GONE);
        TextView contentView = (TextView) dialogView.findViewById(R.id.content);
        contentView.setText(content);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.image);
        // The image view is shown only when a URL is given; otherwise GONE removes it from the
        // layout.
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            v.k(context).c(ImageUrlUtils.getImageUrl(url)).a(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Confirm goes through DialogDismissListener, which ends in doDismiss.
        dialogView.findViewById(R.id.confirm_btn).setOnClickListener(
                DialogDismissListener.createListener(dialog));
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The width comes from the window service rather than an Activity, so any Context works
        // here.
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        ViewGroup.LayoutParams childViewParams = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView, childViewParams);
        dialog.show();
    }

    /**
     * dismiss dialog
     */
    private static void doDismiss(Dialog dialog, View view) {
        // Calls dismiss on the dialog passed in, so dialog must not be null.
        dialog.dismiss();
    }

    /**
     * Callback for a confirm-dialog button; it receives the dialog so it can dismiss it or keep it
     * open.
     */
    public interface OnDialogButtonClickListener {
        public void onClick2(Dialog dialog);
    }

}

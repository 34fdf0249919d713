/*
 * Starts a UnionPay payment from a string argument. startPay posts the string as a message to a
 * new ResultHandler, whose handleMessage later runs on the posting thread's looper. If the string
 * is null or empty, it shows an error dialog; otherwise it passes the string and mode to
 * UPPayAssistEx.startPay and starts the UnionPayPlugin download when the result is 2 or -1. Each
 * method first asks PatchProxy.isSupport and, when that returns true, lets
 * PatchProxy.accessDispatch run in place of the body.
 */
package com.meituan.android.cashier.uppay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.unionpay.UPPayAssistEx;

public class UnionPayPaymentHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by a new ResultHandler on every sendPayMessage call, and null until the first call.
     */
    private Handler handler;
    /**
     * Set to "00" in the constructor and passed unchanged as the last argument of
     * UPPayAssistEx.startPay.
     */
    private String mode;
    /**
     * Context for the error dialog, the UnionPay call and the plugin installer.
     */
    private PayBaseActivity activity;

    /**
     * Inner (non-static) class, so handleMessage can read the outer activity and mode fields.
     */
    public class ResultHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ResultHandler() {
            Object[] objArr = {UnionPayPaymentHelper.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5b183e8c36ce855def73a81d7bae88f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5b183e8c36ce855def73a81d7bae88f");
            }
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82da4f17b0d9776d88aa2d77ed07931c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82da4f17b0d9776d88aa2d77ed07931c");
            } else if (message.obj == null || TextUtils.isEmpty((String) message.obj)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnionPayPaymentHelper.this.activity);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                // The only button closes the dialog through the shared DismissClickListener.
                builder.setNegativeButton("确定", DismissClickListener.getInstance());
                builder.create().show();
            } else {
                int resultCode = UPPayAssistEx.startPay(UnionPayPaymentHelper.this.activity, null, null, (String) message.obj, UnionPayPaymentHelper.this.mode);
                // The payment could not start: offer to install the UnionPay plugin
                if (resultCode == 2 || resultCode == -1) {
                    new UnionPayPlugin(UnionPayPaymentHelper.this.activity).startDownload();
                }
            }
        }

        private static void dismissDialog(DialogInterface dialogInterface, int i) {
            Object[] objArr = {dialogInterface, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "134efed4fbb6107e951363ddae6d8e1c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "134efed4fbb6107e951363ddae6d8e1c");
                return;
            }
            dialogInterface.dismiss();
        }

        /**
         * Static, so the stateless DismissClickListener can call it without any helper instance.
         */
        public static void onNegativeClick(DialogInterface dialogInterface, int i) {
            dismissDialog(dialogInterface, i);
        }
    }

    public UnionPayPaymentHelper(PayBaseActivity payBaseActivity) {
        Object[] objArr = {payBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "576e1a54574433960bc7c9be427841cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "576e1a54574433960bc7c9be427841cb");
            return;
        }
        this.mode = "00";
        this.activity = payBaseActivity;
    }

    public void startPay(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "776bf9f9a5ae5f03d0ea9dff1fafc1bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "776bf9f9a5ae5f03d0ea9dff1fafc1bc");
        } else {
            sendPayMessage(str);
        }
    }

    private void sendPayMessage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55ef284f86bde5e1103176e37d8274cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55ef284f86bde5e1103176e37d8274cd");
            return;
        }
        // Handler's no-argument constructor binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread. handleMessage then runs there after
        // this method has returned.
        this.handler = new ResultHandler();
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = str;
        this.handler.sendMessage(obtainMessage);
    }
}

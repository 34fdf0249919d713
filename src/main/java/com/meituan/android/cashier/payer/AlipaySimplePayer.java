/*
 * Runs an Alipay payment through the SDK's PayTask on a new thread and reports the outcome to the
 * RequestCallback set through setCallback. pay2 builds a Handler on the calling thread, wraps it
 * in a PayRunnable with the activity and order string, and starts a Thread. The runnable calls
 * startAlipay, which blocks in PayTask.pay and then posts the result string as message 1.
 * handleMessage parses that string with AlipayResult and chooses onFinish, onSuccess or onMessage
 * from its status. PayerFactory shares one instance of this payer, so the callback must be set
 * before pay2.
 */
package com.meituan.android.cashier.payer;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.meituan.android.cashier.alipay.AlipayResult;
import com.meituan.android.cashier.callbacks.RequestCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipaySimplePayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RequestCallback callback;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams payParams, String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "17adf61781523055ad123744c2d1ec47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "17adf61781523055ad123744c2d1ec47");
            return;
        }

        // new Handler() binds to the calling thread's Looper, so pay2 must run on a thread that
        // has one, such as the main thread. The result is then handled there, not on the worker
        // thread.
        Runnable payRunnable = PayRunnable.create(activity, params, new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[] {msg}, this, changeQuickRedirect, false, "1ed116f2733b18001b494eb2d0fd82cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {msg}, this, changeQuickRedirect, false, "1ed116f2733b18001b494eb2d0fd82cc");
                    return;
                }

                if (msg.what == 1) {
                    AlipayResult resultInfo = new AlipayResult((String) msg.obj);

                    String resultStatus = resultInfo.getResultStatus();
                    String resultCallback = resultInfo.getMemo();

                    // resultStatus 为“9000”则代表支付成功
                    if ("9000".equals(resultStatus)) {
                        callback.onFinish();
                    } else if ("6001".equals(resultStatus)) {
                        callback.onSuccess();
                    } else {
                        // Any other status passes AlipayResult's memo text to onMessage.
                        callback.onMessage(resultCallback);
                    }
                }
            }
        });
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    private static void payWithSdk(PayBaseActivity activity, String payInfo, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{activity, payInfo, handler}, null, changeQuickRedirect, true, "93688314ed0792230fb5d1f63641a8b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payInfo, handler}, null, changeQuickRedirect, true, "93688314ed0792230fb5d1f63641a8b0");
            return;
        }

        try {
            // PayTask.pay blocks until the SDK returns, which is why this runs on the worker
            // thread started in pay2.
            String result = new PayTask(activity).pay(payInfo, false);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        } catch (Exception ex) {
            // On an exception no message is sent, so no callback method runs for that payment.
            ex.printStackTrace();
        }
    }

    public static void startAlipay(PayBaseActivity activity, String payInfo, Handler handler) {
        payWithSdk(activity, payInfo, handler);
    }

}

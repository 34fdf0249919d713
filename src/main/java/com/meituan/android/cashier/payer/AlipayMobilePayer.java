/*
 * Starts an Alipay payment through AlipayPayment for the order's trade number and maps its
 * PayCallback events onto the RequestCallback set through setCallback. Success leads to onFinish,
 * and a result containing 取消 leads to onSuccess. Any other result text leads to onError carrying
 * that text, and an error leads to onError with a fixed message, while onCancel notifies nothing.
 * Every event is dropped while no callback is set. PayerFactory holds one shared instance of this
 * payer, so setCallback must run before pay2, and the latest callback serves every later payment.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.alipay.AlipayPayment;
import com.meituan.android.cashier.callbacks.RequestCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayMobilePayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RequestCallback callback;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams payParams, String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "b1a6e5ce4e93fb11e731b6e6436d9f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "b1a6e5ce4e93fb11e731b6e6436d9f36");
            return;
        }

        // payParams must be non-null because its tradeNo is read directly; params goes unchanged
        // to startPayment.
        AlipayPayment alipayPayment = new AlipayPayment(activity, payParams.tradeNo);
        // A new AlipayMobileCallback is made for each payment. Because it is an inner class, it
        // reads the payer's callback field when each event arrives, not when it is created.
        alipayPayment.setCallback(new AlipayMobileCallback());
        alipayPayment.startPayment(params);
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public class AlipayMobileCallback implements PayCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AlipayMobileCallback() {
            if (PatchProxy.isSupport(new Object[]{AlipayMobilePayer.this}, this, changeQuickRedirect, false, "358b334492ab3dccd77bee6c481b49fb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AlipayMobilePayer.this}, this, changeQuickRedirect, false, "358b334492ab3dccd77bee6c481b49fb");
            }
        }

        @Override
        public void onSuccess(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "5ab8cbd5c328e31a68c3fbdedb78a25d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "5ab8cbd5c328e31a68c3fbdedb78a25d");
                return;
            }

            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onResult(String result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "fcc8cc1c7352357c53064abc0c449088", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "fcc8cc1c7352357c53064abc0c449088");
                return;
            }

            if (callback != null) {
                // A result such as "xx取消" goes to onSuccess. Any other text, for example
                // "timeout", is wrapped as an Exception whose message is that text.
                if (result.contains("取消")) {
                    callback.onSuccess();
                } else {
                    callback.onError(new Exception(result));
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Exception e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "412e56f5576dfa0da84bf982f2fb327c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "412e56f5576dfa0da84bf982f2fb327c");
                return;
            }

            // The incoming exception is not passed on; the callback always gets a new Exception
            // with the fixed message 支付出错了.
            if (callback != null) {
                callback.onError(new Exception("支付出错了"));
            }
        }
    }
}

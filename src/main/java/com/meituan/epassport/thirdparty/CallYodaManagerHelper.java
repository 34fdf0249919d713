/*
 * Starts a YodaConfirm check for a key and turns its outcome into calls on an onYodaAuth callback.
 * One shared instance comes from getInstance and is built lazily through a holder class. callYoda
 * posts the work to a main-thread Handler, which is created on first use and kept in that
 * instance. Each Yoda outcome cancels any toast still showing before it calls onYodaSuceess or
 * onYodaFailed.
 */
package com.meituan.epassport.thirdparty;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class CallYodaManagerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper on the first callYoda and reused by every later call.
     */
    private Handler handler;

    private CallYodaManagerHelper() {
    }

    public void callYoda(final IView view, final String yodaKey, final onYodaAuth yodaAuth) {
        Object[] objArr = {view, yodaKey, yodaAuth};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // instead and the body below is skipped; the other methods here start with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "873229e5893d1305374cfa0f8824d3dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "873229e5893d1305374cfa0f8824d3dc");
            return;
        }
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Posting defers the check to a later main-loop turn even when the caller is already on
        // the main thread, so callYoda returns before YodaConfirm starts.
        this.handler.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e7d5590683bbff338f957a4885a6cb9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e7d5590683bbff338f957a4885a6cb9");
                } else {
                    CallYodaManagerHelper.this.yodaConfirmStart(view, yodaAuth, yodaKey);
                }
            }
        });
    }

    /**
     * Called directly, this runs on the caller's thread; view must supply the FragmentActivity
     * that YodaConfirm is bound to.
     */
    public final void yodaConfirmStart(IView view, final onYodaAuth yodaAuth, String key) {
        Object[] objArr = {view, yodaAuth, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a37d3129dba3bfb1e176f743ca664d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a37d3129dba3bfb1e176f743ca664d84");
            return;
        }
        // Exceptions thrown while creating or starting the confirm are caught here and reported
        // through onYodaFailed.
        try {
            // A new listener is made for each call and keeps this call's yodaAuth, so results go
            // to the callback given with the key.
            YodaConfirm.getInstance(view.getFragmentActivity(), new YodaResponseListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    Object[] objArr = {requestCode, responseCode};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "594fda2b92d3b5b5c4bb8d1faf6bace6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "594fda2b92d3b5b5c4bb8d1faf6bace6");
                        return;
                    }
                    ToastUtil.cancelToastIfExist();
                    // A passed check hands both Yoda codes to the caller unchanged.
                    yodaAuth.onYodaSuceess(requestCode, responseCode);
                }

                @Override
                public void onCancel(String requestCode) {
                    Object[] objArr = {requestCode};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55dcb04ee5b7036c1fa958b42c081666", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55dcb04ee5b7036c1fa958b42c081666");
                        return;
                    }
                    ToastUtil.cancelToastIfExist();
                    // Cancellation is reported as a failure with a fixed message, so the caller
                    // can tell it from an error only by that text.
                    yodaAuth.onYodaFailed(requestCode, "取消验证");
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error errorData) {
                    Object[] objArr = {requestCode, errorData};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "160482d8e3f640a1c8c19b65857e6dc1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "160482d8e3f640a1c8c19b65857e6dc1");
                        return;
                    }
                    ToastUtil.cancelToastIfExist();
                    // The message is read from errorData.message.
                    yodaAuth.onYodaFailed(requestCode, errorData.message);
                }
            }).startConfirm(key);
        } catch (Exception e) {
            Observable.error(e);
            // Here the key itself is passed in place of a request code, and the message is
            // whatever the exception carries, which may be null.
            yodaAuth.onYodaFailed(key, e.getMessage());
        }
    }

    public static CallYodaManagerHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "efdb6bd7ea8895bc75e8d9ce2174bcb3", 4611686018427387904L)) {
            return (CallYodaManagerHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "efdb6bd7ea8895bc75e8d9ce2174bcb3");
        }
        // The holder class is loaded and its field set on first access, so the instance is created
        // on the first getInstance call and every caller gets the same one.
        return CallYodaManagerHelperHolder.INSTANCE;
    }

    public static class CallYodaManagerHelperHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CallYodaManagerHelper INSTANCE = new CallYodaManagerHelper();
    }

    /**
     * Failure covers user cancellation, Yoda errors and exceptions raised while starting the
     * check.
     */
    public interface onYodaAuth {
        void onYodaFailed(String requestCode, String message);

        void onYodaSuceess(String requestCode, String responseCode);
    }
}

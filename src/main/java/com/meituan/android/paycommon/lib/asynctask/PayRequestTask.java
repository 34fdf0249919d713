/*
 * Runs one ExecutableRequest off the main thread and reports its outcome to a weakly held callback
 * identified by an integer tag. executeRequest stores the request, callback and tag and starts the
 * task. onPreExecute calls onFinish2, and doInBackground runs execute2 and keeps any exception in
 * a field. onPostExecute logs failures, then calls onResult, onError or a shared error screen, and
 * finally onStart2. Both main-thread hooks skip the callback when it has been collected, is a
 * finishing Activity, or is a Fragment not added to a live Activity.
 */
package com.meituan.android.paycommon.lib.asynctask;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.request.ExecutableRequest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.apache.http.client.HttpResponseException;

public class PayRequestTask <T> extends PayAsyncTask<Object, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExecutableRequest<T> request;
    /**
     * Weak so that a pending request does not keep a closed screen alive; once it is cleared, no
     * callback methods run.
     */
    private WeakReference<RequestCallback> callbackRef;
    private Exception exception;
    private int tag; // used for asyncTask with same callback for each other

    public void executeRequest(ExecutableRequest<T> payRequest, RequestCallback callback, int tag) {
        if (PatchProxy.isSupport(new Object[]{payRequest, callback, tag}, this, changeQuickRedirect, false, "6a9cd98f239162ebd200757cb8c1e21f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payRequest, callback, tag}, this, changeQuickRedirect, false, "6a9cd98f239162ebd200757cb8c1e21f");
            return;
        }
        // Checked before any field is set, so a rejected call leaves the task unchanged and
        // unstarted.
        if (payRequest == null) {
            throw new IllegalStateException("payRequest must not be null");
        }
        request = payRequest;
        callbackRef = new WeakReference<>(callback);
        this.tag = tag;
        // Passes no parameters; doInBackground reads the request from the field instead.
        startTask();
    }

    @Override
    public void onPreExecute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea9098b5bfde6a7e6d6cd3850f134f8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea9098b5bfde6a7e6d6cd3850f134f8a");
            return;
        }
        super.onPreExecute();
        RequestCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        if (callback instanceof Activity && ((Activity) callback).isFinishing()) {
            return;
        } else if (callback instanceof Fragment) {
            Fragment fragment = (Fragment) callback;
            if (!fragment.isAdded() || fragment.getActivity().isFinishing()) {
                return;
            }
        }
        callback.onFinish2(tag);
    }

    @Override
    public T doInBackground(Object[] params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "745daea658d619d11c513a436326718f", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "745daea658d619d11c513a436326718f");
        }
        T response = null;
        try {
            // Any exception is caught and stored, so the result is null and onPostExecute takes
            // the error branch.
            response = request.execute2();
        } catch (Exception e) {
            exception = e;
        }
        return response;
    }

    @Override
    public void onPostExecute(T response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b2e4eeac13fa735ab6b069599d98c008", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b2e4eeac13fa735ab6b069599d98c008");
            return;
        }
        super.onPostExecute(response);
        // The value -1 stays for exceptions of neither type. PayException is tested first because
        // it is itself an HttpResponseException whose status is always 0, so a PayException with
        // code 403 logs 403, not 0.
        int code = -1;
        if (exception != null) {
            if (exception instanceof PayException) {
                code = ((PayException) exception).getCode();
            } else if (exception instanceof HttpResponseException) {
                code = ((HttpResponseException) exception).getStatusCode();
            }

            // Logged before the callback check, so failures are recorded even when no callback
            // receives them.
            PayAnalyse.logEncodedEvent(exception.getClass().getSimpleName(), "request exception",
                    PayAnalyse.joinParams("errorCode:" + String.valueOf(code), "errorMessage:" + exception.getMessage()));
        }

        RequestCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }

        Activity act = null;
        // if callback is a destroyed act, return
        boolean isActivity = callback instanceof Activity;
        if (isActivity && ((Activity) callback).isFinishing()) {
            return;
        }

        // if callback is a fragment not added to a running act, also dont run callback
        boolean isFragment = callback instanceof Fragment;
        if (isFragment) {
            Fragment fragment = (Fragment) callback;
            if (!fragment.isAdded() || fragment.getActivity().isFinishing()) {
                return;
            } else {
                // Kept so that a recoverable error raised for a Fragment can be shown on its host
                // Activity.
                act = ((Fragment) callback).getActivity();
            }
        }

        if (exception != null) {
            boolean handled = false;
            if (exception instanceof PayException) {
                PayException payException = (PayException) exception;
                // For example, code 404 from a callback that is neither an Activity nor a Fragment
                // leaves act null, so it falls through to onError.
                if (isRecoverableCode(payException.getCode())) {
                    if (isActivity) {
                        act = (Activity) callback;
                    }
                    if (act != null) {
                        PayConfig.getErrorHandler().showError(act, payException.getCode(), payException.getMessage());
                        handled = true;
                    }
                }
            }
            if (!handled) {
                // Reached for non-PayException errors, for codes outside 401–405, or when no
                // Activity is available to show the error.
                callback.onError(tag, exception);
                PayAnalyse.logEncodedEvent(callback.getClass().getName(), "onRequestException", PayAnalyse.joinParams("tag:" + tag, "code:" + String.valueOf(code), "message:" + exception.getMessage()));
            }
        } else if (response != null) {
            callback.onResult(tag, response);
        } else {
            // A null response with no exception is reported as an error, so callers never get
            // onResult with null.
            PayAnalyse.logEncodedEvent(callback.getClass().getName(), "onRequestException", PayAnalyse.joinParams("tag: " + tag, "NullPointerException: data is null "));
            callback.onError(tag, new NullPointerException("data is null"));
        }

        //相当于finally
        callback.onStart2(tag);
    }

    /**
     * True only for 401 through 405; 400, the JSON default code, returns false.
     */
    private boolean isRecoverableCode(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "6fc07dedf8b90e77c1ea8dc6676c2261", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "6fc07dedf8b90e77c1ea8dc6676c2261");
        }
        switch (code) {
            case 405:
            case 404:
            case 403:
            case 402:
            case 401: {
                return true;
            }
        }
        return false;
    }
}

/*
 * Handles preload requests for an app by handing them to the PreloadManager singleton, wrapping
 * the caller's PreloadCallback in PreloadCallbackAdapter so that internal PreloadResultData
 * reaches the caller as a public PreloadResult. The webview-only request is handled here instead:
 * it reports a metric and cancels outside the main process. Otherwise it starts host
 * initialization if needed, then subscribes an AppEngine callback through
 * GsonRequestBodyConverter.api. Every path accepts a null callback and then simply skips
 * notification.
 */
package com.meituan.msc.modules.preload;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.msc.common.framework.ResultCallback;
import com.meituan.msc.common.lib.preload.IMSCPreloadBiz;
import com.meituan.msc.common.lib.preload.PreloadCallback;
import com.meituan.msc.common.lib.preload.PreloadResult;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.sankuai.common.utils.ProcessUtils;

@Keep
public class MSCPreloadBizImpl implements IMSCPreloadBiz {

    private static final String TAG = "MSCPreloadBizImpl";

    @Override
    public void preloadBiz(Context context, String appId, String targetPath, PreloadCallback callback) {
        PreloadManager.getInstance().preload(context, appId, targetPath, new PreloadCallbackAdapter(callback));
    }

    @Override
    public void preloadBiz(Context context, String appId, String targetPath, boolean injectWebview, String tag, PreloadCallback callback) {
        // The tag and injectWebview parameters are passed in the same order they arrive, so this
        // overload and the next one reach different PreloadManager overloads.
        PreloadManager.getInstance().preload(context, appId, targetPath, injectWebview, tag, new PreloadCallbackAdapter(callback));
    }

    @Override
    public void preloadBiz(Context context, String appId, String targetPath, String tag, boolean injectWebview, PreloadCallback callback) {
        PreloadManager.getInstance().preload(context, appId, targetPath, tag, injectWebview, new PreloadCallbackAdapter(callback));
    }

    @Override
    public void preloadBizWebViewOnly(Context context, String appId, PreloadCallback callback) {
        new MSCReporter()
                .record("msc.preload.msc.webview.only")
                .put("appId", appId)
                .report();
        ErrorReporter.d(TAG, "#preloadBizWebViewOnly, start");
        // Outside the main process nothing is subscribed; the caller only gets onCancel, and a
        // null callback means the request ends silently.
        if (!ProcessUtils.isMainProcess(context)) {
            ErrorReporter.d(TAG, appId + " call preloadBiz at sub process, cancel preloadBizWebViewOnly");
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // Host initialization is started only when the environment reports it is not yet
        // initialized, so repeated calls do not restart it.
        if (!MSCEnvHelper.isInited()) {
            MSCEnvHelper.startHostInit(context);
        }


        // Translates the AppEngine outcome into PreloadCallback events, logging each outcome
        // first.
        ResultCallback<AppEngine> resultCallback = new ResultCallback<AppEngine>() {


            @Override
            public void onSuccess(AppEngine result) {
                ErrorReporter.d(TAG, "#preloadBizWebViewOnly, success");
                if (callback != null) {
                    // The AppEngine itself is not passed on; the caller gets only appId with
                    // preloadWebView set to true, and targetPath stays unset.
                    PreloadResult preloadResult = new PreloadResult();
                    preloadResult.appId = appId;
                    preloadResult.preloadWebView = true;
                    callback.onSuccess(preloadResult);
                }
            }

            @Override
            public void onFail(String error, Exception e) {
                ErrorReporter.d(TAG, "#preloadBizWebViewOnly, fail");
                if (callback != null) {
                    callback.onFail(error, e);
                }
            }

            @Override
            public void onCancel() {
                ErrorReporter.d(TAG, "#preloadBizWebViewOnly, cancel");
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        // Subscription is keyed by appId, and resultCallback is what later reports success,
        // failure or cancel for this request.
        GsonRequestBodyConverter.api.subscribe(appId, resultCallback);
    }

    @Override
    public void preloadMSCAppSupportSubProcessBiz(Context context, String appId, String targetPath, boolean injectWebview, PreloadCallback callback) {
        PreloadManager.getInstance().preload(context, appId, targetPath, injectWebview, new PreloadCallbackAdapter(callback));
    }

    /**
     * Forwards internal preload results to the public preload callback.
     */
    public static class PreloadCallbackAdapter implements ResultCallback<PreloadResultData> {
        /**
         * May be null, in which case every event is dropped.
         */
        private PreloadCallback callback;

        public PreloadCallbackAdapter(@Nullable PreloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(PreloadResultData result) {
            if (callback != null) {
                callback.onSuccess(toResult(result));
            }
        }

        @Override
        public void onFail(String error, Exception e) {
            if (callback != null) {
                callback.onFail(error, e);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        /**
         * Copies preloadWebView, appId and targetPath field by field into a new PreloadResult. The
         * data must be non-null, or reading its fields throws NullPointerException.
         */
        private PreloadResult toResult(PreloadResultData data) {
            PreloadResult result = new PreloadResult();
            result.preloadWebView = data.preloadWebView;
            result.appId = data.appId;
            result.targetPath = data.targetPath;
            return result;
        }
    }
}

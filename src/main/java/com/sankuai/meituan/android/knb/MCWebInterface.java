/*
 * Implements the page-facing side of the MC bridge. A page script calls invokeMCBridge with a
 * module, a method, a JSON parameter string and a callback id, and an MCWebMethodManager runs the
 * call on an executor obtained from MCThreadUtil. Every outcome becomes a script that calls
 * window.MC_Slot[callbackId](ok, payload): success, failure, or parameters that cannot be parsed.
 * That script is posted to a main-looper handler, because WebView methods belong on the main
 * thread. The WebView is held weakly, so replies that arrive after it is collected are dropped.
 * invokeStart and invokeEnd only pass API timing events to the manager's call metric monitor.
 */
package com.sankuai.meituan.android.knb;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.meituan.doraemon.api.basic.IMCMethodInvokeCallback;
import com.meituan.doraemon.api.basic.MCWebMethodManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class MCWebInterface {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public so MCWebInjector can reach the metric monitor and activity results. It stays null if
     * PatchProxy redirects the constructor, which is why MCWebInjector checks it before use.
     */
    public MCWebMethodManager methodManager;
    /**
     * Fetched lazily from MCThreadUtil on the first bridge call and reused for every later call.
     */
    private ExecutorService singleThreadExecutor;
    private Handler handler;
    /**
     * Held weakly so queued replies do not keep a discarded WebView alive. Each posted reply calls
     * get() again before evaluating its script.
     */
    private WeakReference<WebView> webview;

    public MCWebInterface(FragmentActivity fragmentActivity, WebView webView) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, webView}, this, changeQuickRedirect, false, "969b9c361ce926646e9a51a45ec4afdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, webView}, this, changeQuickRedirect, false, "969b9c361ce926646e9a51a45ec4afdc");
            return;
        }
        // Bound to the main looper, so replies are evaluated on the UI thread even though they are
        // built on the executor thread.
        handler = new Handler(Looper.getMainLooper());
        webview = new WeakReference<>(webView);
        methodManager = MCWebMethodManager.createInstance("mc_web_default", fragmentActivity, webView);
    }

    /**
     * Invokes a bridge method on a background thread and reports the result to the page
     * through window.MC_Slot[callbackId].
     */
    @JavascriptInterface
    public void invokeMCBridge(final String moduleName, final String methodName, final String params, final String callbackId) {

        if (PatchProxy.isSupport(new Object[]{moduleName, methodName, params, callbackId}, this, changeQuickRedirect, false, "626fdd7d8af4a3f44d31b9cbdee038d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, methodName, params, callbackId}, this, changeQuickRedirect, false, "626fdd7d8af4a3f44d31b9cbdee038d0");
            return;
        }
        // The executor is looked up on the JavaScript bridge call, not in the constructor.
        if (singleThreadExecutor == null) {
            singleThreadExecutor = MCThreadUtil.getSingleThreadExecutor();
        }
        singleThreadExecutor.execute(new Runnable() {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a541cd662b166c0b30448b1449ca5b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a541cd662b166c0b30448b1449ca5b1");
                    return;
                }
                // A missing module, method or callback id ends the call with no reply to the page.
                // An empty params string is not caught here; it fails JSON parsing below and is
                // reported as an error.
                if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(methodName) || TextUtils.isEmpty(callbackId)) {
                    return;
                }
                try {
                    // Parsing happens inside the try, so bad JSON in params is answered with a
                    // failure reply instead of escaping the executor task.
                    methodManager.invoke(moduleName, methodName, new JSONObject(params), new IMCMethodInvokeCallback() {


                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void success(@Nullable JSONObject result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "8ec7d31c8a776163d67412f47ce957a9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "8ec7d31c8a776163d67412f47ce957a9");
                                return;
                            }
                            JSONObject resultObject;
                            // A null result is replaced with an empty object, so the page callback
                            // receives {} rather than null as its second argument.
                            if (result == null) {
                                resultObject = new JSONObject();
                            } else {
                                resultObject = result;
                            }
                            // JSONObject.quote turns the id into a quoted, escaped JavaScript
                            // string literal. For example, id cb1 becomes "cb1", and quotes inside
                            // an id cannot end the literal early.
                            String slotKey = JSONObject.quote(callbackId);
                            // The && chain makes the script do nothing when the page has no
                            // MC_Slot object or no entry for this id. For id cb1 and result
                            // {"a":1} it yields window.MC_Slot && window.MC_Slot["cb1"] &&
                            // window.MC_Slot["cb1"](true,{"a":1}).
                            String jsString = "window.MC_Slot && window.MC_Slot[" + slotKey + "] && window.MC_Slot[" + slotKey + "](" + true + "," + resultObject.toString() + ")";
                            handler.post(new Runnable() {


                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ec80e69f5dea3845edf2ae22f3cc114", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ec80e69f5dea3845edf2ae22f3cc114");
                                        return;
                                    }
                                    // If the WebView has been collected, the reply is silently
                                    // dropped.
                                    if (!(webview == null || webview.get() == null)) {
                                        ((WebView) webview.get()).evaluateJavascript(jsString, null);
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(int code, String message) {
                            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "80d6695ed204b4e7dcc2decd5d94d7dd", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), message}, this, changeQuickRedirect, false, "80d6695ed204b4e7dcc2decd5d94d7dd");
                                return;
                            }
                            // Failures use a Gson object rather than org.json, but toString still
                            // produces JSON text that can be spliced straight into the script.
                            JsonObject error = new JsonObject();
                            // The code is sent as a string, so fail(5, "x") reaches the page as
                            // false,{"code":"5","message":"x"}.
                            error.addProperty("code", Integer.toString(code));
                            error.addProperty("message", message);

                            String slotKey = JSONObject.quote(callbackId);
                            String jsString = "window.MC_Slot && window.MC_Slot[" + slotKey + "] && window.MC_Slot[" + slotKey + "](" + false + "," + error.toString() + ")";
                            handler.post(new Runnable() {


                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ebab37b94d416ddeeba6abc8d656ebf", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ebab37b94d416ddeeba6abc8d656ebf");
                                        return;
                                    }
                                    if (!(webview == null || webview.get() == null)) {
                                        ((WebView) webview.get()).evaluateJavascript(jsString, null);
                                    }
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    // This reply carries only a message of JSONException and no code property, so
                    // page code reading the error code gets undefined for parse failures.
                    MCLog.codeLog("invokeMCBridge", "JSONException");
                    JsonObject error = new JsonObject();
                    error.addProperty("message", "JSONException");
                    String slotKey = JSONObject.quote(callbackId);
                    // Built the same way as the other replies, so the page gets false plus the
                    // error object through the same MC_Slot entry.
                    final String jsString = "window.MC_Slot && window.MC_Slot[" + slotKey + "] && window.MC_Slot[" + slotKey + "](" + false + "," + error.toString() + ")";
                    handler.post(new Runnable() {
                        public void run() {
                            if (!(webview == null || webview.get() == null)) {
                                ((WebView) webview.get()).evaluateJavascript(jsString, null);
                            }
                        }
                    });
                }
            }


        });
    }

    /**
     * Page scripts call this before an API call and invokeEnd after it, so the monitor can record
     * that call under apiName. These run directly on the calling thread, not through the executor.
     */
    @JavascriptInterface
    public void invokeStart(String apiName) {

        if (PatchProxy.isSupport(new Object[]{apiName}, this, changeQuickRedirect, false, "ecd6a19a3dcddf393a8ef01a35f5363c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiName}, this, changeQuickRedirect, false, "ecd6a19a3dcddf393a8ef01a35f5363c");
        } else if (methodManager.getAPICallMetricMonitor() != null) {
            methodManager.getAPICallMetricMonitor().jsAPICallInvokeStart(apiName);
        }
    }

    @JavascriptInterface
    public void invokeEnd(String apiName, boolean success, String message) {

        // For the PatchProxy argument array, success is boxed as a Byte of 1 for true and 0 for
        // false.
        if (PatchProxy.isSupport(new Object[]{apiName, Byte.valueOf(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "2fdc4a74709443df1d627b6d89af5141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiName, Byte.valueOf(success ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "2fdc4a74709443df1d627b6d89af5141");
        } else if (methodManager.getAPICallMetricMonitor() != null) {
            methodManager.getAPICallMetricMonitor().jsAPICallInvokeEnd(apiName, success, message);
        }
    }
}

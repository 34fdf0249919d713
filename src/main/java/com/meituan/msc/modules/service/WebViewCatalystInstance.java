/*
 * Runs a JavaScript service layer inside a WebView renderer and exposes it through the
 * CatalystInstance bridge contract. Java-side calls become script strings that call into
 * window.__jsBatchedBridge, and every such string passes through postEvaluate. postEvaluate queues
 * a WebViewLoadTask on the thread executor, and evaluateInWebView loads the content into the
 * renderer with a WebViewCallback built from the instance, the content and the caller's callback.
 * Messages sent back from JavaScript arrive in invokeBatch and go to the IMessageInterface
 * supplied through setMessageInterface. Function calls are held by a PendingJSCallManager until
 * notifyContextReady runs, and the destroyed flag, which destroy sets once, makes callFunction and
 * invokeCallback drop their work. Most methods first ask PatchProxy.isSupport and, when it answers
 * true, hand the call to PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.msc.modules.service;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.meituan.msc.jse.bridge.CatalystInstance;
import com.meituan.msc.jse.bridge.IMessageInterface;
import com.meituan.msc.jse.bridge.JSFunctionCaller;
import com.meituan.msc.jse.bridge.JavaCallback;
import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.JavaScriptModuleRegistry;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.jse.bridge.NativeArray;
import com.meituan.msc.jse.bridge.NativeModuleCallExceptionHandler;
import com.meituan.msc.jse.bridge.PendingJSCall;
import com.meituan.msc.jse.bridge.PendingJSCallExecutor;
import com.meituan.msc.jse.bridge.PendingJSCallManager;
import com.meituan.msc.jse.bridge.queue.QueueThreadExceptionHandler;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationImpl;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;
import com.meituan.msc.jse.common.futures.SimpleSettableFuture;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.webview.PageContent;
import com.meituan.msc.modules.page.render.webview.StringPageContent;
import com.meituan.msc.modules.page.render.webview.WebViewRenderer;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plays three roles at once: bridge instance, executor for released pending calls and exception
 * handler for its own queue threads. The constructor passes this object into both the queue
 * configuration and the pending call manager.
 */
public class WebViewCatalystInstance implements CatalystInstance, PendingJSCallExecutor, QueueThreadExceptionHandler {
    /**
     * Static value shared by every guarded method; each of them passes it with its argument array
     * to PatchProxy.isSupport before deciding whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the identity hash, so two instances log under different tags, for example
     * WebViewCatalystInstance@1b6d3586.
     */
    public String logTag;
    private ReactQueueConfiguration queueConfiguration;
    private ThreadExecutor threadExecutor;
    private WebViewRenderer webView;
    private JavaScriptModuleRegistry moduleRegistry;
    private PendingJSCallManager pendingCallManager;
    /**
     * Volatile because destroy writes it on the UI thread while callFunction,
     * invokeCallbackIfAlive and the JavaScript interface thread read it.
     */
    private volatile boolean destroyed;
    /**
     * May be null; getJSModule then falls back to this instance as the caller.
     */
    private JSFunctionCaller functionCaller;
    private NativeModuleCallExceptionHandler exceptionHandler;
    /**
     * Stays null until setMessageInterface is called, and invokeBatch drops every message while it
     * is null.
     */
    private IMessageInterface messageInterface;

    /**
     * Field order matters: the queue configuration must exist before the dispatcher that wraps it,
     * and the renderer is created last because evaluateScript is handed this instance, whose other
     * fields are all set by then.
     */
    @UiThread
    public WebViewCatalystInstance(Context context, AppEngine appEngine,
            ReactQueueConfigurationSpec reactQueueConfigurationSpec, JSFunctionCaller jsFunctionCaller,
            NativeModuleCallExceptionHandler exceptionHandler) {
        Object[] objArr = {context, appEngine, reactQueueConfigurationSpec, jsFunctionCaller, exceptionHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d3b5e0fa41f989cb342fbdbc408bbd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d3b5e0fa41f989cb342fbdbc408bbd5");
            return;
        }
        this.logTag = "WebViewCatalystInstance@" + Integer.toHexString(hashCode());
        this.destroyed = false;
        // Passing this as the QueueThreadExceptionHandler sends failures on the queue threads to
        // handleException, which forwards them to the handler supplied by the caller.
        this.queueConfiguration = ReactQueueConfigurationImpl.create(reactQueueConfigurationSpec, this);
        this.threadExecutor = new MessageQueueDispatcher(this.queueConfiguration);
        this.moduleRegistry = new JavaScriptModuleRegistry();
        // The manager receives this instance as its PendingJSCallExecutor, so any call it releases
        // comes back through execute.
        this.pendingCallManager = new PendingJSCallManager(this);
        this.functionCaller = jsFunctionCaller;
        this.exceptionHandler = exceptionHandler;
        this.webView = createWebView(context, appEngine);
        // Hands this instance and the name WebViewServiceBridge to the renderer before any script
        // is queued.
        this.webView.evaluateScript(this, "WebViewServiceBridge");
    }

    /**
     * If the factory throws any Exception, a FallbackWebViewRenderer is returned instead, so a
     * renderer failure does not abort construction of the instance.
     */
    private static WebViewRenderer createWebView(Context context, AppEngine appEngine) {
        Object[] objArr = {context, appEngine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "471f2b33afadb0f325bf8c59e15a752a", 4611686018427387904L)) {
            return (WebViewRenderer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "471f2b33afadb0f325bf8c59e15a752a");
        }
        try {
            return appEngine.webViewFactory.createWebView(context, appEngine.getWebViewConfig(), "msc-service");
        } catch (Exception e) {
            return new com.meituan.msc.modules.page.render.webview.impl.FallbackWebViewRenderer();
        }
    }

    /**
     * Forwards the values to ErrorReporter under this instance's logTag.
     */
    private void log(Object... obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74b350ced141aaa0e4c9e03fe733a693", 4611686018427387904L)) {
            ErrorReporter.log(this.logTag, obj);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74b350ced141aaa0e4c9e03fe733a693");
    }

    /**
     * Once set, invokeBatch, flushBatch and flushCallbackBatch forward JavaScript message batches
     * to this interface.
     */
    public void setMessageInterface(IMessageInterface iMessageInterface) {
        this.messageInterface = iMessageInterface;
    }

    /**
     * Only the first call has an effect: it sets the flag right away, so work checked afterwards
     * is dropped, and then passes the rest of the teardown to a background task. Any later call
     * does nothing.
     */
    @UiThread
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8b3b3f7d94c9ae49897151f5b59da48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8b3b3f7d94c9ae49897151f5b59da48");
            return;
        }
        if (!this.destroyed) {
            this.destroyed = true;
            this.threadExecutor.runInBackground(ServiceRunnableR.create(this));
        }
    }

    /**
     * Takes the instance as a parameter and posts a ServiceTaskRunnable built from it to the UI
     * thread.
     */
    public static void runReleaseTask(WebViewCatalystInstance instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e246f5cca96b6c92b05cd754495a2cee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e246f5cca96b6c92b05cd754495a2cee");
        } else {
            instance.threadExecutor.runOnUiThread(ServiceTaskRunnable.create(instance));
        }
    }

    /**
     * Queues a ServiceCallRunnable for the instance on the executor with execute, not on the UI or
     * background path.
     */
    public static void runStartTask(WebViewCatalystInstance instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "da94a96a98fa643befcccc507cd82983", 4611686018427387904L)) {
            instance.threadExecutor.execute(ServiceCallRunnable.create(instance));
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "da94a96a98fa643befcccc507cd82983");
        }
    }

    /**
     * Releases the renderer on the calling thread first, then destroys the queue configuration on
     * an AsyncTask thread, so the queue threads are torn down only after the WebView has been
     * released.
     */
    public static void stopWebViewAsync(WebViewCatalystInstance instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "516f9f39d0bd4ecd37ce3601c64138d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "516f9f39d0bd4ecd37ce3601c64138d7");
            return;
        }
        instance.webView.release();
        AsyncTask.execute(QueueDestroyRunnable.create(instance.queueConfiguration));
    }

    /**
     * Logs "destroyed" on every query once the flag is set, so each call that callFunction or
     * invokeCallbackIfAlive drops leaves a log line.
     */
    public boolean isDestroyed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66644eaf07161f378b7ae0ef1de464c0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66644eaf07161f378b7ae0ef1de464c0")).booleanValue();
        }
        if (this.destroyed) {
            log("destroyed");
        }
        return this.destroyed;
    }

    public ReactQueueConfiguration getReactQueueConfiguration() {
        return this.queueConfiguration;
    }

    /**
     * Builds an assignment script and evaluates it with no callback; key "env" and value "prod"
     * give env='prod'. The value is placed inside single quotes as it stands.
     */
    public void setGlobalVariableString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f25383c4a98cf5d1c600c2704ba277b3", 4611686018427387904L)) {
            postEvaluate(StringPageContent.create(String.format("%s='%s'", key, value)), null);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f25383c4a98cf5d1c600c2704ba277b3");
        }
    }

    public int bizCacheAdd(String key, String biz) {
        return 0;
    }

    /**
     * Tells the pending call manager to accept calls. callFunction feeds that manager, and the
     * manager runs released calls through execute.
     */
    public void notifyContextReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "583508ea817a6075d6d28e7254a5da99", 4611686018427387904L)) {
            this.pendingCallManager.acceptCalls();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "583508ea817a6075d6d28e7254a5da99");
        }
    }

    /**
     * After destroy the call is dropped. Otherwise it is wrapped in a PendingJSCall and given to
     * the manager, which decides whether it is held or accepted.
     */
    public void callFunction(String jsNamespace, String jsMethod, JSONArray jsArgumentsJson) {
        Object[] objArr = {jsNamespace, jsMethod, jsArgumentsJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa2f3572d63984986574774c8f67e5b6", 4611686018427387904L)) {
            if (!isDestroyed()) {
                this.pendingCallManager.cacheOrAcceptCall(new PendingJSCall(jsNamespace, jsMethod, jsArgumentsJson));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa2f3572d63984986574774c8f67e5b6");
        }
    }

    /**
     * Turns the JSON array into its text form before the liveness check, so arguments must not be
     * null even after destroy.
     */
    public void invokeCallback(int callbackKey, JSONArray arguments) {
        Object[] objArr = {Integer.valueOf(callbackKey), arguments};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5cf8cc9aec5a37e33fb812e8a8bbe4ff", 4611686018427387904L)) {
            invokeCallbackIfAlive(callbackKey, arguments.toString());
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5cf8cc9aec5a37e33fb812e8a8bbe4ff");
        }
    }

    /**
     * Checks liveness here rather than in invokeJsCallback, so invokeJsCallback called directly
     * still evaluates after destroy.
     */
    private void invokeCallbackIfAlive(int callbackKey, String callbackArguments) {
        Object[] objArr = {Integer.valueOf(callbackKey), callbackArguments};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e62ea6f9dd26a8c3db71359abe482535", 4611686018427387904L)) {
            if (!isDestroyed()) {
                invokeJsCallback(callbackKey, callbackArguments, null);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e62ea6f9dd26a8c3db71359abe482535");
        }
    }

    /**
     * The registry builds the module proxy around the injected function caller if there is one,
     * otherwise around this instance.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc6996973c0d1c22a7a8c3eeb8df0dd2", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc6996973c0d1c22a7a8c3eeb8df0dd2");
        }
        JavaScriptModuleRegistry javaScriptModuleRegistry = this.moduleRegistry;
        JSFunctionCaller jSFunctionCaller = this.functionCaller;
        if (jSFunctionCaller == null) {
            jSFunctionCaller = this;
        }
        return javaScriptModuleRegistry.getJavaScriptModule(jSFunctionCaller, cls);
    }

    public String getName() {
        return "WebView";
    }

    /**
     * Registers the Java functions on the renderer straight away on the calling thread, unlike
     * registerJSObject, which goes through the executor.
     */
    public static void addJavaFunctions(WebViewCatalystInstance instance, JavaFunctionsInterface javaFunctionsInterface, String str) {
        Object[] objArr = {instance, javaFunctionsInterface, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3eed105382030b4e29f5a5c049f9f7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3eed105382030b4e29f5a5c049f9f7ac");
            return;
        }
        instance.webView.registerJavaFunctions(javaFunctionsInterface, str);
    }

    public void registerJavaCallback(String functionName, JavaCallback callback) {
    }

    /**
     * Registration is queued as a BridgeFunctionsRunnable on the executor, so it takes effect only
     * when that task runs, after any work queued before it.
     */
    public void registerJSObject(String objectName, JavaFunctionsInterface functionsInterface) {
        Object[] objArr = {objectName, functionsInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e57c2962030fa1fc2d1f48c3ec8c189b", 4611686018427387904L)) {
            this.threadExecutor.execute(BridgeFunctionsRunnable.create(this, functionsInterface, objectName));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e57c2962030fa1fc2d1f48c3ec8c189b");
        }
    }

    /**
     * Returns null at once if any of the three strings is null or empty; otherwise it blocks the
     * caller until the script result arrives.
     */
    public String executeJSFunction(String objectName, String method, String parameter) {
        Object[] objArr = {objectName, method, parameter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b9c103f5668c2758cb6b2e69ee9f464", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b9c103f5668c2758cb6b2e69ee9f464");
        } else if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty(method) || TextUtils.isEmpty(parameter)) {
            return null;
        } else {
            return callFunctionSync(objectName, method, parameter);
        }
    }

    /**
     * The parameter is placed unquoted into the call script, so it must already be a valid
     * JavaScript expression such as a JSON array. The calling thread waits on the future; an
     * interrupt or an ExecutionException is turned into a null result.
     */
    private String callFunctionSync(String objectName, String method, String parameter) {
        Object[] objArr = {objectName, method, parameter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "331d4f68675baf5056a5380c649b9e55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "331d4f68675baf5056a5380c649b9e55");
        }
        SimpleSettableFuture<String> simpleSettableFuture = new SimpleSettableFuture<>();
        callJsFunction(objectName, method, parameter, FutureValueCallback.create(simpleSettableFuture));
        try {
            return (String) simpleSettableFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Needs all five strings non-empty and parameter parseable as a JSON array, otherwise it
     * returns null. index1 and index2 overwrite the first two elements: parameter ["x","y",3] with
     * "a" and "b" becomes ["a","b",3], while [] becomes ["a","b"] because JSONArray pads to the
     * index.
     */
    public String executeListFunction(String objectName, String method, String index1, String index2, String parameter) {
        Object[] objArr = {objectName, method, index1, index2, parameter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3545222287b03ec088199d6f82f14f3d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3545222287b03ec088199d6f82f14f3d");
        }
        if (!TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(method)) {
            if (!TextUtils.isEmpty(index1)) {
                if (!TextUtils.isEmpty(index2)) {
                    if (TextUtils.isEmpty(parameter)) {
                        return null;
                    }
                    try {
                        JSONArray jSONArray = new JSONArray(parameter);
                        jSONArray.put(0, index1);
                        jSONArray.put(1, index2);
                        return callFunctionSync(objectName, method, jSONArray.toString());
                    } catch (JSONException e) {
                        return null;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Uses only the bytes: the URLs, the code cache callback and syncLoad do not change the
     * behaviour, and evaluation always blocks until a result arrives.
     */
    public String evaluateJavaScript(byte[] bytes, String sourceUrl, String sourceURL, LoadJSCodeCacheCallback loadJSCodeCacheCallback, boolean syncLoad) {
        Object[] objArr = {bytes, sourceUrl, sourceURL, loadJSCodeCacheCallback, new Byte(syncLoad ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bc144697b0530dd074224a8995e599f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bc144697b0530dd074224a8995e599f");
        }
        return evaluateSync(bytes);
    }

    public String evaluateJSNative(String script, String url, String base64ScriptContent, String bundle, String fileName, boolean isV8Inspector, LoadJSCodeCacheCallback jsCodeCacheCallback, boolean isBundle) {
        return null;
    }

    /**
     * Treats null, the empty string and the text null in any letter case as empty; "NULL" counts
     * as empty, while " " does not.
     */
    private static boolean isEmptyMessage(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8bfd623b3ca92c1cf0ab8d14612dc59e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8bfd623b3ca92c1cf0ab8d14612dc59e")).booleanValue();
        }
        return message == null || message.length() <= 0 || "null".equalsIgnoreCase(message);
    }

    public void changeV8InspectorName(String debuggerName) {
    }

    /**
     * Exposed to page script through JavascriptInterface, so the WebView calls it on its own
     * bridge thread, not the UI thread. Empty messages, and every message that arrives before
     * setMessageInterface, are dropped without any error.
     */
    @JavascriptInterface
    public void invokeBatch(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a232ec1587fe5458a0240066d29b11b4", 4611686018427387904L)) {
            if (isEmptyMessage(message)) {
                return;
            }
            IMessageInterface iMessageInterface = this.messageInterface;
            if (iMessageInterface == null) {
                return;
            }
            iMessageInterface.batchInvoke(message);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a232ec1587fe5458a0240066d29b11b4");
    }

    public void garbageCollect() {
    }

    /**
     * The callback key is quoted and the arguments are placed raw; key 7 with arguments [1] gives
     * javascript:window.__jsBatchedBridge.invokeCallbackAndReturnFlushedQueue('7', [1]). The
     * result goes to a ServiceValueCallback built around the caller's callback, which may be null.
     */
    public void invokeJsCallback(int i, String str, ValueCallback<String> valueCallback) {
        Object[] objArr = {Integer.valueOf(i), str, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08db16babd3c2e8094c34698ab83260c", 4611686018427387904L)) {
            postEvaluate(StringPageContent.create(String.format("javascript:window.__jsBatchedBridge.invokeCallbackAndReturnFlushedQueue('%s', %s)", new Object[]{Integer.valueOf(i), str})), ServiceValueCallback.create(this, valueCallback));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08db16babd3c2e8094c34698ab83260c");
        }
    }

    /**
     * Gives the script result to the caller's callback first, if there is one, then posts a
     * ServiceNamedRunnable carrying the same string to the UI thread, so the posted work runs
     * after the callback has returned.
     */
    public static void postCallbackResult(WebViewCatalystInstance instance, ValueCallback valueCallback, String s) {
        Object[] objArr = {instance, valueCallback, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72bbeee71a99198b354bbf991b1b9f8d", 4611686018427387904L)) {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(s);
            }
            instance.threadExecutor.runOnUiThread(ServiceNamedRunnable.create(instance, s));
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72bbeee71a99198b354bbf991b1b9f8d");
        }
    }

    /**
     * The first two values are quoted and options are placed raw; "Mod", "run" and [1] give
     * javascript:window.__jsBatchedBridge.callFunctionReturnFlushedQueue('Mod', 'run', [1]). A
     * quote inside functionInfo or contextInfo ends up in the script as it stands.
     */
    public void callJsFunction(String functionInfo, String contextInfo, String options, ValueCallback<String> valueCallback) {
        Object[] objArr = {functionInfo, contextInfo, options, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0803d8a82bda32a7a6e5c8909a3f6d7d", 4611686018427387904L)) {
            postEvaluate(StringPageContent.create(String.format("javascript:window.__jsBatchedBridge.callFunctionReturnFlushedQueue('%s', '%s', %s)", new Object[]{functionInfo, contextInfo, options})), ServiceStringCallback.create(this, valueCallback));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0803d8a82bda32a7a6e5c8909a3f6d7d");
        }
    }

    /**
     * Passes a returned string to invokeBatch, so empty results and those that arrive before the
     * message interface is set are dropped there.
     */
    public static void flushCallbackBatch(WebViewCatalystInstance instance, String s) {
        Object[] objArr = {instance, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "774b3bb517d8e9490f940fdb15994bfc", 4611686018427387904L)) {
            instance.invokeBatch(s);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "774b3bb517d8e9490f940fdb15994bfc");
        }
    }

    /**
     * Same order as postCallbackResult: the caller's callback runs first, then a ScriptTask
     * carrying the result is posted to the UI thread.
     */
    public static void postJsResult(WebViewCatalystInstance instance, ValueCallback valueCallback, String s) {
        Object[] objArr = {instance, valueCallback, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e07dfdc540a6ebea728dac7cb6808e2c", 4611686018427387904L)) {
            if (valueCallback != null) {
                valueCallback.onReceiveValue(s);
            }
            instance.threadExecutor.runOnUiThread(ScriptTask.create(instance, s));
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e07dfdc540a6ebea728dac7cb6808e2c");
    }

    /**
     * Same forwarding as flushCallbackBatch: the string goes to invokeBatch with its empty-message
     * and null-interface checks.
     */
    public static void flushBatch(WebViewCatalystInstance instance, String s) {
        Object[] objArr = {instance, s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "913febd3c222c2b7e0198f3f61f02b49", 4611686018427387904L)) {
            instance.invokeBatch(s);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "913febd3c222c2b7e0198f3f61f02b49");
        }
    }

    /**
     * Single queueing point for all script evaluation; scripts reach the renderer only through
     * tasks on the executor and never straight from the calling thread.
     */
    private void postEvaluate(PageContent pageContent, ValueCallback<String> valueCallback) {
        Object[] objArr = {pageContent, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a80be09430782f7e8d6cceb794e0e7e", 4611686018427387904L)) {
            this.threadExecutor.execute(WebViewLoadTask.create(this, pageContent, valueCallback));
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a80be09430782f7e8d6cceb794e0e7e");
        }
    }

    /**
     * Loads the content into the renderer on whatever thread runs the load task, and wraps the
     * caller's callback in a WebViewCallback that also keeps the instance and the content.
     */
    public static void evaluateInWebView(WebViewCatalystInstance instance, PageContent pageContent, ValueCallback valueCallback) {
        Object[] objArr = {instance, pageContent, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b560fb79994426369470723e3792e9de", 4611686018427387904L)) {
            instance.webView.loadPageWithCallback(pageContent, WebViewCallback.create(instance, pageContent, valueCallback));
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b560fb79994426369470723e3792e9de");
    }

    /**
     * Logs the script and its value on separate lines before handing the value to the caller's
     * callback; with a null callback the value is only logged.
     */
    public static void onEvaluateResult(WebViewCatalystInstance instance, PageContent pageContent, ValueCallback valueCallback, String str) {
        Object[] objArr = {instance, pageContent, valueCallback, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f6981edd9ad4e03c9cc50bbaa6bea78", 4611686018427387904L)) {
            instance.log("evaluateJavascript, script:", pageContent);
            instance.log("evaluateJavascript, value:", str);
            if (valueCallback != null) {
                valueCallback.onReceiveValue(str);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f6981edd9ad4e03c9cc50bbaa6bea78");
    }

    /**
     * Decodes the bytes with the platform default charset, queues them like any other script, and
     * blocks until the future completes; an interrupt or an ExecutionException gives null.
     */
    private String evaluateSync(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f53297b3899c4229387d5971af8ed9c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f53297b3899c4229387d5971af8ed9c4");
        }
        SimpleSettableFuture<String> simpleSettableFuture = new SimpleSettableFuture<>();
        postEvaluate(StringPageContent.create(new String(bArr)), FutureCallback.create(simpleSettableFuture));
        try {
            return (String) simpleSettableFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    /**
     * Runs a call the pending manager released, with no callback; the call's arguments string is
     * placed raw, like options in callJsFunction.
     */
    public void execute(PendingJSCall pendingJSCall) {
        Object[] objArr = {pendingJSCall};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a4e92502403de6dfaba81a896669a1b", 4611686018427387904L)) {
            callJsFunction(pendingJSCall.mModule, pendingJSCall.mMethod, pendingJSCall.argumentsString(), null);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a4e92502403de6dfaba81a896669a1b");
        }
    }

    /**
     * Forwards every queue-thread failure to the handler given to the constructor, because this
     * instance was registered as the queue's exception handler.
     */
    public void handleException(Exception e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c66e3a0fad9a5cf0b61f0f7fe1c762c2", 4611686018427387904L)) {
            this.exceptionHandler.handleException(e);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c66e3a0fad9a5cf0b61f0f7fe1c762c2");
        }
    }

    public void handleMemoryPressure(int level) {
    }

    public void startCPUProfiling(String str, int i) {
    }

    public void stopCPUProfiling(String str, String str2) {
    }

    public void invokeCallback(int i, NativeArray nativeArray) {
    }

    public long getJSRuntimePtr() {
        return -1;
    }

    public long getMemoryUsage() {
        return 0;
    }
}

/*
 * Lets JS handlers run against a plain WebView and Context instead of a full web container.
 * Handlers are stored by method name through putJsHandler and found again by getJsHandler.
 * Subscribers receive publish events keyed by action. Registered callbacks fire when loadJs runs a
 * script starting with "javascript:window" whose first single-quoted token names them. Most UI and
 * navigation methods of the interface do nothing or return null, empty or fixed values. register
 * hands this host to JsHandlerFactory.addJsHost and unregister removes it.
 */
package com.dianping.bridge.jshost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.bridge.callback.JsCallback;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsHost implements JsHost {
    /**
     * Read by loadJs and getWebView; while it is null, loadJs runs no script but still parses it
     * for callbacks.
     */
    public WebView webView;
    protected Context context;
    /**
     * Keyed by each handler's jsBean method, so a later handler for the same method replaces the
     * earlier one.
     */
    protected Map<String, JsHandler> handlers;
    /**
     * One handler per action key; subscribing again under the same key replaces the previous
     * handler.
     */
    protected HashMap<String, JsHandler> subscribers;
    /**
     * Keyed by the method name that loadJs pulls out of the first single-quoted token of a script.
     */
    private HashMap<String, JsCallback> callbacks;

    public WebJsHost() {
        callbacks = new HashMap<>();
        subscribers = new HashMap<>();
        handlers = new HashMap<>();
    }

    /**
     * Only an Activity context makes startActivityForResult, finish, isActivated and screen
     * capture do real work.
     */
    public WebJsHost(Context context) {
        callbacks = new HashMap<>();
        subscribers = new HashMap<>();
        handlers = new HashMap<>();
        this.context = context;
    }

    public void register() {
        JsHandlerFactory.addJsHost(this);
    }

    public void unregister() {
        JsHandlerFactory.removeJsHost(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Registering a second callback for the same method replaces the first.
     */
    public void addCallback(String method, JsCallback jsCallback) {
        callbacks.put(method, jsCallback);
    }

    /**
     * Forwards the result to each stored handler, skipping any stored under a null or empty method
     * name.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, JsHandler> entry : handlers.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the same skip rule as dispatchActivityResult, so handlers under a null or empty key
     * never get onDestroy.
     */
    public void destroyHandlers() {
        for (Map.Entry<String, JsHandler> entry : handlers.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onDestroy();
        }
    }

    /**
     * Draws the window's decor view into an RGB_565 bitmap of the same size, e.g. 1080x1920 for a
     * full-screen view. Without an activity or window it returns a 1x1 ALPHA_8 bitmap instead.
     */
    private static Bitmap captureScreen(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    }

    @Override
    public ITitleBar getTitleBarHost() {
        return null;
    }

    @Override
    public void replaceTitleBar(BaseTitleBar baseTitleBar) {

    }

    @Override
    public LinearLayout getLayWeb() {
        return null;
    }

    @Override
    public FrameLayout getLayVideo() {
        return null;
    }

    @Override
    public TextView getTvUrl() {
        return null;
    }

    @Override
    public JSONObject getWebViewEnv() {
        return new JSONObject();
    }

    @Override
    public TitansUIManager getUIManager() {
        return null;
    }

    @Override
    public void setUIManager(TitansUIManager baseLayer) {

    }

    @Override
    public void showMask() {

    }

    @Override
    public void startActivity(Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A non-Activity context falls back to a plain start, so the requestCode is dropped and no
        // result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void loadJs(String javaScript) {
        if (TextUtils.isEmpty(javaScript)) {
            return;
        }
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // evaluateJavascript takes bare code, so the 11-character "javascript:" prefix is
                // cut, e.g. "javascript:foo()" becomes "foo()". Both loadUrl paths keep the
                // prefixed string.
                String script = javaScript.startsWith("javascript:") ? javaScript.substring(11) : javaScript;
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Throwable er) {
                    webView.loadUrl(javaScript);
                }
            } else {
                webView.loadUrl(javaScript);
            }
        }
        //处理callback
        if (javaScript.startsWith("javascript:window")) {
            String method = "";
            String jso = "";
            if (javaScript.contains("'")) {
                String strs[] = javaScript.split("'");
                if (strs.length > 1) {
                    method = strs[1];
                }
            }
            if (javaScript.contains("{") && javaScript.contains("}")) {
                jso = javaScript.substring(javaScript.indexOf("{"), javaScript.lastIndexOf("}") + 1);
            }
            if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(jso)) {
                JSONObject data = new JSONObject();
                try {
                    // If parsing fails, data stays an empty object and the callback still fires.
                    data = new JSONObject(jso);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsCallback callback = callbacks.get(method);
                if (callback != null) {
                    callback.onCallback(data, method);
                }
            }
        }
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {

    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders, boolean isServerRedirect) {

    }

    /**
     * Runs the task at once on the caller's thread instead of queueing it.
     */
    @Override
    public void post(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int getWebTimeout() {
        return 0;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        // Every Activity-dependent method goes through this cast, so a non-Activity context makes
        // them no-ops or false.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public boolean isActivated() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void share() {

    }

    /**
     * The bitmap is always reported with JPEG format. An OutOfMemoryError while creating or
     * drawing it is turned into onOOM.
     */
    @Override
    public void getCapture(String callbackId, CaptureJsHandler.BitmapCallbackListener listener) {
        try {
            if (context instanceof Activity) {
                listener.onGetBitmap(captureScreen((Activity) context), Bitmap.CompressFormat.JPEG);
            } else {
                listener.onGetBitmap(captureScreen(null), Bitmap.CompressFormat.JPEG);
            }
        } catch (OutOfMemoryError error) {
            listener.onOOM();
        }
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public JSONObject getResult() {
        return null;
    }

    @Override
    public JsHandler getJsHandler(String method) {
        return handlers.get(method);
    }

    @Override
    public boolean isInWhiteList(String url) {
        return true;
    }

    @Override
    public void resetJsHandler() {
    }

    @Override
    public void putJsHandler(JsHandler jsHandler) {
        // Stores the handler under its jsBean method so getJsHandler and the activity-result and
        // destroy loops can reach it.
        handlers.put(jsHandler.jsBean().method, jsHandler);
    }

    @Override
    public void subscribe(String key, JsHandler jsHandler) {
        subscribers.put(key, jsHandler);
    }

    @Override
    public void unsubscribe(String key) {
        subscribers.remove(key);
    }

    @Override
    public void publish(String action) {
        // A JSONException from put is ignored and the event is still published.
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
        } catch (JSONException e) {
        }
        publish(data);
    }

    @Override
    public void publish(JSONObject data) {
        try {
            // Overwrites any existing status with "action". An object without an action looks up
            // the subscriber under the empty key, because optString returns "".
            data.put("status", "action");
        } catch (JSONException e) {
        }
        JsHandler jsHandler = subscribers.get(data.optString("action"));
        if (jsHandler != null) {
            jsHandler.jsCallback(data);
        }
    }

    @Override
    public void goBack() {
        // Back navigation simply closes the activity, if there is one.
        finish();
    }

    @Override
    public boolean isOnScroll() {
        return false;
    }

    @Override
    public void setOnScroll(boolean onscroll) {

    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setUrl(String url) {

    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public void hiddenWindow() {

    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public boolean isBtnCloseShow() {
        return false;
    }

    @Override
    public boolean isShowTitlebarOnReceivedError() {
        return false;
    }

    @Override
    public String requestId() {
        return "";
    }

    @Override
    public void onWebViewTitleReceived(String title) {

    }
}

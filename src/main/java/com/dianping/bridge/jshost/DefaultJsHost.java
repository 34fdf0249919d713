/*
 * A JsHost that keeps JS handlers keyed by method name, one subscriber handler per message, and
 * native BridgeCallbacks keyed by call id. register and unregister add this host to
 * JsHandlerFactory and remove it again. loadJs runs script in webView when one is set, then parses
 * "javascript:window" strings for a call id and JSON payload and passes them to the callback
 * stored under that id with putCallback. Work that needs an Activity first checks whether context
 * is one, and most page and UI methods do nothing or return empty, null, false or zero.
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

import com.dianping.bridge.callback.BridgeCallback;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Titans jsHost的默认实现
 */
public class DefaultJsHost implements JsHost {
    protected Context context;
    protected Map<String, JsHandler> jsHandlers;
    public WebView webView;
    /**
     * Filled only by putCallback and read only in loadJs; entries are never removed, so a callback
     * can fire again for a later script with the same call id.
     */
    private HashMap<String, BridgeCallback> callbacks;
    /**
     * Holds one handler per message, so subscribing the same message again replaces the earlier
     * handler.
     */
    protected HashMap<String, JsHandler> subscribers;
    public DefaultJsHost() {
        callbacks = new HashMap<String, BridgeCallback>();
        subscribers = new HashMap<String, JsHandler>();
        jsHandlers = new HashMap<String, JsHandler>();
    }
    public DefaultJsHost(Context context){
        callbacks = new HashMap<String, BridgeCallback>();
        subscribers = new HashMap<String, JsHandler>();
        jsHandlers = new HashMap<String, JsHandler>();
        this.context = context;
    }
    public void register(){
        JsHandlerFactory.addJsHost(this);
    }
    public void unregister(){
        JsHandlerFactory.removeJsHost(this);
    }
    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public Context getContext() {
        return context;
    }
    @Override
    public void goBack() {
        finish();
    }
    @Override
    public void getCapture(String key, CaptureJsHandler.BitmapCallbackListener bitmapCallbackListener) {
        // Without an Activity context, captureScreen(null) returns a 1x1 ALPHA_8 bitmap, which is
        // still reported as JPEG. Only OutOfMemoryError is turned into onOOM; other errors reach
        // the caller.
        try {
            if (this.context instanceof Activity) {
                Bitmap bitmap = captureScreen((Activity) this.context);
                bitmapCallbackListener.onGetBitmap(bitmap, Bitmap.CompressFormat.JPEG);
            } else {
                bitmapCallbackListener.onGetBitmap(captureScreen(null), Bitmap.CompressFormat.JPEG);
            }
        } catch (OutOfMemoryError e) {
            bitmapCallbackListener.onOOM();
        }
    }
    public JsHandler getJsHandler(String method) {
        return jsHandlers.get(method);
    }

    public void putCallback(String key, BridgeCallback callBack)  {
        callbacks.put(key, callBack);
    }

    @Override
    public void resetJsHandler() {
    }
    @Override
    public void putJsHandler(JsHandler jsHandler) {
        // Keyed by the handler's jsBean().method, so a second handler for the same method replaces
        // the first.
        jsHandlers.put(jsHandler.jsBean().method, jsHandler);
    }

    @Override
    public void subscribe(String msg, JsHandler jsHandler) {
        subscribers.put(msg, jsHandler);
    }
    @Override
    public void unsubscribe(String msg){
        subscribers.remove(msg);
    }
    @Override
    public void publish(String msg){
        // Wraps a bare message as {"action": msg} so both publish overloads share the same lookup.
        JSONObject actionJson = new JSONObject();
        try {
            actionJson.put("action", msg);
        } catch (JSONException ignore) {

        }
        publish(actionJson);

    }
    @Override
    public void publish(JSONObject actionJson){
        try {
            // Sets status to "action", overwriting any status the caller supplied. optString gives
            // "" when action is missing, so only a subscriber under "" would receive such an
            // object.
            actionJson.put("status", "action");
        } catch (JSONException ignore) {

        }
        JsHandler jsHandler = subscribers.get(actionJson.optString("action"));
        if(jsHandler != null){
            jsHandler.jsCallback(actionJson);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to every stored handler; this host does not match it by requestCode.
        Iterator<Map.Entry<String, JsHandler>> iter = jsHandlers.entrySet().iterator();
        Map.Entry<String, JsHandler> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            // Entries with an empty method key are skipped.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchDestroy() {
        // Same walk as dispatchActivityResult, giving every handler with a non-empty key its
        // onDestroy.
        Iterator<Map.Entry<String, JsHandler>> iter = jsHandlers.entrySet().iterator();
        Map.Entry<String, JsHandler> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            entry.getValue().onDestroy();
        }
    }

    @Override
    public void share() {
    }

    @Override
    public void setOnScroll(boolean isOnScroll) {

    }

    @Override
    public JSONObject getResult() {
        return null;
    }

    @Override
    public String getUrl() {
        return "";
    }
    @Override
    public void setUrl(String url) {

    }
    @Override
    public void setTitle(String title) {

    }
    @Override
    public void onWebViewTitleReceived(String title){

    }
    @Override
    public String getTitleText() {
        return "";
    }
    @Override
    public TextView getTvUrl() {
        return null;
    }
    @Override
    public void replaceTitleBar(BaseTitleBar titleBar) {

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
    public void hiddenWindow() {
    }
    @Override
    public void startActivity(Intent intent) {
        // With no context the intent is silently dropped.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Without an Activity context this falls back to a plain startActivity, so requestCode is
        // lost and no result comes back through this call.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
    @Override
    public void finish() {
        // Only an Activity context can be finished; otherwise goBack and finish do nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
    private static Bitmap captureScreen(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            View view = activity.getWindow().getDecorView();
            // Draws the decor view at its current size. RGB_565 uses 2 bytes per pixel, so
            // 1080x1920 needs about 4 MB. Bitmap.createBitmap throws IllegalArgumentException if
            // the view has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } else {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void loadUrl(String url, Map<String, String> headers, boolean reload) {

    }
    @Override
    public TitansUIManager getUIManager() {
        return null;
    }
    @Override
    public void setUIManager(TitansUIManager uiManager) {

    }
    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void loadJs(String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }
        if (webView != null) {
            // From API 19 evaluateJavascript is used. It takes bare script, so the 11-character
            // "javascript:" prefix is stripped. If it throws, the original string goes through
            // loadUrl.
            if (Build.VERSION.SDK_INT >= 19) {
                String script = js.startsWith("javascript:") ? js.substring(11) : js;
                try{
                    webView.evaluateJavascript(script, null);
                } catch (Throwable e) {
                    webView.loadUrl(js);
                }
            } else {
                webView.loadUrl(js);
            }
        }
        // Callback routing runs even when webView is null. For "javascript:window.cb('abc',
        // {\"x\":1})", splitting on the quote gives ["javascript:window.cb(", "abc", ",
        // {\"x\":1})"], so callId is "abc". The JSON is cut from the first "{" to the last "}",
        // giving {"x":1}.
        String callId = "",json = "";
        if (js.startsWith("javascript:window")) {
            if (js.contains("'")) {
                String[] strings = js.split("'");
                if (strings.length > 1) {
                    callId = strings[1];
                }
            }
            if (js.contains("{") && js.contains("}")) {
                json = js.substring(js.indexOf("{"), js.lastIndexOf("}") + 1);
            }
            // Both the call id and the JSON must be non-empty before any callback is looked up.
            if (!(TextUtils.isEmpty(callId) || TextUtils.isEmpty(json))) {
                JSONObject data = new JSONObject();
                try {
                    // If the text fails to parse, data stays an empty JSONObject and the callback
                    // is still invoked with it.
                    data = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BridgeCallback callback = callbacks.get(callId);
                if (callback != null) {
                    callback.onResult(data, callId);
                }
            }
        }
    }

    @Override
    public boolean isInWhiteList(String mUrl) {
        return true;
    }

    @Override
    public void post(Runnable runnable) {
        // Runs the task at once on the calling thread rather than queuing it.
        if (runnable != null) {
            runnable.run();
        }
    }
    @Override
    public JSONObject getWebViewEnv() {
        return new JSONObject();
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public ITitleBar getTitleBarHost() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isShowTitlebarOnReceivedError() {
        return false;
    }

    @Override
    public int getWebTimeout() {
        return 0;
    }

    @Override
    public boolean isOnScroll() {
        return false;
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public boolean isActivated() {
        // True only for an Activity context that is not finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public String requestId() {
        return "";
    }
    @Override
    public void showMask() {

    }
    public Activity getActivity() {
        // Every Activity-dependent method goes through this, so a non-Activity context counts as
        // having no Activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isBtnCloseShow(){
        return false;
    }
}

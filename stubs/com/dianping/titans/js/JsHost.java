// Stand-in for com.dianping.titans (web container, not rebuilt here): the page that bridge calls come from and answers go back to.
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 页面宿主；没有页面的宿主（如 RN 页）不需要的方法取默认实现 */
public interface JsHost {
    Context getContext();

    default Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    String getPackageName();

    void post(Runnable command);

    void getCapture(String key, CaptureJsHandler.BitmapCallbackListener listener);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void finish();

    default void goBack() {
        finish();
    }

    boolean isActivated();

    /** 页面订阅 action 事件，事件经 JsHandlerFactory.publish 送达 handler */
    void subscribe(String action, JsHandler handler);

    void unsubscribe(String action);

    default void publish(String action) {
        JSONObject event = new JSONObject();
        try {
            event.put("action", action);
        } catch (JSONException ignored) {
        }
        publish(event);
    }

    /** 事件送达此页面的订阅者 */
    void publish(JSONObject event);

    /** 换掉页面的标题栏 */
    void replaceTitleBar(BaseTitleBar titleBar);

    /** 在页面里执行一段脚本；桥方法的结果以 javascript:window.X.callback('id',{...}) 送回 */
    void loadJs(String js);

    default JsHandler getJsHandler(String method) {
        return null;
    }

    default void resetJsHandler() {
    }

    default void putJsHandler(JsHandler jsHandler) {
    }

    default void share() {
    }

    default boolean isOnScroll() {
        return false;
    }

    default void setOnScroll(boolean onScroll) {
    }

    default JSONObject getResult() {
        return null;
    }

    default String getUrl() {
        return "";
    }

    default void setUrl(String url) {
    }

    default void setTitle(String title) {
    }

    default void onWebViewTitleReceived(String title) {
    }

    default String getTitleText() {
        return "";
    }

    default TextView getTvUrl() {
        return null;
    }

    default LinearLayout getLayWeb() {
        return null;
    }

    default FrameLayout getLayVideo() {
        return null;
    }

    default void hiddenWindow() {
    }

    default WebView getWebView() {
        return null;
    }

    default void loadUrl(String url) {
    }

    default void loadUrl(String url, Map<String, String> headers) {
        loadUrl(url);
    }

    default void loadUrl(String url, Map<String, String> headers, boolean reload) {
        loadUrl(url, headers);
    }

    default TitansUIManager getUIManager() {
        return null;
    }

    default void setUIManager(TitansUIManager uiManager) {
    }

    default void setBackgroundColor(int color) {
    }

    default boolean isInWhiteList(String url) {
        return false;
    }

    default JSONObject getWebViewEnv() {
        return null;
    }

    default String getVersionName() {
        return "";
    }

    default ITitleBar getTitleBarHost() {
        return null;
    }

    default boolean isDebug() {
        return false;
    }

    default boolean isShowTitlebarOnReceivedError() {
        return false;
    }

    default int getWebTimeout() {
        return 0;
    }

    default boolean isBtnCloseShow() {
        return false;
    }

    default String requestId() {
        return "";
    }

    default void showMask() {
    }
}

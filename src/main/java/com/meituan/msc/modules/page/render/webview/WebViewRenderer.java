/*
 * Contract for a WebView-backed page renderer. It joins the page view and lifecycle contracts with
 * engine binding, page loading, script evaluation and messaging. It also covers scroll and reload
 * control, destroy state, creation and preload metadata, listeners, and user agent and background
 * settings.
 */
package com.meituan.msc.modules.page.render.webview;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.EventHandler;
import com.meituan.msc.modules.manager.ModuleRegistry;
import com.meituan.msc.modules.page.render.PageLifecycle;
import com.meituan.msc.modules.page.render.PageView;

import java.util.List;

/**
 * 渲染层接口
 */
public interface WebViewRenderer extends PageView, PageLifecycle {

    void bindEngine(AppEngine engine);

    void attachManager(ModuleRegistry moduleRegistry, EventHandler nativeEventHandler);

    void loadPage(PageContent pageContent);

    /**
     * Like loadPage, but also takes a nullable callback that receives a string result.
     */
    void loadPageWithCallback(PageContent pageContent, @Nullable ValueCallback<String> activeStorageCallback);

    void evaluateScript(Object objId, String script);

    void postMessage(String moduleName, String methodName, String serviceData, String ignoreMoreCallback, String extra);

    void setScrollY(int scrollY);

    /**
     * Returns the scroll position as a String, while setScrollY takes an int.
     */
    String getScrollY();

    void reload();

    boolean isDestroyed();

    void destroy();

    String getConsoleLogErrorMessage();

    WebViewManager.CreateScene getWebViewCreateScene();

    View getWebView();

    long getCreateTimeMillis();

    String getUrl();

    WebViewPreload.PreloadMode getPreloadState();

    void setPreloadState(WebViewPreload.PreloadMode preloadState);

    long getWebViewInitializationDuration();

    void setCreateScene(WebViewManager.CreateScene createScene);

    void setOnFullScreenListener(CameraErrorListener onFullScreenListener);

    void setOnReloadListener(OnReloadListener onReloadListener);

    void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener);

    String getUserAgentString();

    void setUserAgentString(String ua);

    void setWebViewBackgroundColor(int backgroundColor);

    List<Long> getRenderProcessGoneTimeList();
}

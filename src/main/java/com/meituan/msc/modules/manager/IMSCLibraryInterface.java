/*
 * Declares abstract operations over Android contexts, containers, engines, renderers, page hosts
 * and the JS instance, with no state or default behavior of its own. Most of the operations are
 * overloads of a single name, told apart only by their parameter lists, so which one a caller
 * reaches is fixed at compile time by the static types of its arguments. Every implementer must
 * supply all of them.
 */
package com.meituan.msc.modules.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.lib.interfaces.RendererInterface;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.webview.WebViewHost;
import com.meituan.msc.modules.page.view.PageViewWrapper;

import java.util.Map;

import org.json.JSONArray;

public interface IMSCLibraryInterface {
    void a();

    void a(Context context);

    void a(Context context, Map<String, Object> params);

    void a(ModuleBase moduleBase, String methodName, JSONArray params);

    void a(ModuleRegistry2 moduleRegistry, WebViewHost webViewHost);

    /**
     * screenScale is a boxed Float, so unlike a primitive float its type admits null.
     */
    void a(Float screenScale, BaseRenderer baseRenderer);

    void a(JSInstance jsInstance);

    View a(String appId, String pagePath, AppEngine relatedService, PageHost pageHost, Activity activity, PageViewWrapper pageViewWrapper);

    RendererInterface a(PageHost pageHost, PageViewWrapper wrapper);

    void a(AppContainer appContainer, ViewGroup containerContent, View pageView);

    /**
     * The runnable is annotated non-null, so callers must not pass null.
     */
    void a(AppContainer appContainer, @NonNull Runnable runnable);

    void a(AppContainer appContainer);

    void a(AppEngine appService, String nativeModuleName, int nativeModuleId);

    void a(AppEngine appEngine, String serviceMethodName, String paramsJson, int callbackId);

    void b(AppContainer appContainer);

    void c(AppContainer appContainer);
}

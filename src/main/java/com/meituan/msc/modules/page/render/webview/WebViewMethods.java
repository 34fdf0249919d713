/*
 * Static helpers that forward page events from native code to the page's JavaScript through a
 * renderer. Most fetch the WebViewPageListener module from the renderer and call one of its
 * methods. sendInitialData instead calls the WebViewPageData module by name, can disable FFP
 * detection first, and marks two route timing points.
 */
package com.meituan.msc.modules.page.render.webview;

import android.webkit.ValueCallback;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.modules.container.RouteInfoBindHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewMethods {

    /**
     * 向页面发送初始数据，可选先关闭FFP检测
     */
    public static void sendInitialData(final WebViewRendererBase renderer, final String serviceData, boolean disableFFPDetect) {

        // Issued before the data call, so the disable message goes out ahead of the initial data.
        if (disableFFPDetect) {
            WebViewMethods.disableFFPDetect2(renderer);
        }

        // The service data string becomes the single argument of onInitialData.
        JSONArray args = new JSONArray();
        args.put(serviceData);

        renderer.callJsModule(
                "WebViewPageData",
                "onInitialData",
                args,
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onInitialDataSent(value);
                    }

                    public void onInitialDataSent(String value) {
                        RouteInfoBindHelper.getRouteInfo(renderer.runtime).mark("send_initial_data_to_page_end").report();
                    }
                },
                new StickyHeader() {
                    @Override
                    public void onSent() {
                        RouteInfoBindHelper.getRouteInfo(renderer.runtime).mark("send_initial_data_to_page").report();
                    }
                });
    }

    /**
     * Each notifier here gets the listener through getJSModule on every call and keeps no state
     * between calls.
     */
    public static void notifyPageStart(WebViewRendererBase renderer, String params, String webview) {
        renderer.getJSModule(WebViewPageListener.class).onPageStart(params, webview);
    }

    public static void notifyPageRecycle(WebViewRendererBase renderer) {
        renderer.getJSModule(WebViewPageListener.class).onPageRecycle();
    }

    public static void notifyPagePreload(WebViewRendererBase renderer, JSONObject preloadOption) {
        renderer.getJSModule(WebViewPageListener.class).onPagePreload(preloadOption);
    }

    public static void notifyUserTapBackToTop(WebViewRendererBase renderer) {
        renderer.getJSModule(WebViewPageListener.class).onUserTapBackToTop();
    }

    public static void checkWhiteScreen(WebViewRendererBase renderer) {
        renderer.getJSModule(WebViewPageListener.class).onCheckWhiteScreen();
    }

    public static void disableFFPDetect2(WebViewRendererBase renderer) {
        renderer.getJSModule(WebViewPageListener.class).disableFFPDetect();
    }

    public static void notifyResourcePreload(WebViewRendererBase renderer, JSONObject preloadOption) {
        renderer.getJSModule(WebViewPageListener.class).onResourcePreload(preloadOption);
    }

    public static void notifyPageDetach(WebViewRendererBase renderer) {
        renderer.getJSModule(WebViewPageListener.class).onPageDetach();
    }

    public static void notifyScreenAdaptationChange(WebViewRendererBase renderer, Object style) {
        renderer.getJSModule(WebViewPageListener.class).onScreenAdaptationChange(style);
    }

    public static void notifyReceiveFFPParams(WebViewRendererBase renderer, JSONObject ffpParams) {
        renderer.getJSModule(WebViewPageListener.class).onReceiveFFPParams(ffpParams);
    }

    /**
     * Calls made on the module returned by getJSModule go to the page's JavaScript, carrying the
     * string, JSON or object values passed by the helpers above.
     */
    public interface WebViewPageListener extends JavaScriptModule {
        void onPageStart(String params, String webview);

        void onPageRecycle();

        void onPagePreload(JSONObject preloadOption);

        void onResourcePreload(JSONObject preloadOption);

        void onUserTapBackToTop();

        void onCheckWhiteScreen();

        void onPageDetach();

        void startFFPDetect();

        void disableFFPDetect();

        void onScreenAdaptationChange(Object style);

        void onReceiveFFPParams(JSONObject ffpParams);
    }
}

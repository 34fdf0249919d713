/*
 * Pushes a changed screen scale factor to the logic layer, to the current page when a WebView
 * renders it, and to native rendering through a library interface. dispatchScreenAdaptationChange
 * sends to all three without checking anything first. triggerChangeEventForPages first requires a
 * started engine and a factor that differs from a process-wide cached value, then updates the
 * current page and flags stacked pages for refresh. The static cache is shared by every engine and
 * is rewritten as a side effect of needTriggerChangeEvent.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.MSCLibraryHolder;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.PageListener;
import com.meituan.msc.modules.page.PageStack;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.webview.MSCWebViewRenderer;
import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * @description:屏幕适配事件的发送
 */

public class ScreenAdaptationManager {
    /**
     * Last factor seen by needTriggerChangeEvent; static, so it is shared across engines, and null
     * until the first check.
     */
    private static Float cachedDipScale;

    /**
     * dipScaleFactor: 新的比例因子
     */
    public static void dispatchScreenAdaptationChange(@NonNull AppEngine appEngine, int adaptationType, Float dipScaleFactor) {
        // The host is read once, so both page-side calls target the same page.
        PageHost pageHost = appEngine.getCurrentPageHost();
        //分发给小程序引擎
        triggerChangeEventForService(appEngine, dipScaleFactor, adaptationType);

        //分发给webview页面，比如jspage
        triggerChangeEventForPage(dipScaleFactor, pageHost);

        //分发给原生渲染
        triggerChangeEventForNativeRender(dipScaleFactor, pageHost);
    }

    //分发给下层页面
    public static void triggerChangeEventForPages(AppEngine appEngine, Float dipScaleFactor, PageHost pageHost) {
        // Returning here, before the cache check, leaves the cached factor untouched for an engine
        // that has not started.
        if (appEngine == null || !appEngine.started) {
            return;
        }

        // The check also stores dipScaleFactor as the new cached value, so calling twice with 1.0f
        // sends events only the first time.
        if (!needTriggerChangeEvent(dipScaleFactor)) {
            return;
        }
        triggerChangeEventForPage(dipScaleFactor, pageHost);
        triggerChangeEventForNativeRender(dipScaleFactor, pageHost);
        //所有缓存的页面都需要触发
        ContainerManager containerManager = appEngine.getContainerManager();
        if (containerManager == null) {
            return;
        }
        PageStack mPageStack = containerManager.getPageStack();
        if (mPageStack == null) {
            return;
        }

        List<Page> pages = mPageStack.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        //已经入栈的页面需要标记刷新
        for (Page page : pages) {
            if (page == null) {
                continue;
            }
            PageHost curPageModule = page.getCurPageModule();
            if (curPageModule == null) {
                continue;
            }
            if (curPageModule.shouldRefresh()) {
                page.setNeedRefresh(true);
            }
        }
    }


    //分发给 webview渲染页面//通过PageModule
    public static void triggerChangeEventForPage(@Nonnull Float dipScaleFactor, PageHost pageHost) {
        if (pageHost == null) {
            ErrorReporter.error("ScreenAdaptationEventManager", "triggerChangeEventForPage failed, mCurPageModule is null");
            return;
        }
        PageRenderer renderer = pageHost.getRenderer();
        // Only WebView renderers receive the event; the cast relies on the renderer reporting the
        // WEBVIEW type.
        if (renderer != null && renderer.getRendererType() == PageRenderPhase.WEBVIEW) {
            MSCWebViewRenderer webViewRenderer = (MSCWebViewRenderer) renderer;
            // The payload is the JSON built from the factor, the same form the service receives.
            webViewRenderer.notifyScreenAdaptationChange((Object) ScreenAdaptationUtil.buildScaleJson(dipScaleFactor));
            ErrorReporter.info("ScreenAdaptationEventManager", "triggerChangeEvent for page: " + webViewRenderer.getPagePath() + " dipScaleFactor: " + dipScaleFactor);
        }
    }

    //分发给 両线程框架
    public static void triggerChangeEventForService(AppEngine appEngine, @NonNull Float dipScaleFactor, int adaptationType) {
        if (appEngine == null) {
            ErrorReporter.error("ScreenAdaptationEventManager", "triggerChangeEventForService failed, mRuntime is null");
            return;
        }
        //发给逻辑层
        final PageListener pageListener = appEngine.getModule(PageListener.class);
        if (pageListener != null) {
            pageListener.onScreenAdaptationChange(ScreenAdaptationUtil.buildScaleJson(dipScaleFactor), adaptationType);
            ErrorReporter.info("ScreenAdaptationEventManager", "triggerChangeEvent for service:  dipScaleFactor: " + dipScaleFactor);
        }

    }

    //分发给 原生渲染
    public static void triggerChangeEventForNativeRender(Float dipScaleFactor, PageHost pageHost) {
        //转发给二方库
        if (pageHost == null) {
            ErrorReporter.error("ScreenAdaptationEventManager", "triggerChangeEventForNativeRender failed, mCurPageModule is null");
            return;
        }
        // Non-native hosts return quietly, while a null host logs an error.
        if (PageRenderPhase.NATIVE != pageHost.getRendererType()) {
            return;
        }
        // Without a registered library interface, the native notification is skipped.
        IMSCLibraryInterface libraryInterface = MSCLibraryHolder.getLibraryInterface();
        if (libraryInterface != null) {
            // Native rendering receives the raw factor and the renderer rather than JSON.
            libraryInterface.notifyScreenAdaptationChange(dipScaleFactor, pageHost.getRenderer());
            ErrorReporter.info("ScreenAdaptationEventManager", "triggerChangeEvent for Native:  dipScaleFactor: " + dipScaleFactor);
        }
    }

    //缓存的比例因子，用于判断是否需要重新触发发送
    public static Float getCachedDipScale() {
        return cachedDipScale;
    }

    public static void setCachedDipScale(Float dipScale) {
        ScreenAdaptationManager.cachedDipScale = dipScale;
    }

    //判断是否发送事件
    public static boolean needTriggerChangeEvent(@NonNull Float newDipScale) {
        Float cacheDipScale = getCachedDipScale();
        if (cacheDipScale == null) {
            setCachedDipScale(newDipScale);
            ErrorReporter.info("ScreenAdaptationEventManager", "needTriggerChangeEvent, cacheAdaptationInfo is null");
            return true;
        }
        // Float.equals compares exact bit patterns, so 1.0f against 1.0000001f counts as a change
        // and triggers a resend.
        if (!cacheDipScale.equals(newDipScale)) {
            setCachedDipScale(newDipScale);
            ErrorReporter.info("ScreenAdaptationEventManager", "needTriggerChangeEvent, cache is invalid");
            return true;
        }
        ErrorReporter.info("ScreenAdaptationEventManager", "no needTriggerChangeEvent");
        return false;
    }

}

/*
 * Optionally starts loading the base package into a preloaded WebView during launch. execute takes
 * the package produced by FetchBasePackageTask and passes it to dispatchPreload. That method
 * either starts the preload when both Horn switches allow it or passes the package straight
 * through. In both branches the future is completed with the same package before any preload work
 * finishes, so downstream tasks get the package without waiting on the WebView.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EvalCallback;
import com.meituan.msc.modules.page.render.webview.WebViewPrecreateReporter;
import com.meituan.msc.modules.page.render.webview.WebViewPreload;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public class WebViewPreloadTask extends AovTask<PackageInfoWrapper> {

    public AppEngine engine;
    /**
     * Passed unchanged to the web view manager's preloadBasePackage.
     */
    public boolean forceReload;

    public WebViewPreloadTask(@NonNull com.meituan.msc.modules.engine.AppEngine engine, boolean forceReload) {
        super("WebViewPreloadBaseTask");
        this.engine = engine;
        this.forceReload = forceReload;
    }

    @Override
    public ConcurrentFuture<PackageInfoWrapper> execute(AovTaskContext context) {
        ErrorReporter.info("webviewInjectBase", "preloadBasePackage step3 start");
        PackageInfoWrapper basePackage = context.getResultByClass(FetchBasePackageTask.class);
        final ConcurrentFuture<PackageInfoWrapper> result = new ConcurrentFuture<>();
        dispatchPreload(basePackage, result);
        return result;
    }

    public void dispatchPreload(final PackageInfoWrapper basePackage, final ConcurrentFuture<PackageInfoWrapper> result) {
        if (MSCHornPreloadConfig.isWebViewPreloadEnabled()  && MSCHornPreloadConfig.isBasePackagePreloadEnabled()) {
            preloadBasePackage(basePackage,result);
        } else {
            result.complete(basePackage);
        }
    }

    public void preloadBasePackage(@NonNull PackageInfoWrapper pkg, @NonNull ConcurrentFuture<PackageInfoWrapper> t) {
        ErrorReporter.info("webviewInjectBase","preloadBasePackage step4 start");
        // Completed before the preload call, so the task result does not depend on whether the
        // preload later succeeds or fails.
        t.complete(pkg);
        engine.getWebViewManager().preloadBasePackage(MSCEnvHelper.getContext(), pkg, forceReload, new EvalCallback() {
            @Override
            public void onReceiveValue(Object o) {
                onPreloadResult((String) o);
            }

            @Override
            public void onError(Exception e) {
                // Failure is only logged and reported to the engine reporter under code 105002;
                // the already completed future is untouched.
                ErrorReporter.info("webviewInjectBase","preloadBasePackage step4 exit");
                engine.getReporter().reportError(engine.getReportContext(), 105002,e);
            }

            // On success, the preload singleton is flagged as holding the base package and the
            // precreate reporter records its part-three timing.
            public void onPreloadResult(String s) {
                ErrorReporter.info("webviewInjectBase","preloadBasePackage step4 success");
                WebViewPreload.getInstance().markBasePackageLoaded();
                com.meituan.msc.modules.page.render.webview.WebViewPrecreateReporter.getInstance().recordPart3Time();
            }

        });
    }
}

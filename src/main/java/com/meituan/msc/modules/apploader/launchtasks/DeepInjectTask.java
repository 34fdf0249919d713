/*
 * Injects the logic package for the page being launched into the service engine, as one step in
 * the launch task graph. execute reads the path produced by PathCheckTask when that task is in the
 * context, picks the sub-package that serves the path or falls back to the main package, and hands
 * it to injectSubPackage. The returned future is completed at once, so later tasks never wait for
 * injection. Its outcome is only seen through the reporter events recorded by the load listener.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.PackageLoadListener;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * @Description: deep inject
 **/
public class DeepInjectTask extends AovTask<Void> {

    private com.meituan.msc.modules.engine.AppEngine engine;

    //region Log info
    private String logTag;

    private String successEvent;
    private String failEvent;
    //endregion

    public DeepInjectTask(@NonNull AppEngine engine) {
        super("ServiceDeepInjectTask");
        // The hex hash code suffix keeps log lines from separate instances apart.
        this.logTag = "DeepServiceInjectTask@" + Integer.toHexString(hashCode());
        this.successEvent = "package_load_success";
        this.failEvent = "package_load_fail";
        this.engine = engine;
    }

    @Override
    public ConcurrentFuture<Void> execute(AovTaskContext context) {
        // Stays null when the context holds no PathCheckTask; TextUtils.isEmpty below treats null
        // and an empty string alike.
        String path = null;
        AovTaskNode<?> node = context.findTask(PathCheckTask.class);
        if (node != null) {
            path = context.getResult((PathCheckTask) node);
        }
        path = com.meituan.msc.common.utils.PathUtils.normalizePath(path);
        if (TextUtils.isEmpty(path)) {
            ErrorReporter.info(logTag, "path empty, skip logic inject");
        } else {
            PackageInfoWrapper subPackage = engine.getAppConfig().getSubPackageByPath(path);
            // A path with no matching sub-package is served from the main package; nothing is
            // injected only when the main package is also null.
            if (subPackage == null) {
                subPackage = engine.getAppConfig().getMainPackage();
            }
            if (subPackage != null) {
                ErrorReporter.info(logTag, "start logic inject for path:",path);
                injectSubPackage(subPackage, path);
            }
        }
        // Completed with null no matter what happened above, so injection failures never fail this
        // task.
        ConcurrentFuture<Void> result = new ConcurrentFuture<>();
        result.complete(null);
        return result;
    }

    private void injectSubPackage(PackageInfoWrapper packageInfo, String path) {
        try {
            ServiceEngineModule engineModule = engine.getModule(ServiceEngineModule.class);
            if (engineModule == null) {
                ErrorReporter.info(logTag, "injectSubPackageForLogic module is null");
                return;
            }
            // onPackageStateChanged records the success event, and onPackageEvent records the fail
            // event plus a warning; neither reports back through the future returned by execute.
            engineModule.injectPackage(packageInfo, new PackageLoadListener() {
                @Override
                public void onPackageStateChanged(@NonNull PackageInfoWrapper packageInfo, boolean isBase) {
                    engine.getReporter().record(successEvent);
                }

                @Override
                public void onPackageEvent(@NonNull PackageInfoWrapper packageInfo, AppLoadException ex) {
                    engine.getReporter().record(failEvent);
                    ErrorReporter.warn(logTag, "injectSubPackageForLogic onPackageLoadFail");
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the injection land here; failures reported
            // later arrive through the listener instead.
            ErrorReporter.error(logTag, "logic inject failed", path, e);
        }
    }
}

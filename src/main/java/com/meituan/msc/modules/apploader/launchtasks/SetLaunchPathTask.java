/*
 * Turns the requested launch path into the path actually used, optionally replacing it with a
 * mapped path from the page config. resolveLaunchPath fills a null path from the main path of the
 * AppInfoTask result in the same context, so that task must have completed first, and returns the
 * path unchanged when skipResolve is set. Otherwise it tries the mapped path and then the fallback
 * mapped path, each gated by preferLocal and the config's skip flags, before returning the
 * original path. PathCheckTask reads this result as its launch path.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import android.text.TextUtils;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 解析实际使用的启动路径，可按页面配置替换为映射路径
 */
public class SetLaunchPathTask extends ConstantTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppEngine engine;
    /**
     * Lets the mapped and fallback paths win over the page config's skip flags.
     */
    private boolean preferLocal;
    /**
     * Only read when preferLocal is set: it then makes resolution pass over the mapped path and go
     * on to the fallback.
     */
    private boolean skipVersionCheck;
    private boolean skipResolve;
    
    @Override
    public Object execute(AovTaskContext aovTaskContext) { return resolveLaunchPath(aovTaskContext);}
    
    public SetLaunchPathTask(AppEngine appEngine, String launchPath) {
        super("SetLaunchPath", launchPath);
        Object[] objArr = {appEngine, launchPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5f231e090c7023125d9d489a54835e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5f231e090c7023125d9d489a54835e2");
        } else {
            this.engine = appEngine;
        }
    }
    /**
     * Constructors chain, each adding its flags after the simpler one has set engine and value;
     * flags it leaves out stay false.
     */
    public SetLaunchPathTask(AppEngine appEngine, String launchPath, boolean preferLocal) {
        this(appEngine, launchPath);
        Object[] objArr = {appEngine, launchPath, Byte.valueOf(preferLocal ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd81ab9c4fe0510c337bf0c4d2a703b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd81ab9c4fe0510c337bf0c4d2a703b4");
        } else {
            this.preferLocal = preferLocal;
        }
    }
    public SetLaunchPathTask(AppEngine appEngine, String launchPath, boolean preferLocal, boolean skipVersionCheck, boolean skipResolve) {
        this(appEngine, launchPath, preferLocal);
        Object[] objArr = {appEngine, launchPath, Byte.valueOf(preferLocal ? (byte) 1 : (byte) 0), Byte.valueOf(skipVersionCheck ? (byte) 1 : (byte) 0), Byte.valueOf(skipResolve ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54469dad2d782ef25e99a0c65eb3032c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54469dad2d782ef25e99a0c65eb3032c");
        } else {
            this.skipVersionCheck = skipVersionCheck;
            this.skipResolve = skipResolve;
        }
    }
    
    public String resolveLaunchPath(AovTaskContext aovTaskContext) {
        Object[] objArr = {aovTaskContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b1c29a511a4ec06202578c73f364ee2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b1c29a511a4ec06202578c73f364ee2");
        }
        AovTaskNode appInfoNode = aovTaskContext.findTask(AppInfoTask.class);
        // The main path is stored in value, so later calls reuse it instead of reading AppInfoTask
        // again.
        if (this.value == null && appInfoNode != null) {
            this.value = aovTaskContext.getTaskResult((AppInfoTask) appInfoNode).getMainPath();
        }
        if (this.skipResolve) {
            return (String) this.value;
        }
        PageConfigSource pageConfigSource = this.engine.getPageConfigSource();
        String mappedPath = pageConfigSource.getMappedPath((String) this.value);
        // Rules for a non-empty mapped path: with preferLocal and no skipVersionCheck it is
        // returned; with preferLocal and skipVersionCheck it is passed over; without preferLocal
        // it is returned unless skipMappedPath is true. Example: preferLocal false and
        // skipMappedPath true fall through to the fallback check.
        if (!TextUtils.isEmpty(mappedPath)) {
            boolean skipMapped = pageConfigSource.skipMappedPath((String) this.value);
            if (this.preferLocal) {
                if (!this.skipVersionCheck) {
                    return mappedPath;
                }
            } else if (!skipMapped) {
                return mappedPath;
            }
        }
        String fallbackMappedPath = pageConfigSource.getFallbackMappedPath((String) this.value);
        if (!TextUtils.isEmpty(fallbackMappedPath)) {
            boolean skipFallback = pageConfigSource.skipFallbackMappedPath((String) this.value);
            // preferLocal takes the fallback even when skipFallbackMappedPath is true; e.g.
            // preferLocal and skipVersionCheck both true pass over the mapped path but still
            // return a non-empty fallback.
            if (this.preferLocal || !skipFallback) {
                return fallbackMappedPath;
            }
        }
        // Reached when no mapping exists or every mapping was skipped.
        return (String) this.value;
    }
}

/*
 * Exposes two JavaScript-bundle preloading calls to the module bridge. invoke routes a method key
 * to one of two private handlers, and each handler pulls a single String argument from the
 * argument map, validates it, and passes it with the caller's callback to MCPreloadManager, which
 * then reports the result. Validation failures go through ErrorCodeMsg.paramsErrorCallBack, and
 * unknown keys fail with code 3600. No state is kept between calls.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.preload.MCPreloadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCPreloadModule extends MCBaseModule {
    /**
     * Every method here checks this first: when PatchProxy.isSupport reports a redirect for the
     * method's identifier, the call goes to PatchProxy.accessDispatch and the body that follows is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCPreloadModule(MCContext mcContext) {
        super(mcContext);
        if (PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "723fb76a9d0c59106283d53f3165e454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "723fb76a9d0c59106283d53f3165e454");
        }
    }

    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap paramsArgumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "973cffca39ed008bf07cb36603c658f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, paramsArgumentMap, callback}, this, changeQuickRedirect, false, "973cffca39ed008bf07cb36603c658f4");
            return;
        }
        // Matching is exact and case-sensitive, so for example "preloadBundle" falls through to
        // the default branch.
        switch (methodKey) {
            case "preLoadBundleDeep":
                preLoadBundleDeep(paramsArgumentMap, callback);
                break;
            case "preLoadBundle":
                preLoadBundle(paramsArgumentMap, callback);
                break;
            default:
                // The callback may be null, but the unknown key is still logged either way.
                if (callback != null) {
                    callback.fail(3600, ErrorCodeMsg.getMsg(3600));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
                break;
        }
    }

    private void preLoadBundle(IModuleMethodArgumentMap paramsArgumentMap, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "89cd7b9b7925e8d337793cb1193dd7c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "89cd7b9b7925e8d337793cb1193dd7c8");
            return;
        }
        if (paramsArgumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Starts empty so that a missing key or a non-String value is caught by the same empty
        // check below as an empty string.
        String bundleName = "";
        if (paramsArgumentMap.hasKey("bundleName") && paramsArgumentMap.getType("bundleName") == ModuleArgumentType.String) {
            bundleName = paramsArgumentMap.getString("bundleName");
        }
        if (TextUtils.isEmpty(bundleName)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Only names with the rn_ prefix are accepted, so "rn_home" passes while "home" is
        // rejected before any preload starts.
        if (!bundleName.startsWith("rn_")) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        MCPreloadManager.preLoadJsBundle(bundleName, callback);
    }

    private void preLoadBundleDeep(IModuleMethodArgumentMap paramsArgumentMap, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "9e17e4ebaae0adbe6d2814061e14a753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsArgumentMap, callback}, this, changeQuickRedirect, false, "9e17e4ebaae0adbe6d2814061e14a753");
            return;
        }
        if (paramsArgumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Missing, non-String and empty values are handled as for bundleName, but the URL needs no
        // prefix, and the deep variant is keyed by page URL rather than by bundle name.
        String pageURl = "";
        if (paramsArgumentMap.hasKey("pageUrl") && paramsArgumentMap.getType("pageUrl") == ModuleArgumentType.String) {
            pageURl = paramsArgumentMap.getString("pageUrl");
        }
        if (TextUtils.isEmpty(pageURl)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        MCPreloadManager.preLoadJsBundleDeep(pageURl, callback);
    }

    @NonNull
    @Override
    public String getModuleName() {
        // Used as the tag for the unknown-method log line in invoke.
        return "MCPreloadModule";
    }

}

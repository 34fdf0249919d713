/*
 * Keeps exception callbacks under two kinds of key and picks the one that applies to a given
 * module or business name. Callbacks registered explicitly by module name win; otherwise the
 * business name is looked up in a cache, and on a miss it is resolved once through ServiceLoader
 * and the result is cached. Every method is static synchronized, so both HashMaps are only read or
 * written while holding the class lock. Each method first asks PatchProxy whether a replacement is
 * installed and, if so, returns through it without running its own body.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRNExceptionManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 缓存 loadServices 加载到的回调
    private static Map<String, IMRNExceptionCallback> bizExceptionCallbackMap = new HashMap<>();

    //buz 显示注册
    private static Map<String, IMRNExceptionCallback> bundleExceptionCallbackMap = new HashMap<>();

    /**
     * A later registration under the same module name replaces the earlier one; an empty name or
     * null callback is ignored without error.
     */
    public synchronized static void registerMRNExceptionCallback(String bizModuleName, IMRNExceptionCallback callback) {
        Object[] args = {bizModuleName, callback};
        ChangeQuickRedirect changeQuickRedirect = MRNExceptionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "794c985e17f816f17da71f6521e7f5e6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "794c985e17f816f17da71f6521e7f5e6");
            return;
        }
        if (!TextUtils.isEmpty(bizModuleName) && callback != null) {
            bundleExceptionCallbackMap.put(bizModuleName, callback);
        }
    }

    /**
     * Only explicit registrations are removed; callbacks cached from ServiceLoader stay, so
     * lookups by business name still find them.
     */
    public synchronized static void unRegisterMRNExceptionCallback(String bizModuleName) {
        Object[] args = {bizModuleName};
        ChangeQuickRedirect changeQuickRedirect = MRNExceptionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3f8c4458022af8c88b26eb7e0eb7e921",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3f8c4458022af8c88b26eb7e0eb7e921");
            return;
        }
        if(TextUtils.isEmpty(bizModuleName)) {
            return ;
        }

        bundleExceptionCallbackMap.remove(bizModuleName);
    }

    /**
     * If module "a" is registered, that callback is returned even when a business-name callback
     * exists. Null is returned when nothing matches, and misses are not cached, so the next call
     * tries again.
     */
    public synchronized static IMRNExceptionCallback getMRNExceptionCallback(String bizModuleName, String bizName) {
        Object[] args = {bizModuleName, bizName};
        ChangeQuickRedirect changeQuickRedirect = MRNExceptionManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "80523327898c42af6b514ec16bfac29b",
                4611686018427387904L)) {
            return (IMRNExceptionCallback) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "80523327898c42af6b514ec16bfac29b");
        }

        //注册了bizModuleName bundle异常回调，直接返回
        if (!TextUtils.isEmpty(bizModuleName) && bundleExceptionCallbackMap.containsKey(bizModuleName)) {
            return bundleExceptionCallbackMap.get(bizModuleName);
        }

        if (TextUtils.isEmpty(bizName)) {
            return null;
        }

        if (bizExceptionCallbackMap.containsKey(bizName)) {
            return bizExceptionCallbackMap.get(bizName);
        }

        // Without a loaded ServiceLoader this returns null and caches nothing, so a later call can
        // still succeed once loading has finished.
        if (ServiceLoader.isLoaded()) {
            List<IMRNExceptionCallback> bizExceptionCallbackList = ServiceLoader.loadServices(IMRNExceptionCallback.class, bizName);
            if (bizExceptionCallbackList != null && bizExceptionCallbackList.size() > 0) {
                // When several services match, only the first is used and remembered.
                IMRNExceptionCallback bizExceptionCallback = bizExceptionCallbackList.get(0);
                bizExceptionCallbackMap.put(bizName, bizExceptionCallback);
                return bizExceptionCallback;
            }
        }

        return null;
    }

}

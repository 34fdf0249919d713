/*
 * Holds one shared config object that, when built, registers a string-list feature key with
 * MRNFeatureConfigManager, and then answers whether a given bundle name appears in that list.
 * Registration passes the list's generic type, an empty-list default and the HORN_KEY group.
 * Lookups read the current value back through MRNFeatureConfigManager.INSTANCE. Each method first
 * asks PatchProxy and, if it claims the call, returns the dispatched result instead of running its
 * own body.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRNRuntimeGcConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String HORN_KEY = "mrn_runtime_gc_config_android";
    /**
     * Created eagerly during class initialization, so the key is already registered by the time
     * any caller reaches getInstance().
     */
    public static MRNRuntimeGcConfig sInstance = new MRNRuntimeGcConfig();
    public static MRNRuntimeGcConfig getInstance() {
        return sInstance;
    }


    public static final String KEY_MRNLIST_DESTROY_JS_VAR = "MRNRuntimeGc.destroyJSVarBundleList";

    public MRNRuntimeGcConfig() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes this call, the dispatched version runs instead and the registration
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca45fdf6c7bdcc7060f077faf879491e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca45fdf6c7bdcc7060f077faf879491e");
            return;
        }

        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // class literal would erase. The empty-list default means an unset key matches no bundle.
        registerKey(KEY_MRNLIST_DESTROY_JS_VAR, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MRNRuntime 前端GC bundle 白名单");

    }

    private void registerKey(String key, Type type, Object defaultValue, String desc) {

        Object[] objArr = {key, type, defaultValue, desc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8187fd975e8093b1ffd045895ed69432", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8187fd975e8093b1ffd045895ed69432");
        } else {
            // Every key registered through this helper is filed under the same HORN_KEY group.
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, desc);
        }
    }



    /**
     * 是否需要在前端GC生效、清除对应jsVar
     */
    public boolean shouldBundleDestroyJSVar(String bundleName) {

        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c97c185112972a8b168ec1a785fd2e82", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c97c185112972a8b168ec1a785fd2e82")).booleanValue();
        }

        // The unchecked cast relies on the value having been registered with the List<String>
        // type.
        List<String> bundleList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRNLIST_DESTROY_JS_VAR);
        // A null or empty list yields false. For example, the list ["a","b"] gives true for "a"
        // and false for "c".
        return bundleList != null && !bundleList.isEmpty() && bundleList.contains(bundleName);
    }
}

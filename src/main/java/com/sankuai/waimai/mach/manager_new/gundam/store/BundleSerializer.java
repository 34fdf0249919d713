/*
 * Converts Bundle2 to and from JSON strings for the ag storage interface, using a single Gson
 * instance built in the constructor. Only fields that carry Gson's @Expose annotation are written
 * or read. Both directions turn any exception into null instead of passing it on.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager_new.gundam.Bundle2;

/**
 * Bundle <=> String 互转的工具类
 */
public class BundleSerializer implements ag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Gson gson;

    @Override
    public Object deserializeFromString(String str) {
        return deserialize(str);
    }

    @Override
    public String serializeAsString(Object obj) {
        // The cast throws ClassCastException for any object other than a Bundle2 before serialize
        // is reached, and nothing here catches it.
        return serialize((Bundle2) obj);
    }

    public BundleSerializer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eaf0cc2295cd2448d07e537a1b16974a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eaf0cc2295cd2448d07e537a1b16974a");
        } else {
            // A field added to Bundle2 without @Expose is never stored and reads back with its
            // default value.
            this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
    }

    public Bundle2 deserialize(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b86014a04dd65e11809a98ddfce142c7", 4611686018427387904L)) {
            return (Bundle2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b86014a04dd65e11809a98ddfce142c7");
        }
        try {
            // Gson throws on malformed JSON, and the catch turns that into null; a null or empty
            // input also yields null from Gson.
            return (Bundle2) this.gson.fromJson(str, new TypeToken<Bundle2>() {
            }.getType());
        } catch (Exception unused) {
            return null;
        }
    }

    public String serialize(Bundle2 bundle2) {
        Object[] objArr = {bundle2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6267fa0f776d2ad966f603313e2e8c8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6267fa0f776d2ad966f603313e2e8c8");
        }
        try {
            return this.gson.toJson(bundle2);
        } catch (Exception unused) {
            return null;
        }
    }
}

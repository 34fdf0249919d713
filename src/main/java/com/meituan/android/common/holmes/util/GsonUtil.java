/*
 * Builds a Gson that writes NaN and infinite numbers instead of rejecting them, leaves HTML
 * characters unescaped, and serializes maps with non-string keys as arrays of key/value pairs.
 */
package com.meituan.android.common.holmes.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "94089ec90330e571ed79d6b3a6561577", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "94089ec90330e571ed79d6b3a6561577");
        }
        // A new instance is built on every call, so callers never share one Gson object.
        return new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping()
                .enableComplexMapKeySerialization().create();
    }
}

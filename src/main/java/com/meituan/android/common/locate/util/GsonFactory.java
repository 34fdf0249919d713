/*
 * Builds a new Gson on every call that writes NaN and infinite numbers instead of rejecting them,
 * leaves characters such as < > & unescaped, and serializes maps with non-string keys as arrays of
 * key-value pairs.
 */
package com.meituan.android.common.locate.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1ed29bff252f5927ba200d00f1ca4ff7", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1ed29bff252f5927ba200d00f1ca4ff7");
        }
        return new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping().enableComplexMapKeySerialization().create();
    }
}

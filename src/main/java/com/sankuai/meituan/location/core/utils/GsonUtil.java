/*
 * Builds a Gson instance configured for this module's JSON output.
 */
package com.sankuai.meituan.location.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5a0d58c2a7c4ecf9009646c5b4b66ac1", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5a0d58c2a7c4ecf9009646c5b4b66ac1");
        }
        // A new instance is built on every call. It writes NaN and infinities instead of throwing,
        // leaves characters such as < and & unescaped, and writes maps with non-primitive keys as
        // arrays of key-value pairs.
        return new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .create();
    }
}

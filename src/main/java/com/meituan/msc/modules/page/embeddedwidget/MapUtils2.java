/*
 * Reads a map entry using the lowercase form of the key and returns it as a string.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLowerCaseValue(Map map, String key) {
        Object[] args = {map, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4ba369a5ce4b68c2753ef4b9fa53debc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "4ba369a5ce4b68c2753ef4b9fa53debc");
        }
        // Only the key is lowercased; the value is returned as stored, and a missing entry becomes
        // the string "null".
        return String.valueOf(map.get(key.toLowerCase()));
    }
}

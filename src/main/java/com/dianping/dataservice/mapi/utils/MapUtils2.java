/*
 * Stores a key/value pair in a HashMap, doing nothing for a null map and, when z is false, keeping
 * any value already stored under the key.
 */
package com.dianping.dataservice.mapi.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MapUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putValue(HashMap<String, String> hashMap, String str, String str2, boolean z) {
        Object[] objArr = {hashMap, str, str2, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f41e4976d8319a8e6ff68245052f09ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f41e4976d8319a8e6ff68245052f09ba");
        } else if (hashMap == null) {
        } else {
            // With z false, containsKey also counts a key mapped to null as present, so that null
            // stays.
            if (!z && hashMap.containsKey(str)) {
                return;
            }
            hashMap.put(str, str2);
        }
    }
}

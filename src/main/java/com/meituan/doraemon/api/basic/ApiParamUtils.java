/*
 * Checks whether a module method argument map holds a key of an expected argument type. Both
 * checks test for a null map, key presence and type equality in the same order, but they report
 * the outcome in different forms.
 */
package com.meituan.doraemon.api.basic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供一些API入参的工具代码
 */

public class ApiParamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only when the map is non-null, contains the key and reports exactly the given
     * type; a missing map, a missing key and a wrong type all give false, so callers cannot tell
     * them apart.
     */
    public static boolean checkApiParam(IModuleMethodArgumentMap moduleMethodArgumentMap, String key, ModuleArgumentType type) {
        // When PatchProxy reports support for this call, the result comes from accessDispatch and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{moduleMethodArgumentMap, key, type}, null, changeQuickRedirect, true, "120edf699aae2fd8d9119399a28a3fc0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{moduleMethodArgumentMap, key, type}, null, changeQuickRedirect, true, "120edf699aae2fd8d9119399a28a3fc0");
        }
        boolean result = false;
        if( moduleMethodArgumentMap == null) {
            return result;
        } else if (!moduleMethodArgumentMap.hasKey(key)) {
            return result;
        } else if (moduleMethodArgumentMap.getType(key) == type) {
            return true;
        } else {
            return result;
        }
    }

    /**
     * Three-way result for optional parameters: 0 means absent (null map or missing key), 1 means
     * present with the expected type, and -1 means present with another type. For example, a key
     * holding a string checked against a number type gives -1.
     */
    public static int checkOptionalParam(IModuleMethodArgumentMap moduleMethodArgumentMap, String key, ModuleArgumentType type) {
        if (PatchProxy.isSupport(new Object[]{moduleMethodArgumentMap, key, type}, null, changeQuickRedirect, true, "be63f3b4f4e857b342589a664250571d", 4611686018427387904L)) {
            return (int)PatchProxy.accessDispatch(new Object[]{moduleMethodArgumentMap, key, type}, null, changeQuickRedirect, true, "be63f3b4f4e857b342589a664250571d");
        }
        if( moduleMethodArgumentMap == null) {
            return 0;
        } else if (!moduleMethodArgumentMap.hasKey(key)) {
            return 0;
        } else if (moduleMethodArgumentMap.getType(key) == type) {
            return 1;
        } else {
            return -1;
        }

    }
}

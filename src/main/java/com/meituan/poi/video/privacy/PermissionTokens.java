/*
 * Picks the token string for a permission name, letting a non-empty override set through
 * setOverrideToken win over the per-name constants.
 */
package com.meituan.poi.video.privacy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionTokens {
    /**
     * Process-wide and read by every resolveToken call; setOverrideToken replaces it, including
     * with null.
     */
    private static String overrideToken = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setOverrideToken(String token) {
        overrideToken = token;
    }

    public static String resolveToken(String permissionName) {
        Object[] objArr = {permissionName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "c7e9387edfd18a35e31fd69fa4f71a04", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "c7e9387edfd18a35e31fd69fa4f71a04");
        }
        String token = overrideToken;
        if (token != null && !token.isEmpty()) {
            return overrideToken;
        }
        // Reached only without a usable override; a null permissionName throws
        // NullPointerException here, since a switch on a String dereferences it.
        switch (permissionName) {
            case "Storage.write":
                return "<PRIVACY_TOKEN_STORAGE_WRITE>";
            case "Storage.read":
                return "<PRIVACY_TOKEN_STORAGE_READ>";
            case "Locate.once":
                return "<PRIVACY_TOKEN_LOCATE_ONCE>";
            case "Camera":
            // Camera and Microphone share one token.
            case "Microphone":
                return "<PRIVACY_TOKEN_CAMERA>";
            default:
                // Unknown names get the override value, which at this point is null or empty.
                return overrideToken;
        }
    }
}

/*
 * Builds storage keys scoped to the current user. The key gets the user ID appended when the
 * environment reports a non-empty one, and is returned unchanged otherwise.
 */
package com.meituan.msc.modules.api.storage;

import android.text.TextUtils;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageKeyResolver {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String resolveKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patched version is registered, its return value is used and the rest of the method
        // is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "12274ff8f7a06144ad2a8e0932b52608", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "12274ff8f7a06144ad2a8e0932b52608");
        }
        String appendUserId = appendUserId(str);
        // A null result means no usable user ID, so the key stays unscoped.
        if (appendUserId == null) {
            return identity(str);
        }
        return appendUserId;
    }

    // Returns null when no user is logged in.
    public static String appendUserId(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "009e36c46b370e427f155ed664b18ba5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "009e36c46b370e427f155ed664b18ba5");
        }
        String userID = MSCEnvHelper.getEnvInfo().getUserID();
        // TextUtils.isEmpty treats both a null ID and an empty ID as missing.
        if (!TextUtils.isEmpty(userID)) {
            // The key and ID are joined with no separator, so key "cart" with user "42" gives
            // "cart42".
            return String.format("%s%s", str, userID);
        }
        return null;
    }

    public static String identity(String str) {
        return str;
    }
}

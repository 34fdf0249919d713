/*
 * Obtains a device UUID from GetUUID, using the context from ContextProvider2 unless the caller
 * passes one in. Each method first asks PatchProxy.isSupport with the shared changeQuickRedirect
 * field; when it reports a match, the method returns whatever PatchProxy.accessDispatch yields and
 * skips its own body. The request methods only start the lookup and discard its result, while the
 * getters return it.
 */
package com.sankuai.meituan.mapfoundation.mapuuid;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.base.ContextProvider2;
import com.sankuai.meituan.mapfoundation.logcenter.Logger2;

public class UuidHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    //获取UUID
    public static void requestUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f079dca30d94a4ac8c415b0c2a06918c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f079dca30d94a4ac8c415b0c2a06918c");
            return;
        }
        // getSyncUUID receives this context directly, so a missing context is logged and the
        // request is skipped.
        if (ContextProvider2.getContext() == null) {
            Logger2.error("MapFoundation.mapContext() == null ！无法获取UUID");
            return;
        }
        GetUUID.getInstance().getSyncUUID(ContextProvider2.getContext(), null);
    }

    public static void requestUuid(String aeskey) {
        if (PatchProxy.isSupport(new Object[]{aeskey}, null, changeQuickRedirect, true, "4c5472ae0c24db0b6b3ea10706333112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aeskey}, null, changeQuickRedirect, true, "4c5472ae0c24db0b6b3ea10706333112");
            return;
        }
        // The key argument is not passed on, so this call runs exactly like the no-argument
        // request.
        requestUuid();
    }

    //获取UUID
    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4984dc88f75c6f3d52317c801ae8566f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4984dc88f75c6f3d52317c801ae8566f");
        }
        return getUuid(ContextProvider2.getContext());
    }

    //获取UUID
    public static String getUuid(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0d6505faa3416ad7f9491da8b5e69d6e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0d6505faa3416ad7f9491da8b5e69d6e");
        }
        // A null context yields null rather than a UUID, so callers of either getter must handle
        // null.
        if (context == null) {
            Logger2.error("context == null ！无法获取UUID");
            return null;
        }
        return GetUUID.getInstance().getSyncUUID(context, null);
    }
}

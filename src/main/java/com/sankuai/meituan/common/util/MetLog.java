/*
 * Writes tagged log lines that are gated by a stored boolean switch. log joins a message and a tag
 * as "message->tag" and then asks isLogEnabled, which opens a CIPStorageCenter channel on first
 * use and caches the switch in a static Boolean. The line goes to the console only on a device
 * whose uuid equals the fixed literal in the check. It goes to Logan only when the caller's flag
 * is set.
 */
package com.sankuai.meituan.common.util;

import com.dianping.networklog.Logan;
import com.meituan.android.base.CommonParams;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetLog {
    /**
     * Created lazily by isLogEnabled on its first call and reused after that.
     */
    private static CIPStorageCenter storage;
    /**
     * Stays null until a storage read runs; while it is null, each call to isLogEnabled tries the
     * read again.
     */
    private static Boolean logUpdateEnabled;

    public static ChangeQuickRedirect changeQuickRedirect;

    // Reads the switch once from storage and caches it.
    private static boolean isLogEnabled() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0eac743e33f1944a458488ce9d3634cd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0eac743e33f1944a458488ce9d3634cd")).booleanValue();
        }

        if (logUpdateEnabled == null) {
            if (storage == null) {
                storage = CIPStorageCenter.instance(ContextHolder.getContext(), "met_address_channel");
            }
            CIPStorageCenter cIPStorageCenter = storage;
            if (cIPStorageCenter != null) {
                logUpdateEnabled = cIPStorageCenter.getBoolean("log_update_enable", false);
            }
        }
        // A switch that is still null counts as off, so logging stays disabled if no storage
        // instance could be obtained.
        return logUpdateEnabled != null && logUpdateEnabled.booleanValue();
    }

    public static void log(String str, String unionIdTag, boolean boo) {

        Object[] objArr = {str, unionIdTag, new Byte(boo ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c23b0f0edd7eb750456652bb585304a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c23b0f0edd7eb750456652bb585304a");
        } else if (isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append("->");
            sb.append(unionIdTag);
            String sb2 = sb.toString();
            if ("meituaninternaltest".equals(CommonParams.deviceUuid)) {
                System.out.println(sb2);
            }
            if (boo) {
                Logan.w(sb2, 3);
            }
        }
    }
}

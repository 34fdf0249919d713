/*
 * Supplies a per-install identifier as a random UUID string, kept in a hidden file under the
 * "networklog_v3" storage directory so it survives restarts. getInstanceId checks the static cache
 * first, then the file, and calls createInstanceId only when neither yields a non-empty value.
 * createInstanceId writes the new UUID to the file and fills the cache. Each method first lets
 * PatchProxy supply the result when it reports support.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.UUID;

public class InstanceIdProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String instanceId;

    /**
     * Lookup order is static cache, then stored file, then a fresh UUID. A non-empty value read
     * from the file is returned without being put into instanceId, so later calls read the file
     * again.
     */
    public static String getInstanceId(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b2f8766fee135d6ad765039d128dbbd3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "b2f8766fee135d6ad765039d128dbbd3");
        } else if (instanceId != null) {
            return instanceId;
        } else {
            String storedId = FileUtils2.readFile(getIdFile(context));
            return TextUtils.isEmpty(storedId) ? createInstanceId(context) : storedId;
        }
    }

    /**
     * Persists the UUID before caching it, so the next cold start reads the same value back
     * through getInstanceId.
     */
    private static String createInstanceId(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bd972c9b9b742e0f910a1a6d8ce3ec59", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "bd972c9b9b742e0f910a1a6d8ce3ec59");
        }
        String uuid = UUID.randomUUID().toString();
        FileUtils2.writeString(getIdFile(context), uuid);
        instanceId = uuid;
        return uuid;
    }

    /**
     * Returns null when the storage layer has no "networklog_v3" directory. mkdirs runs before the
     * File is built, so the parent exists for a later write.
     */
    private static File getIdFile(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c00cf22b5352437c1d94b6243a4cb745", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(args, null, redirect, true, "c00cf22b5352437c1d94b6243a4cb745");
        }
        File dir = StorageManager2.getInstance().getStorage().getDirectory("networklog_v3");
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return new File(dir, ".logan_instance_id");
    }
}

/*
 * Lazily creates one process-wide storage center for the "elsaclipper" channel, beside mutable
 * static feature flags and an enabled switch.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.HashMap;
import java.util.Map;

public class ClipperStorage {

    private static volatile CIPStorageCenter storageCenter;

    public static Map<String, Boolean> featureFlags = new HashMap<>();

    public static boolean enabled = true;

    public static CIPStorageCenter getStorageCenter(Context context) {
        if (storageCenter == null) {
            synchronized (ClipperStorage.class) {
                // Double-checked locking; the volatile field lets the second check see a center
                // published by another thread, so instance() runs once.
                if (storageCenter == null) {
                    storageCenter = CIPStorageCenter.instance(context, "elsaclipper");
                }
            }
        }

        return storageCenter;
    }
}

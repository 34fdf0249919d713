// Stand-in for the network kernel's storage helper (library not served): its settings channel in CIPStorage.
package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * The storage channel the network kernel keeps its settings in (mock switch and url, tunnel and
 * lab config); one channel for every process.
 */
public final class NetStorageUtils {
    private static final String CHANNEL = "kernel_net_config";

    private NetStorageUtils() {
    }

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL, CIPStorageCenter.MODE_MULTI_PROCESS);
    }
}

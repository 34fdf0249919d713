/*
 * Wraps one beacon reading (ids, MAC, signal strength, distance, timestamp, type and force flag)
 * in a native object whose address the native code keeps in nativePtr and which is released when
 * this object is finalized.
 */
package com.sankuai.meituan.location.core.provider;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class BeaconInfo {

    // used by native code
    @SuppressWarnings("unused")
    private long nativePtr = 0;

    public BeaconInfo(
            String uuid, String major, String minor, String mac,
            int rssi, int distance,
            int timestamp,
            int type,
            boolean forceLocate) {

        // When the native check fails, no native object is built, nativePtr stays 0 and
        // getNativePtr returns 0.
        if(!NativeChecker.check("BeaconInfo#Constructor")) return;

        nativeInitialize(uuid, major, minor, mac, rssi, distance, timestamp, type, forceLocate);
    }

    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public void finalize() throws Throwable {
        // The native side is freed before the superclass finalizer runs.
        nativeFinalize();
        super.finalize();
    }

    private native void nativeFinalize();

    private native void nativeInitialize(
        String uuid, String major, String minor, String mac,
        int rssi, int distance,
        int timestamp,
        int type,
        boolean forceLocate);
}

package com.meituan.android.singleton;

import com.meituan.android.common.mtguard.MTGuard;

/**
 * The device fingerprint the security SDK makes.
 */
public class DeviceIdentity {

    private static final DeviceIdentity INSTANCE = new DeviceIdentity();

    public static DeviceIdentity getInstance() {
        return INSTANCE;
    }

    public String fingerprint() {
        return MTGuard.deviceFingerprintData();
    }
}

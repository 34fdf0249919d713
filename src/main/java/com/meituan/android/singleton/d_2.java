package com.meituan.android.singleton;

/**
 * DeviceIdentity under the short name some callers use.
 */
public class d_2 {

    public static DeviceIdentity a() {
        return DeviceIdentity.getInstance();
    }
}

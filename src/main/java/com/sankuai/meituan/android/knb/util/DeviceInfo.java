/*
 * Keeps a deprecated static way to read remaining battery; each call is passed to AppUtils with
 * the same context.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;

import com.sankuai.titans.protocol.utils.AppUtils;

/**
 * @deprecated Use {@link AppUtils}
 */
@Deprecated
public final class DeviceInfo {

    /**
     * @deprecated Use {@link AppUtils#getRemainingBattery(Context)}
     */
    @Deprecated
    public static int getRemainingBattery(Context context) {
        // No checks here; behavior on null context is up to AppUtils.
        return AppUtils.getRemainingBattery(context);
    }
}

/*
 * Battery status returned to callers: charge level, charging state and low-power mode.
 */
package com.meituan.msi.api.batteryinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport()
public class BatteryInfoResponse {
    public int level;
    public boolean isCharging;
    public boolean isLowPowerModeEnabled;
}

/*
 * Event payload telling callers whether low-power mode is currently on.
 */
package com.meituan.msi.api.batteryinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport()
public class BatteryInfoChangeEvent {
    public  boolean isLowPowerModeEnabled;
}

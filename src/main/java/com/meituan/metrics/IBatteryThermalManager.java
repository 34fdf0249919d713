/*
 * Defines the contract that BatteryThermalProxy forwards to: adding and removing ThermalEvent
 * listeners, plus a source-only ThermalStatus annotation.
 */
package com.meituan.metrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IBatteryThermalManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThermalStatus {
    }

    void addListener(ThermalEvent thermalEvent);

    void removeListener(ThermalEvent thermalEvent);
}

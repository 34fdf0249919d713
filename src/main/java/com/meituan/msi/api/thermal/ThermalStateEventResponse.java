/*
 * Event payload carrying the value from ThermalStateApi's table, which is -1 or 1 to 4.
 */
package com.meituan.msi.api.thermal;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class ThermalStateEventResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int thermalState;
}

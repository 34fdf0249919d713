/*
 * Carries the x, y and z float components of a velocity change as public fields, with no behavior.
 */
package com.meituan.msi.api.sensor.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VelocityChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float x;
    public float y;
    public float z;
}

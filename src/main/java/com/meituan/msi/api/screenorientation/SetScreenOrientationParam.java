/*
 * Request body for setScreenOrientation, whose orientation must exactly match one of the listed
 * names or the call fails.
 */
package com.meituan.msi.api.screenorientation;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SetScreenOrientationParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * portrait
     * landscape
     * unspecified
     * portrait_inverted
     * landscape_inverted
     */
    public String orientation;
}

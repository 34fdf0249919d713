/*
 * Plain holder of extra location-request options whose public fields stay false, zero or null
 * unless set, so every flag is off by default.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetLocationMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int gpsWaitTime;

    public boolean needDetailResult;
    public boolean autoToggleCoordinates;
    public String businessId;
    public boolean isGeo;
    public String sceneToken;
    public String boundaryApiKey;
    public boolean allowNetworkImprovement;
}

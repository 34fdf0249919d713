/*
 * Carries location request parameters as plain public fields with no behavior: a detail flag, a
 * scene token, and a nested load configuration of GPS timing, distance, mode and cache settings.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LocationMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiSupport
    public static class LoadConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean gpsMinDataTakeEffect;

        public String businessId;

        public int deliverInterval;

        public int gpsWaitTime;

        public int gpsMinTime;

        public int gpsMinDistance;

        public String locationMode;

        public int cacheValidTime;
    }

    public boolean needDetailResult;

    public String sceneToken;

    /**
     * Nothing here initializes this reference, so it stays null unless a caller assigns it.
     */
    public LoadConfig loadConfig;
}

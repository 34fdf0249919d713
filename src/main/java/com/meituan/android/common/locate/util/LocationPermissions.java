/*
 * Holds the one-entry coarse-location permission array passed to LocationUtils.hasPermissions by
 * the checks.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;

public class LocationPermissions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] coarseLocationPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};

}

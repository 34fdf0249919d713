/*
 * Adds to the shared API client a log line, written on construction, naming the release build and
 * base URL. It also fixes the product string for every subclass.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

public abstract class MapSearchBase extends BaseApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MapSearchBase(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "34a4093533bc40b81da8755551fec65e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "34a4093533bc40b81da8755551fec65e");
            return;
        }
        LogCenter.log("MTMapSearch " + "release".toUpperCase() + ", baseUrl: " + ApiHost.getBaseUrl());
    }

    @Override
    public final String getProduct() {
        return "meituan";
    }
}

/*
 * Sets up the base monitor with a fixed batch upload endpoint and an integer argument, and gives
 * the application's uuid as its union id.
 */
package com.dianping.monitor;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

public class CatBatchMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUnionid() {
        // Reads the static field on each call, so a later change to it shows up in the next call.
        return AppInfo2.uuid;
    }

    public CatBatchMonitor(Context context) {
        super(context, "http://catdot.example/broker-service/api/batch", 22);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // super(...) has already run by this point, and this check does not return early.
        if (PatchProxy.isSupport(args, this, redirect, false, "10e504f023b3f6a087a75cdf095b1f2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "10e504f023b3f6a087a75cdf095b1f2f");
        }
    }
}

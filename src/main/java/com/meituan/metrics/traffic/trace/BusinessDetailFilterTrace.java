/*
 * Passes a traffic record to the parent collector only when the record's channel, its business
 * name or its detail's business equals this trace's name, so each instance collects traffic for
 * one business or channel.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessDetailFilterTrace extends FilterTrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BusinessDetailFilterTrace(String name, boolean enabled) {
        super(name, enabled);
        Object[] args = {name, new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d3279ce2b577be26c6733c10a896a2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1d3279ce2b577be26c6733c10a896a2f");
        }
    }

    /**
     * The three name checks are ORed, so one match is enough: for name "x", a record with channel
     * "y" and detail business "x" is collected. TextUtils.equals treats two nulls as equal, and
     * the record and its detail are null-checked before their fields are read.
     */
    @Override
    public void collect(TrafficRecord trafficRecord, int type) {
        Object[] args = {trafficRecord, new Integer(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch handles the call and neither the filter
        // nor the parent collect runs here.
        if (PatchProxy.isSupport(args, this, redirect, false, "60f0cecd397ee9d0924e6268178045b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "60f0cecd397ee9d0924e6268178045b9");
        } else if (trafficRecord != null && (TextUtils.equals(getName(), trafficRecord.channel) || TextUtils.equals(getName(), trafficRecord.businessName) || (trafficRecord.getDetail() != null && TextUtils.equals(getName(), trafficRecord.getDetail().business)))) {
            // only records belonging to this trace's business or channel are collected
            super.collect(trafficRecord, type);
        }
    }
}

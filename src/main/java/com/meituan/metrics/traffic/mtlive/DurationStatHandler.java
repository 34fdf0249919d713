/*
 * Handler in the traffic chain that matches once the context's items, summed together, have lasted
 * long enough and moved enough bytes. It reads the duration and byte fields already stored on each
 * item and changes none of them. On a match it writes DURATION_NETSTAT into the context output.
 */
package com.meituan.metrics.traffic.mtlive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficSnapshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DurationStatHandler extends TrafficHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 按照持续时间计算
    private long minDuration;

    /**
     * Minimum summed background plus foreground bytes; both this and minDuration must be reached
     * for a match.
     */
    private long minBytes;

    public DurationStatHandler(long minDuration, long minBytes) {

        if (PatchProxy.isSupport(new Object[]{new Long(minDuration), new Long(minBytes)}, this, changeQuickRedirect, false, "0256ba253cfd3fb321f9799f92f9e670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(minDuration), new Long(minBytes)}, this, changeQuickRedirect, false, "0256ba253cfd3fb321f9799f92f9e670");

            return;

        }

        this.minDuration = minDuration;
        this.minBytes = minBytes;
    }

    @Override
    public boolean matches(@NonNull TrafficContext traffic) {

        if (PatchProxy.isSupport(new Object[]{traffic}, this, changeQuickRedirect, false, "b4f3dd73744c0ff706aa6b7b7109c39a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{traffic}, this, changeQuickRedirect, false, "b4f3dd73744c0ff706aa6b7b7109c39a");
        }

        // 拿到要处理的数据
        TrafficRecord trafficRecord = traffic.getRecord();

        TrafficSnapshot mc = traffic.getStats();

        TrafficRecord.Stat currentRequest = traffic.getCurrent();

        List<TrafficRecord.Stat> localItems = traffic.getItems();

        Context context = MetricsReporter.getInstance().getContext();

        // Any null input returns false, so the chain moves on to the next handler.
        if (trafficRecord == null || currentRequest == null || localItems == null || mc == null || context == null) {

            if (KiteFly.isDebug)

                Log.d("BG_NETSTAT", "handleReuqestInner is null");

            return false;
        }

        // 累计所有项目的持续时间和流量
        long maxTimeCount = 0;

        long byteCount = 0;

        // Null items are skipped; both sums include every other item regardless of its type.
        for (TrafficRecord.Stat stat : localItems) {

            if (stat == null)
                continue;

            maxTimeCount += stat.duration;

            byteCount += stat.backgroundBytes + stat.foregroundBytes;
        }

        // Example with minDuration 60000 and minBytes 1000: durations of 30000 and 40000 sum to
        // 70000, and bytes of 400 and 700 sum to 1100, so both checks pass. Values exactly equal
        // to a threshold also pass, because the tests use strict less-than.
        if (maxTimeCount < minDuration)
            return false;

        if (byteCount < minBytes)
            return false;

        if (traffic.output != null) {

            traffic.output.statType = "DURATION_NETSTAT";
            // Here total carries the threshold minDuration rather than a measured sum, while value
            // carries the summed bytes.
            traffic.output.total = minDuration;
            traffic.output.value = byteCount;
        }

        // A match returns true even when output is null and nothing was written.
        return true;
    }
}

/*
 * Handler in the traffic chain that adds each record's bytes to the running snapshot and updates a
 * per-request entry in the context's item list. It then compares the summed item traffic against a
 * background limit and a total limit. matches first calls accumulateBytes, then either updates the
 * existing item equal to the current request or appends a fresh copy, and finally calls
 * checkLimits. The result of checkLimits decides whether TrafficHandler.handle treats the context
 * as handled. Items gain bytes only when Wi-Fi is not connected, so the limits count non-Wi-Fi
 * traffic only.
 */
package com.meituan.metrics.traffic.mtlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficSnapshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.SystemInfo;

import java.util.List;

public class ByteStatHandler extends TrafficHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Limit in bytes for the summed backgroundBytes of the items; exceeding it sets the BG_NETSTAT
     * type.
     */
    private long maxBgBytes;

    /**
     * Limit in bytes for the summed background plus foreground bytes; exceeding it sets
     * TOTAL_NETSTAT.
     */
    private long maxTotalBytes;

    public ByteStatHandler(long maxBgBytes, long maxTotalBytes) {

        if (PatchProxy.isSupport(new Object[]{new Long(maxBgBytes), new Long(maxTotalBytes)}, this, changeQuickRedirect, false, "c61cb6e284258416b852d108a69ffe28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(maxBgBytes), new Long(maxTotalBytes)}, this, changeQuickRedirect, false, "c61cb6e284258416b852d108a69ffe28");

            return;

        }

        this.maxBgBytes = maxBgBytes;
        this.maxTotalBytes = maxTotalBytes;
    }

    /**
     * Adds one record to the snapshot mc and returns its byte count. For example, rx 300 and tx
     * 200 add 300 to rxBytes, 200 to txBytes, and 500 each to total, to wifiBytes or mobileBytes,
     * and to foregroundBytes or backgroundBytes; the method then returns 500.
     */
    @SuppressLint("LongLogTag")
    private long accumulateBytes(@NonNull TrafficRecord trafficRecord, @NonNull TrafficSnapshot mc) {

        if (PatchProxy.isSupport(new Object[]{trafficRecord, mc}, this, changeQuickRedirect, false, "2485d6f7a8949e87413ad17d89cd5fb8", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{trafficRecord, mc}, this, changeQuickRedirect, false, "2485d6f7a8949e87413ad17d89cd5fb8");

        }

        // 将本次记录的流量累加到统计中
        mc.rxBytes += trafficRecord.rxBytes;

        mc.txBytes += trafficRecord.txBytes;

        long bytes = trafficRecord.rxBytes + trafficRecord.txBytes;

        mc.total += bytes;

        // Network and foreground state are read at the moment this runs, and that state decides
        // which counters receive the bytes.
        boolean wifi = SystemInfo.isWifiConnected(MetricsReporter.getInstance().getContext());

        if (wifi)

            mc.wifiBytes += bytes;

        else

            mc.mobileBytes += bytes;

        boolean foreground = AppBus.getInstance().isForeground();

        if (foreground)

            mc.foregroundBytes += bytes;

        else

            mc.backgroundBytes += bytes;

        return bytes;
    }

    @Override
    @SuppressLint("LongLogTag")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean matches(@NonNull TrafficContext traffic) {

        if (PatchProxy.isSupport(new Object[]{traffic}, this, changeQuickRedirect, false, "db5f640433da77ac0c89d586240c71cd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{traffic}, this, changeQuickRedirect, false, "db5f640433da77ac0c89d586240c71cd");
        }

        // 拿到要处理的数据
        TrafficRecord trafficRecord = traffic.getRecord();

        TrafficSnapshot mc = traffic.getStats();

        TrafficRecord.Stat currentRequest = traffic.getCurrent();

        List<TrafficRecord.Stat> localItems = traffic.getItems();

        Context context = MetricsReporter.getInstance().getContext();

        // Any missing input ends the check with false, so handle passes the context to the next
        // handler.
        if (trafficRecord == null || currentRequest == null || localItems == null || mc == null || context == null) {

            if (KiteFly.isDebug)

                Log.d("CommonStrategyHandler", "handleStrategyRequest is null");

            return false;
        }

        // 计算总流量
        long totalBytes = accumulateBytes(trafficRecord, mc);

        // 更新本地维护的数据
        if (localItems.contains(currentRequest)) {

            // contains only says that an equal element exists; this loop fetches that stored
            // instance so that its counters, rather than those of currentRequest, are updated.
            TrafficRecord.Stat mtLive = null;

            for (TrafficRecord.Stat item : localItems) {

                if (item == null)
                    continue;

                if (item.equals(currentRequest)) {

                    mtLive = item;

                    break;
                }
            }

            if (mtLive == null) {

                if (KiteFly.isDebug)

                    Log.d("CommonStrategyHandler", "mtLiveLocal is null");

                return false;
            }

            // Bytes are credited to the item only when off Wi-Fi, split by foreground state.
            if (!SystemInfo.isWifiConnected(context)) {
                if (AppBus.getInstance().isForeground())

                    mtLive.foregroundBytes += totalBytes;

                else

                    mtLive.backgroundBytes += totalBytes;
            }

            // endTime advances on each matching record, so duration is the span from the item's
            // first record to its latest.
            mtLive.endTime = System.currentTimeMillis();

            mtLive.duration = mtLive.endTime - mtLive.startTime;

        } else {

            // First record for this request: a new Stat copies its identifying fields and starts
            // the clock, and currentRequest itself is kept out of the list.
            TrafficRecord.Stat mtLive = new TrafficRecord.Stat();

            mtLive.startTime = System.currentTimeMillis();

            mtLive.name = currentRequest.name;

            mtLive.type = currentRequest.type;

            mtLive.category = currentRequest.category;

            mtLive.subType = currentRequest.subType;

            if (!SystemInfo.isWifiConnected(context)) {
                if (AppBus.getInstance().isForeground())

                    mtLive.foregroundBytes = totalBytes;

                else

                    mtLive.backgroundBytes = totalBytes;
            }

            // Appends to the list held by the context, so the entry stays for later records that
            // use the same list.
            localItems.add(mtLive);
        }

        // Limits are checked over all items after the update, including the new or updated entry.
        return checkLimits(traffic, localItems);
    }

    /**
     * Walks the items keeping running sums and records in output which limit was crossed; returns
     * true only when statType ends up non-empty.
     */
    private boolean checkLimits(@NonNull TrafficContext traffic, @NonNull List<TrafficRecord.Stat> mtLives) {

        if (PatchProxy.isSupport(new Object[]{traffic, mtLives}, this, changeQuickRedirect, false, "411029efd3c93e60509dbc180607c782", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{traffic, mtLives}, this, changeQuickRedirect, false, "411029efd3c93e60509dbc180607c782");
        }

        if (CollectionUtils.isEmpty(mtLives)) {

            if (KiteFly.isDebug)

                Log.d("CommonStrategyHandler", "mtLives is empty");

            return false;
        }

        if (traffic.output == null) {

            if (KiteFly.isDebug)

                Log.d("CommonStrategyHandler", "mOutPutRequest is null");

            return false;
        }

        // 循环list里的数据，累计流量并与阈值比较
        long statForBg = 0;

        long statMax = 0;

        for (TrafficRecord.Stat item : mtLives) {

            // Items that are null or have an empty type add nothing to either sum.
            if (item == null || TextUtils.isEmpty(item.type))
                continue;

            statForBg += item.backgroundBytes;

            statMax += item.backgroundBytes + item.foregroundBytes;

            // Checked after every item, so output holds the latest running sum past the limit.
            // Example with maxBgBytes 100 and maxTotalBytes 300: items with bg 60, fg 100 and then
            // bg 50, fg 120 give sums of 60/160 and then 110/330. The second item therefore sets
            // BG_NETSTAT with 110 and then TOTAL_NETSTAT with 330.
            if (statForBg > maxBgBytes) {

                traffic.output.statType = "BG_NETSTAT";

                traffic.output.total = statForBg;

                traffic.output.value = statForBg;

                if (KiteFly.isDebug)

                    Log.d("CommonStrategyHandler", "statForBg:" + statForBg + "record.statMobileTotalMaxForBg:");
            }

            // Runs after the background check, so when both limits are crossed TOTAL_NETSTAT
            // overwrites the type.
            if (statMax > maxTotalBytes) {

                traffic.output.statType = "TOTAL_NETSTAT";

                traffic.output.total = statMax;

                traffic.output.value = statMax;

                if (KiteFly.isDebug)

                    Log.d("CommonStrategyHandler", "statMax:" + statMax + "record.statMobileTotalMax: ");
            }
        }

        return !TextUtils.isEmpty(traffic.output.statType);
    }
}

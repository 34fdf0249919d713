/*
 * Keeps a per-address tally of traffic seen while the app is in the background, writes it to
 * storage at the end of a background period, and later reads it back as a JSON report. Intercepted
 * records are keyed by their URL reduced to scheme, host and path, or by the record key when there
 * is no URL. Each key's bytes are summed in an in-memory map by recordTraffic. saveTraceToStorage
 * moves that map into storage tagged with bgStartTime and the process name, then empties the map.
 * fetchTraceForReport queries the stored rows for one date.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsEnv;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.trace.DebugFlags;
import com.meituan.metrics.traffic.trace.MtWebviewTrafficStat;
import com.meituan.metrics.traffic.trace.TrafficStat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.common.utils.AppUtils;

import java.net.URI;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UriDetailTrafficTrace extends BgTrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each traffic key to its running totals; it only holds data gathered since the last save
     * or clear.
     */
    private ConcurrentHashMap<String, TrafficStat> traceMap;

    public UriDetailTrafficTrace() {
        super("URIDetail");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect hook reports support, the call is handed to it and the local body is
        // skipped; every method here starts with this same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ccb017887fb3874b17bcf463657e69d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ccb017887fb3874b17bcf463657e69d");
            return;
        }
        traceMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "559addf70c482dc9e085b412a9610b96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "559addf70c482dc9e085b412a9610b96");
        } else if (!isTraceEnabled() || AppUtils.isForeground(MetricsEnv.getInstance().getContext())) {
        } else {
            // Records pass only with this event code, and only when tracing is enabled and the app
            // is not in the foreground (the branch above returns first otherwise).
            if (i == 1000) {
                // Without a URL the record's own key is used instead; if that is empty too, the
                // record is dropped.
                if (TextUtils.isEmpty(trafficRecord.getUrl())) {
                    String key = trafficRecord.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        recordTraffic(key, trafficRecord);
                    }
                } else {
                    try {
                        URI uri = new URI(trafficRecord.getUrl());
                        recordTraffic(uri.getScheme() + "://" + uri.getHost() + uri.getPath(), trafficRecord);
                    } catch (Throwable th) {
                        // A URL that URI cannot parse is only logged, and its traffic is not
                        // counted.
                        XLog.d("BgURLDetailTrafficTrace", "onTrafficIntercepted name: " + getTrafficType() + "，error: " + th.getLocalizedMessage(), th);
                    }
                }
            }
        }
    }

    /**
     * Synchronized with saveTraceToStorage, so a save cannot clear the map between this method's
     * get and put.
     */
    public synchronized void recordTraffic(String str, TrafficRecord trafficRecord) {
        Object[] objArr = {str, trafficRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1904ead9d9f70965dc225f491c16c295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1904ead9d9f70965dc225f491c16c295");
            return;
        }
        TrafficStat trafficStat = this.traceMap.get(str);
        if (trafficStat != null) {
            // The stat's class is fixed by the first record for the key; later records feed that
            // stat whether or not their own detail type is mtWebview.
            if (trafficStat instanceof MtWebviewTrafficStat) {
                ((MtWebviewTrafficStat) trafficStat).accumulate(trafficRecord.rxBytes, trafficRecord.txBytes, false, trafficRecord.getMTWebviewReferer(), true);
            } else {
                trafficStat.accumulate(trafficRecord.rxBytes, trafficRecord.txBytes, false, true);
            }
        } else {
            TrafficRecord.Detail detail = trafficRecord.getDetail();
            // A missing detail counts as a plain stat; only detail type "mtWebview" creates the
            // referer-aware stat.
            if (detail == null || !TextUtils.equals("mtWebview", detail.type)) {
                trafficStat = new TrafficStat(trafficRecord.rxBytes, trafficRecord.txBytes, false, true);
            } else {
                trafficStat = new MtWebviewTrafficStat(trafficRecord.rxBytes, trafficRecord.txBytes, false, trafficRecord.getMTWebviewReferer(), true);
            }
            this.traceMap.put(str, trafficStat);
        }
    }

    /**
     * An empty map returns at once without touching storage.
     */
    @Override
    public synchronized void saveTraceToStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bea8779737aaa3f1f3d7f7fe3e977883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bea8779737aaa3f1f3d7f7fe3e977883");
        } else if (this.traceMap.size() == 0) {
        } else {
            LinkedList linkedList = new LinkedList();
            for (Map.Entry<String, TrafficStat> entry : traceMap.entrySet()) {
                ContentValues contentValues = new ContentValues();
                // Every row in one save shares the same date, the bgStartTime inherited from
                // BgTrafficTrace, so fetchTraceForReport can select one background period by that
                // value.
                contentValues.put("date", Long.valueOf(bgStartTime));
                contentValues.put("process_name", ProcessUtils.getCurrentProcessName());
                contentValues.put("type", getTrafficType());
                contentValues.put("traffic_key", entry.getKey());
                contentValues.put("up", Long.valueOf(entry.getValue().upBytes));
                contentValues.put("down", Long.valueOf(entry.getValue().downBytes));
                contentValues.put("background_mobile", Long.valueOf(entry.getValue().backgroundMobile));
                contentValues.put("count", Integer.valueOf(entry.getValue().count));
                linkedList.add(contentValues);
                XLog.d("BgURLDetailTrafficTrace", "saveTraceToStorage uri: " + entry.getKey() + "，total: " + entry.getValue().total + "，up: " + entry.getValue().upBytes + "，down: " + entry.getValue().downBytes);
            }
            // The map is emptied before the write, so the next background period starts its totals
            // from zero.
            this.traceMap.clear();
            // The first array names the byte and count columns, the second the type, key, date and
            // process columns that describe each row.
            DebugFlags.getInstance().insertOrUpdate(linkedList, new String[]{"background_mobile", "up", "down", "count"}, new String[]{"type", "traffic_key", "date", "process_name"}, true, false, null);
        }
    }

    /**
     * Returns a JSONArray for date j: one object per stored row, or a single error object when the
     * query reports a failure.
     */
    @Override
    public Object fetchTraceForReport(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "042cc414313aa738e797f6197bfc46d3", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "042cc414313aa738e797f6197bfc46d3");
        }
        // Selects rows of this trace type for date j with background_mobile of at least 1, sorted
        // by background_mobile descending, with 20 passed as the last argument.
        Pair<String, LinkedList<ContentValues>> pair = DebugFlags.getInstance().query(new String[]{"process_name", "traffic_key", "background_mobile", "up", "down", "count"}, new StringBuilder("type").append("=? and ").append("date").append("=? and ").append("background_mobile").append(">=? ").toString(), new String[]{getTrafficType(), String.valueOf(j), String.valueOf(1)}, new StringBuilder("background_mobile").append(" desc").toString(), String.valueOf(20));
        JSONArray jSONArray = new JSONArray();
        // an empty first element means the query succeeded; otherwise it carries the error
        if (TextUtils.isEmpty((CharSequence) pair.first)) {
            for (ContentValues contentValues : (LinkedList<ContentValues>) pair.second) {
                try {
                    long longValue = contentValues.getAsLong("background_mobile").longValue();
                    // Zero rows are skipped as a second guard on top of the query's ">= 1" filter.
                    if (longValue == 0) {
                        continue;
                    } else {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("processName", contentValues.getAsString("process_name"));
                        jSONObject.put("bgURI", contentValues.getAsString("traffic_key"));
                        jSONObject.put("backgroundMobileTotal", longValue);
                        jSONObject.put("upTotal", contentValues.getAsLong("up"));
                        jSONObject.put("downTotal", contentValues.getAsLong("down"));
                        jSONObject.put("count", contentValues.getAsString("count"));
                        jSONArray.put(jSONObject);
                    }
                } catch (Throwable th) {
                    // A row that fails to convert, such as one with a null background_mobile, is
                    // logged and skipped, and the other rows are still reported.
                    XLog.d("BgURLDetailTrafficTrace", "fetchTraceForReport first为空，error: " + th.getLocalizedMessage());
                }
            }
        } else {
            // On failure the error text goes under "uri", and -1 in each total marks the object as
            // an error rather than a measurement.
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("uri", pair.first);
                jSONObject2.put("backgroundMobileTotal", -1);
                jSONObject2.put("upTotal", -1);
                jSONObject2.put("downTotal", -1);
                jSONArray.put(jSONObject2);
            } catch (Throwable th2) {
                XLog.d("BgURLDetailTrafficTrace", "fetchTraceForReport first不为空，error: " + th2.getLocalizedMessage());
            }
        }
        return jSONArray;
    }

    @Override
    public void clearTraceStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3edf090ccbaf007d2f98d5108ad5df2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3edf090ccbaf007d2f98d5108ad5df2");
            return;
        }
        // Clears the stored data through the superclass first, then drops any totals still held in
        // memory.
        super.clearTraceStorage();
        this.traceMap.clear();
    }
}

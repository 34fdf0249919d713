/*
 * Sums mobile traffic per URL endpoint for one background business trace and persists it.
 * onTrafficIntercepted filters each record and adds its bytes to traceMap under a key of
 * simplified URL, channel, business and play flag. saveTraceToStorage copies the map into
 * TraceStorage rows dated with the inherited bgStartTime, then empties the map.
 * fetchTraceForReport reads one date's rows back as JSON. addTraffic and the copy-and-clear in
 * saveTraceToStorage both hold the instance lock, so no bytes fall between them.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsEnv;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.trace.TraceStorage;
import com.meituan.metrics.traffic.trace.TrafficStat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.DeviceStateUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgBusinessMobileTrafficTrace extends BgTrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Totals since the last save; records whose TrafficKeys are equal share one TrafficStat.
     */
    public ConcurrentHashMap<TrafficRecord.TrafficKey, TrafficStat> traceMap;

    public BgBusinessMobileTrafficTrace(String name) {
        super(name);
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "89d3e9b481280ac23b1d01bde3cb3854", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "89d3e9b481280ac23b1d01bde3cb3854");
            return;
        }
        traceMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int uid) {
        if (PatchProxy.isSupport(new Object[]{record, new Integer(uid)}, this, changeQuickRedirect, false, "31adc89c07b1f45dc276b498d2948dae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record, new Integer(uid)}, this, changeQuickRedirect, false, "31adc89c07b1f45dc276b498d2948dae");
            return;
        }
        if (!isEnabled() || DeviceStateUtils.isExcludedForTrace(MetricsEnv.getInstance().getContext())) {
            return;
        }
        if (record == null) {
            return;
        }
        // A record takes the background-record path when it carries a TrafficBgRecord and its
        // detail's business name is mtlive. Otherwise bg_ plus its business name or its channel
        // must equal getName(), so a trace whose getName() is bg_video accepts a record whose
        // channel is video.
        boolean isBgRecord = record.getTrafficBgRecord() != null && TextUtils.equals("mtlive", record.getDetail().businessName);
        boolean matchBusinessName = TextUtils.equals("bg_" + record.businessName, getName());
        boolean matchChannel = TextUtils.equals("bg_" + record.channel, getName());
        if (!isBgRecord && !matchBusinessName && !matchChannel) {
            return;
        }

        TrafficRecord.TrafficKey trafficKey = new TrafficRecord.TrafficKey();
        // On that path the key fields come from the TrafficBgRecord; otherwise they come from the
        // record itself, with its URL as the trace key and the play flag read from extraMap.
        String finalTraceKey = isBgRecord ? record.getTrafficBgRecord().traceKey : record.getUrl();
        String finalChannel = isBgRecord ? record.getTrafficBgRecord().channel : record.channel;
        String finalBusinessName = isBgRecord ? record.getTrafficBgRecord().businessName : record.businessName;
        boolean finalBgPlayEnable = isBgRecord ? record.getTrafficBgRecord().enableBgPlay : isBgPlayEnabled(record.extraMap);
        // Simplifying lets requests that differ only in query or port share a key; an empty or
        // unparsable URL leaves traceKey null, and the bytes still count under that key.
        trafficKey.traceKey = simplifyUrl(finalTraceKey);
        trafficKey.channel = finalChannel;
        trafficKey.businessName = finalBusinessName;
        trafficKey.enableBgPlay = finalBgPlayEnable;
        addTraffic(trafficKey, record.rxBytes, record.txBytes);
        XLog.d("BgBusinessMobileTrafficTrace", "onTrafficIntercepted name: " + getName() + "，record: " + record);
    }

    private String simplifyUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "0e5dd66b942e0ce5ff46d06694633347", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "0e5dd66b942e0ce5ff46d06694633347");
        }
        String finalTraceKey = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                finalTraceKey = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return finalTraceKey;
    }

    /**
     * True only when extraMap holds Boolean true under enableBgPlay; a null map, an absent key or
     * false gives false, and a non-Boolean value makes the cast throw ClassCastException.
     */
    private boolean isBgPlayEnabled(Map<String, Object> extraMap) {
        if (PatchProxy.isSupport(new Object[]{extraMap}, this, changeQuickRedirect, false, "c5ce0cf7f5c041f2a68ec78f4deae153", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{extraMap}, this, changeQuickRedirect, false, "c5ce0cf7f5c041f2a68ec78f4deae153")).booleanValue();
        }
        if (extraMap != null) {
            Boolean bgPlay = (Boolean) extraMap.get("enableBgPlay");
            if (bgPlay != null && bgPlay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized so the check-then-put cannot interleave; without it, two first records for one
     * key could each create a TrafficStat and one would replace the other, losing its bytes. The
     * first record seeds the stat and later ones add to it.
     */
    private synchronized void addTraffic(TrafficRecord.TrafficKey mapKey, long rx, long tx) {
        if (PatchProxy.isSupport(new Object[]{mapKey, new Long(rx), new Long(tx)}, this, changeQuickRedirect, false, "43fc907961d7d2c441a7bcf50f5e8873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapKey, new Long(rx), new Long(tx)}, this, changeQuickRedirect, false, "43fc907961d7d2c441a7bcf50f5e8873");
            return;
        }
        if (traceMap.containsKey(mapKey)) {
            TrafficStat stat = traceMap.get(mapKey);
            if (stat != null) {
                stat.add(rx, tx, false, true);
            }
        } else {
            TrafficStat stat = new TrafficStat(rx, tx, false, true);
            traceMap.put(mapKey, stat);
        }
    }

    @Override
    public void saveTraceToStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dbb8c748c7862f769dd59d842346cc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dbb8c748c7862f769dd59d842346cc1");
            return;
        }
        if (traceMap.isEmpty()) {
            XLog.d("BgBusinessMobileTrafficTrace", "saveTraceToStorage trafficBgRecordMap为空，无需更新直接返回，name: " + getName());
            return;
        }

        // The rows are built and the map is cleared under one lock, so a record arriving meanwhile
        // lands either in these rows or in the emptied map; the storage insert runs after the lock
        // is released.
        LinkedList<ContentValues> cvs = new LinkedList<>();
        synchronized (this) {
        for (Map.Entry<TrafficRecord.TrafficKey, TrafficStat> statEntry : traceMap.entrySet()) {
            ContentValues cv = new ContentValues();
            // Each row is dated with bgStartTime, the value fetchTraceForReport later selects by.
            cv.put("date", bgStartTime);
            cv.put("process_name", ProcessUtils.getCurrentProcessName());
            cv.put("business", statEntry.getKey().businessName);
            cv.put("channel", statEntry.getKey().channel);
            cv.put("type", getName());
            cv.put("traffic_key", statEntry.getKey().traceKey);
            cv.put("background_mobile", statEntry.getValue().backgroundMobileBytes);
            cv.put("up", statEntry.getValue().upBytes);
            cv.put("down", statEntry.getValue().downBytes);
            cv.put("enable_bg_play", String.valueOf(statEntry.getKey().enableBgPlay));
            cvs.add(cv);
        }
        XLog.d("BgBusinessMobileTrafficTrace", "saveTraceToStorage getName: " + getName() + "，cvs: " + cvs);
        traceMap.clear();
        }

        // The byte columns go in updateValues; queryKeys lists the seven identifying columns, the
        // TrafficKey fields plus process_name, type and date.
        String[] updateValues = new String[]{"background_mobile", "up", "down", "count"};
        String[] queryKeys = new String[]{"enable_bg_play", "process_name", "channel", "business", "type", "traffic_key", "date"};
        TraceStorage.getInstance().insert(cvs, updateValues, queryKeys, true, false, null);
    }

    @Override
    public void clearTraceStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5b6f35f85d05ecff51a9ed7f2f3cd18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5b6f35f85d05ecff51a9ed7f2f3cd18");
            return;
        }
        // The in-memory totals are dropped first; the base class then deletes the stored rows for
        // this name and resets its own snapshot.
        traceMap.clear();
        super.clearTraceStorage();
    }

    @Override
    public Object fetchTraceForReport(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "e1b0d5ae6d6b2a4e01dbe33a4c94f226", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "e1b0d5ae6d6b2a4e01dbe33a4c94f226");
        }
        LinkedList<ContentValues> cvs = queryTraceFromStorage(time);
        JSONArray data = new JSONArray();
        for (ContentValues cv : cvs) {
            try {
                // getAsLong returns a boxed Long, so a row lacking background_mobile throws on
                // unboxing and the catch logs and skips it. Rows totalling zero are skipped too,
                // and null is returned when no entry remains.
                long total = cv.getAsLong("background_mobile");
                if (total == 0) continue;
                JSONObject object = new JSONObject();
                object.put("processName", cv.getAsString("process_name"));
                object.put("uri", cv.getAsString("traffic_key"));
                object.put("business", cv.getAsString("business"));
                object.put("channel", cv.getAsString("channel"));
                object.put("backgroundMobileTotal", total);
                object.put("upTotal", cv.getAsLong("up"));
                object.put("downTotal", cv.getAsLong("down"));
                object.put("enableBgPlay", cv.getAsString("enable_bg_play"));
                data.put(object);
            } catch (Throwable e) {
                XLog.d("BgBusinessMobileTrafficTrace", "fetchTraceForReport name: " + getName() + "，error: " + e.getLocalizedMessage());
            }
        }
        return (data.length() > 0) ? data : null;
    }

    private LinkedList<ContentValues> queryTraceFromStorage(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "cc2e69fa5dcc0008735c45713eeb9703", 4611686018427387904L)) {
            return (LinkedList<ContentValues>) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "cc2e69fa5dcc0008735c45713eeb9703");
        }
        // Selects rows whose type equals getName() and whose date equals time; selectionArgs is
        // the column list read back, and selectionValues fills the two placeholders in order.
        String selection = new StringBuffer("type").append("=? and ").append("date").append("=?").toString();
        String[] selectionArgs = new String[]{
                "traffic_key",
                "process_name",
                "business",
                "channel",
                "enable_bg_play",
                "background_mobile",
                "up",
                "down"};
        String[] selectionValues = new String[]{getName(), String.valueOf(time)};
        Pair<String, LinkedList<ContentValues>> result = TraceStorage.getInstance().query(selectionArgs, selection, selectionValues, null, null);
        // An empty first element marks success, with the rows in second; any other text is the
        // failure message.
        if (TextUtils.isEmpty(result.first)) {
            return result.second;
        }
        // 查询失败时返回错误标记值
        ContentValues errorValue = new ContentValues();
        // fetchTraceForReport skips only an exact zero total, so this -1 row is reported with -1
        // totals.
        errorValue.put("background_mobile", -1);
        errorValue.put("up", -1);
        errorValue.put("down", -1);
        LinkedList<ContentValues> cvs = new LinkedList<>();
        cvs.add(errorValue);

        Map<String, Object> tags = new HashMap<>();
        tags.put("failMsg", result.first);
        return cvs;
    }
}

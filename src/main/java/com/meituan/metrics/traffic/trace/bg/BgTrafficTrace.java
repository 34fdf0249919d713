/*
 * Keeps one running total of background mobile traffic for a single channel and persists it.
 * onTrafficIntercepted adds each matching record's bytes to a TrafficSnapshot. saveTraceToStorage
 * writes that snapshot as one TraceStorage row and swaps in a fresh one, and fetchTraceForReport
 * reads one date's rows back as JSON. setEnabled links the trace to TrafficMonitor and reloads
 * bgStartTime, the date on saved rows. Adding to the snapshot and swapping it both happen under
 * the instance lock.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsEnv;
import com.meituan.metrics.FlagHolder;
import com.meituan.metrics.traffic.TrafficListener;
import com.meituan.metrics.traffic.TrafficMonitor;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficScheduler;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.TraceStorage;
import com.meituan.metrics.util.TrafficSnapshot;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.DeviceStateUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgTrafficTrace extends FlagHolder implements TrafficListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Totals since the last save or clear; the object is replaced by a new one instead of being
     * zeroed field by field.
     */
    private TrafficSnapshot trafficStats;
    /**
     * Date written into every saved row; it is 0 until setEnabled(true) loads it.
     */
    public long bgStartTime;
    private CatchException exceptionReporter;
    /**
     * The name without the bg_ prefix; it is compared with each record's detail business name and
     * written as the channel of reported entries.
     */
    private String channelName;

    public BgTrafficTrace(String name) {
        // The flag name and the exception reporter both use bg_ plus the name, so downloadManager
        // gives bg_downloadManager; only that name also registers the download receiver.
        super("bg_" + name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "412a5ed210225e1b49f1adb531324005", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "412a5ed210225e1b49f1adb531324005");
            return;
        }
        trafficStats = new TrafficSnapshot();
        exceptionReporter = new CatchException("bg_" + name, 1, 5 * 60 * 1000);
        this.channelName = name;

        if ("downloadManager".equals(name)) {
            registerBgDownloadReceiver();
        }
    }

    /**
     * Runs the registration later on TrafficScheduler.executor: a DownloadReceiver with channel
     * downloadManager is registered on the MetricsEnv context for
     * DownloadManager.ACTION_DOWNLOAD_COMPLETE. Any throwable, such as one from a null context, is
     * swallowed, so the trace goes on without the receiver.
     */
    private void registerBgDownloadReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c667c87f8bd4475e14c647a2f30545b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c667c87f8bd4475e14c647a2f30545b2");
            return;
        }
        // 8秒之后再去注册DownloadReceiver。
        TrafficScheduler.executor.schedule(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9718d7fb216bb0debbc1a3b6e795407e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9718d7fb216bb0debbc1a3b6e795407e");
                    return;
                }
                try {
                    DownloadReceiver mDownLoadReceiver = new DownloadReceiver();
                    mDownLoadReceiver.setChannelName("downloadManager");
                    MetricsEnv.getInstance().getContext().registerReceiver(mDownLoadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (Throwable throwable) {

                }
            }
        }, 8000L, "registerBgDownloadReceiver");
    }

    @Override
    public void setEnabled(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd7ee24c46bcaaca69916220180a8687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cd7ee24c46bcaaca69916220180a8687");
            return;
        }
        // The flag is set before registering, so isEnabled already holds the new value when
        // TrafficMonitor delivers records. Enabling reloads bgStartTime from the bg_time entry of
        // the metrics_bg_sys_traffic_new store, or 0 if it is absent. Disabling leaves bgStartTime
        // and unsaved totals as they are.
        super.setEnabled(value);
        if (value) {
            TrafficMonitor.getInstance().register(this);
            bgStartTime = CIPStorageCenter.instance(MetricsEnv.getInstance().getContext(), "metrics_bg_sys_traffic_new").getLong("bg_time", 0);
        } else {
            TrafficMonitor.getInstance().unregister(this);
        }
        XLog.d("BgTrafficTrace", "setEnable name: " + getName() + "，enable: " + value);
    }

    public void saveTraceToStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa6acf421b800b136eb654da64a6fa11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa6acf421b800b136eb654da64a6fa11");
            return;
        }
        // A zero background total means nothing matched since the last save, so no row is written;
        // this read happens outside the lock.
        if (trafficStats.backgroundMobileBytes == 0) {
            XLog.d("BgTrafficTrace", "saveTraceToStorage total为0，无需更新直接返回，name: " + getName());
            return;
        }

        LinkedList<ContentValues> cvs = new LinkedList<>();
        // Building the row and swapping the snapshot share the lock with onTrafficIntercepted, so
        // concurrent bytes go either into this row or into the new snapshot. traffic_key repeats
        // the trace name because this trace keeps one total per process and date; up is sent bytes
        // and down is received bytes.
        synchronized (this) {
        ContentValues cv = new ContentValues();
        cv.put("type", getName());
        cv.put("traffic_key", getName());
        cv.put("up", trafficStats.txBytes);
        cv.put("down", trafficStats.rxBytes);
        cv.put("background_mobile", trafficStats.backgroundMobileBytes);
        cv.put("date", bgStartTime);
        cv.put("process_name", ProcessUtils.getCurrentProcessName());

        cvs.add(cv);

        XLog.d("BgTrafficTrace", "saveTraceToStorage name: " + getName() + "，后台移动流量: " + trafficStats.toString() + "，当前进程:" + ProcessUtils.getCurrentProcessName());
        trafficStats = new TrafficSnapshot();
        }

        // The three byte columns go in updateValues; type, traffic_key, date and process_name form
        // the queryKeys that identify this trace's row.
        String[] updateValues = new String[]{"background_mobile", "up", "down"};
        String[] queryKeys = new String[]{"type", "traffic_key", "date", "process_name"};
        TraceStorage.getInstance().insert(cvs, updateValues, queryKeys, true, false, null);
    }

    /**
     * Each entry's channel comes from channelName rather than from the stored row. A row lacking
     * background_mobile throws when its Long is unboxed and is logged and skipped. Zero totals are
     * skipped, and null is returned instead of an empty array.
     */
    public Object fetchTraceForReport(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "c9932e0b531c08475353c73d745a609b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "c9932e0b531c08475353c73d745a609b");
        }
        LinkedList<ContentValues> cvs = queryTraceFromStorage(time);
        JSONArray data = new JSONArray();
        for (ContentValues cv : cvs) {
            try {
                // A failed query's -1 row is not zero, so it is reported with -1 totals.
                long total = cv.getAsLong("background_mobile");
                if (total == 0) continue;
                JSONObject object = new JSONObject();
                object.put("channel", channelName);
                object.put("processName", cv.getAsString("process_name"));
                object.put("backgroundMobileTotal", total);
                object.put("upTotal", cv.getAsLong("up"));
                object.put("downTotal", cv.getAsLong("down"));
                data.put(object);
            } catch (Throwable e) {
                XLog.d("BgTrafficTrace", "fetchTraceForReport name: " + getName() + "，error: " + e.getLocalizedMessage());
            }
        }
        return (data.length() > 0) ? data : null;
    }

    private LinkedList<ContentValues> queryTraceFromStorage(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "e541e98995634200b1f55b755de2b89e", 4611686018427387904L)) {
            return (LinkedList<ContentValues>) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "e541e98995634200b1f55b755de2b89e");
        }
        // Reads four columns from rows whose type is getName() and whose date is time;
        // selectionArgs is the column list, and selectionValues fills the placeholders in order.
        String selection = new StringBuffer("type").append("=? and ").append("date").append("=?").toString();
        String[] selectionArgs = new String[]{"background_mobile", "process_name", "up", "down"};
        String[] selectionValues = new String[]{getName(), String.valueOf(time)};
        Pair<String, LinkedList<ContentValues>> result = TraceStorage.getInstance().query(selectionArgs, selection, selectionValues, null, null);
        if (TextUtils.isEmpty(result.first)) {
            return result.second;
        }
        // 查询失败时返回错误标记值并上报
        ContentValues errorValue = new ContentValues();
        errorValue.put("background_mobile", -1);
        errorValue.put("up", -1);
        errorValue.put("down", -1);
        LinkedList<ContentValues> cvs = new LinkedList<>();
        cvs.add(errorValue);

        // The failure message is reported through exceptionReporter under failMsg, and the caller
        // still receives the single -1 row.
        Map<String, Object> tags = new HashMap<>();
        tags.put("failMsg", result.first);
        exceptionReporter.reportException(tags);
        return cvs;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int uid) {
        if (PatchProxy.isSupport(new Object[]{record, new Integer(uid)}, this, changeQuickRedirect, false, "3e825907f8bbf87727b8937203e4f663", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record, new Integer(uid)}, this, changeQuickRedirect, false, "3e825907f8bbf87727b8937203e4f663");
            return;
        }
        // Records are dropped while the trace is disabled or while DeviceStateUtils excludes the
        // device.
        if (!isEnabled() || DeviceStateUtils.isExcludedForTrace(MetricsEnv.getInstance().getContext())) {
            return;
        }

        // Only records whose detail business name equals channelName exactly are counted, with no
        // bg_ prefix added, so for channel downloadManager a business name of bg_downloadManager
        // does not match. A record without detail is skipped.
        if (!(record.getDetail() != null && TextUtils.equals(channelName, record.getDetail().businessName))) {
            return;
        }

        // The background total is received plus sent bytes, so rx 1200 and tx 300 add 1500. The
        // three additions share one lock, so a save never copies a half-updated snapshot.
        long backgroundMobileBytes = record.rxBytes + record.txBytes;
        synchronized (this) {
            trafficStats.rxBytes += record.rxBytes;
            trafficStats.txBytes += record.txBytes;
            trafficStats.backgroundMobileBytes += backgroundMobileBytes;
        }
        XLog.d("BgTrafficTrace", "onTrafficIntercepted getName: " + getName() + "，total: " + backgroundMobileBytes + "，up: " + record.txBytes + "，down: " + record.rxBytes + "，businessName: " + record.businessName + "，url: " + record.url);
    }

    public void clearTraceStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39799f67db3c22f2dabf968895f9aa1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39799f67db3c22f2dabf968895f9aa1f");
            return;
        }
        XLog.i("BgTrafficTrace", "clearTraceStorage name: " + getName() + "，数据删除");
        // Stored rows are deleted by this trace's name, and unsaved totals are discarded rather
        // than written.
        TraceStorage.getInstance().delete(getName());
        trafficStats = new TrafficSnapshot();
    }

}

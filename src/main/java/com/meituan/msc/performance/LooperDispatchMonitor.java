/*
 * Times Looper message dispatches by registering a Printer with LooperLoggingManager. The printer
 * pairs each ">>>>> Dispatching to" line with the next "<<<<< Finished to" line into a record, and
 * puts finished records in a concurrent queue. start and stop add and remove the printer, and
 * recording stops on its own after more than 1000 records. collectStats picks the records that lie
 * inside a time window and sums them as DispatchStats. DispatchStats writes counts and durations
 * as JSON, relative to a base time, with a separate tally for frame callbacks.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.util.Printer;

import com.meituan.metrics.looper_logging.LooperLoggingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计LooperMonitor中回调的分析类
 */
public class LooperDispatchMonitor {
    /**
     * 记录
     */
    public static class DispatchRecord {
        public long startTime;
        public long endTime;
        public long costTime;
        public String name;

        public DispatchRecord(String name, long time) {
            this.name = name;
            this.startTime = time;
        }

        /**
         * costTime is finish time minus start time, in milliseconds: started at 1000 and finished
         * at 1016 gives 16.
         */
        public void finish(long time) {
            this.endTime = time;
            this.costTime = time - startTime;
        }
    }

    public static class DispatchStats {
        public List<DispatchRecord> records;

        public long startTime;
        public long endTime;
        public int count;
        public long totalCost;

        /**
         * The start and end come from the first and last records, so the list must be in dispatch
         * order. An empty list leaves every total at zero.
         */
        public DispatchStats(List<DispatchRecord> list) {

            records = new ArrayList<>(list);

            count = list.size();
            if (count <= 0) {
                return;
            }

            long total = 0;
            for (DispatchRecord record : list) {
                total += record.costTime;
            }

            totalCost = total;
            if (!list.isEmpty()) {
                startTime = list.get(0).startTime;
                endTime = list.get(list.size() - 1).endTime;
            }
        }

        public void writeJson(JSONObject parent, @NonNull String key, long timeBase) throws JSONException {
            JSONObject json = new JSONObject();
            parent.put(key, json);
            // sw and ew are offsets from timeBase: a start of 1500 with a base of 1000 gives sw
            // 500.
            json.put("sw", startTime - timeBase);
            json.put("ew", endTime - timeBase);
            putStats(json, "total", count, totalCost);

            int frameCount = 0;
            long frameCost = 0;
            for (DispatchRecord record : records) {
                // Only dispatches whose text names the Choreographer frame receiver count as frame
                // work.
                if (record.name.contains("android.view.Choreographer$FrameDisplayEventReceiver")) {
                    frameCount += 1;
                    frameCost += record.endTime - record.startTime;
                }
            }
            putStats(json, "do_frame", frameCount, frameCost);
        }

        public static void putStats(JSONObject to, @NonNull String key, int count, long time) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("cnt", count);
            json.put("dur", time);
            to.put(key, json);
        }
    }

    /**
     * 拦截Looper的方法类
     */
    public class LooperPrinter implements Printer {
        private LooperPrinter() {
        }

        @Override
        public void println(String x) {
            // Lines that arrive while stopped are dropped, so no record spans a stop and start.
            if (!started) return;

            long timeStamp = System.currentTimeMillis();
            // A start line opens a new record and replaces any open one. A finish line with no
            // open record is ignored.
            if (x.startsWith(">>>>> Dispatching to")) {
                currentRecord = new DispatchRecord(x, timeStamp);
            } else if (x.startsWith("<<<<< Finished to") && currentRecord != null) {
                currentRecord.finish(timeStamp);
                records.offer(currentRecord);
                // stop recording once more than 1000 records have been collected
                if (records.size() > 1000) {
                    // Stopping removes the printer, but the queued records stay readable by
                    // collectStats until clearRecords.
                    stop();
                }
                currentRecord = null;
            }
        }
    }

    private boolean started = false;
    private DispatchRecord currentRecord;
    private ConcurrentLinkedQueue<DispatchRecord> records;
    private LooperPrinter printer = new LooperPrinter();

    public LooperDispatchMonitor() {
        records = new ConcurrentLinkedQueue<>();
        currentRecord = null;
    }

    public synchronized void start() {
        if (started) return;
        LooperLoggingManager.getInstance().addPrinter(printer);
        started = true;
    }

    public synchronized void stop() {
        if (!started) return;
        LooperLoggingManager.getInstance().removePrinter(printer);
        started = false;
        currentRecord = null;
    }

    public synchronized void clearRecords() {
        records.clear();
        currentRecord = null;
    }

    @NonNull
    public DispatchStats collectStats(long startTime, long endTime) {
        List<DispatchRecord> result = new ArrayList<>();
        for (DispatchRecord record : records) {
            // The bounds are strict. With a window of (100, 200), a record running from 100 to 150
            // is left out, because its start is not after 100.
            if (startTime < record.startTime && record.startTime <= record.endTime && record.endTime < endTime) {
                result.add(record);
            }
        }
        return new DispatchStats(result);
    }
}

/*
 * Measures repeated timed intervals and writes the results as JSON. TimeStamp reads wall-clock
 * millis, the current thread's CPU millis and System.nanoTime together. start captures startStamp;
 * stop adds the elapsed interval through accumulate into count, wallTime, cpuTime and nanoTime,
 * and keeps the first start as firstPoint. snapshot copies these totals into an immutable
 * PerfSnapshot, and the static putSnapshot and putTimePoint write a snapshot or a point into a
 * JSONObject with wall times made relative to a base the caller supplies. endStamp is reused, so
 * each stamp that stop or accumulate returns is overwritten by the next call.
 */
package com.meituan.msc.performance;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A mutable set of three clock readings. A value of -1 in any field means it was never
     * captured.
     */
    public static class TimeStamp {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long wallMillis;
        public long threadMillis;
        public long nanos;

        public TimeStamp() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a8172c528071bd8cee590ac8cbf2faa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a8172c528071bd8cee590ac8cbf2faa");
                return;
            }
            // Defaults of -1 mark the stamp as not yet captured until capture runs.
            this.wallMillis = -1L;
            this.threadMillis = -1L;
            this.nanos = -1L;
        }

        public TimeStamp(long j, long j2, long j3) {
            Object[] objArr = {new Long(j), new Long(j2), new Long(j3)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2dc3590ae668abb0f93ca3387c2b6b44", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2dc3590ae668abb0f93ca3387c2b6b44");
                return;
            }
            // These defaults are overwritten by the arguments just below.
            this.wallMillis = -1L;
            this.threadMillis = -1L;
            this.nanos = -1L;
            this.wallMillis = j;
            this.threadMillis = j2;
            this.nanos = j3;
        }

        /**
         * Static, so PatchProxy gets a null target and the static flag true.
         */
        public static TimeStamp create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "677befba92a5de3aef842dc7feb2ace3", 4611686018427387904L)) {
                return (TimeStamp) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "677befba92a5de3aef842dc7feb2ace3");
            }
            TimeStamp timeStamp = new TimeStamp();
            timeStamp.capture();
            return timeStamp;
        }

        // Records wall clock, current thread CPU time and monotonic nanos.
        public void capture() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e8cd6ad8aa612a292d4733a263d4636", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e8cd6ad8aa612a292d4733a263d4636");
                return;
            }
            // The three clocks are read one after another, not as one atomic reading. threadMillis
            // is CPU time of the calling thread, so a CPU delta compares like values only when
            // capture runs on the same thread at both ends.
            this.wallMillis = System.currentTimeMillis();
            this.threadMillis = SystemClock.currentThreadTimeMillis();
            this.nanos = System.nanoTime();
        }

        public TimePoint toTimePoint() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "166aec60f011d364f962820ce1d41951", 4611686018427387904L)) {
                return (TimePoint) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "166aec60f011d364f962820ce1d41951");
            }
            // Copies the three values, so later captures into this stamp do not change the
            // returned point.
            return new TimePoint(this.wallMillis, this.threadMillis, this.nanos);
        }
    }

    /**
     * The constructor is private, so only code inside PerfSpan can build one; in this code that
     * happens through toTimePoint.
     */
    public static class TimePoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long wallMillis;
        public long threadMillis;
        public long nanos;

        private TimePoint(long j, long j2, long j3) {
            Object[] objArr = {new Long(j), new Long(j2), new Long(j3)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbb9e383bdaaad43adb40b94342aefbf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbb9e383bdaaad43adb40b94342aefbf");
                return;
            }
            this.wallMillis = j;
            this.threadMillis = j2;
            this.nanos = j3;
        }
    }

    /**
     * Number of accumulate calls since construction or the last reset.
     */
    public int count;
    public long wallTime;
    /**
     * Summed in thread CPU milliseconds, while nanoTime sums System.nanoTime nanoseconds.
     */
    public long cpuTime;
    public long nanoTime;
    public TimeStamp startStamp;
    /**
     * Start point of the first interval stopped since construction or reset; null until then.
     */
    public TimePoint firstPoint;
    /**
     * Shared buffer that accumulate overwrites and returns on each call.
     */
    private TimeStamp endStamp;
    /**
     * Set by start and cleared only by reset. A second stop without a new start therefore measures
     * again from the same startStamp.
     */
    private boolean started;

    public PerfSpan() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2e0654a56b30115c61ed77162046a21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2e0654a56b30115c61ed77162046a21");
            return;
        }
        this.wallTime = 0L;
        this.cpuTime = 0L;
        this.nanoTime = 0L;
        // Both stamps are captured at construction, so they hold real readings even before start
        // is called.
        this.startStamp = TimeStamp.create();
        this.firstPoint = null;
        this.endStamp = TimeStamp.create();
        this.started = false;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9302005a06cd461ea24e05d80d8669eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9302005a06cd461ea24e05d80d8669eb");
            return;
        }
        this.startStamp.capture();
        this.started = true;
    }

    public TimeStamp stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bb32d9203497833e189f8c7184ea362", 4611686018427387904L)) {
            return (TimeStamp) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bb32d9203497833e189f8c7184ea362");
        }
        // Calling stop before start returns null and leaves all totals unchanged.
        if (!this.started) {
            return null;
        }
        // Only the first stop after construction or reset sets firstPoint, and it stores a copy of
        // startStamp.
        if (this.firstPoint == null) {
            this.firstPoint = this.startStamp.toTimePoint();
        }
        return accumulate(this.startStamp);
    }

    // Adds the time elapsed since the given stamp to the totals and returns the end stamp.
    public TimeStamp accumulate(TimeStamp timeStamp) {
        Object[] objArr = {timeStamp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a222c46421888a7c7f9f87c9d5fbd9d", 4611686018427387904L)) {
            return (TimeStamp) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a222c46421888a7c7f9f87c9d5fbd9d");
        }
        // Example: a start stamp at wall 1000, cpu 200 and an end at wall 1050, cpu 230 add 50 to
        // wallTime and 30 to cpuTime, and raise count by 1.
        this.count++;
        this.endStamp.capture();
        this.wallTime += this.endStamp.wallMillis - timeStamp.wallMillis;
        this.nanoTime += this.endStamp.nanos - timeStamp.nanos;
        this.cpuTime += this.endStamp.threadMillis - timeStamp.threadMillis;
        return this.endStamp;
    }

    /**
     * Leaves startStamp and endStamp holding their last readings; only the totals, firstPoint and
     * started are cleared.
     */
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b83a9b3b230cd1115ccd84630868f6ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b83a9b3b230cd1115ccd84630868f6ec");
            return;
        }
        this.count = 0;
        this.wallTime = 0L;
        this.cpuTime = 0L;
        this.nanoTime = 0L;
        this.firstPoint = null;
        this.started = false;
    }

    public PerfSnapshot snapshot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // last is a fresh copy of startStamp when a start is active, otherwise null. first is the
        // same TimePoint object as firstPoint.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52cb36fa73d73aea8690fa413460c292", 4611686018427387904L) ? (PerfSnapshot) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52cb36fa73d73aea8690fa413460c292") : new PerfSnapshot(this.count, this.wallTime, this.cpuTime, this.nanoTime, this.firstPoint, this.started ? this.startStamp.toTimePoint() : null);
    }

    public static class PerfSnapshot {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final int count;
        public final long wallTime;
        public final long cpuTime;
        public final long nanoTime;

        @Nullable
        public final PerfSpan.TimePoint first;

        @Nullable
        public final PerfSpan.TimePoint last;

        public PerfSnapshot(int i, long j, long j2, long j3, @Nullable PerfSpan.TimePoint timePoint, @Nullable PerfSpan.TimePoint timePoint2) {
            this.count = i;
            this.wallTime = j;
            this.cpuTime = j2;
            this.nanoTime = j3;
            this.first = timePoint;
            this.last = timePoint2;
        }
    }

    /**
     * Writes nothing for a null point. Example: key "load", base 1000 and wallMillis 1250 give
     * "load_sw" = 250, while "load_sc" holds the raw thread millis.
     */
    public static void putTimePoint(@Nullable TimePoint timePoint, JSONObject jSONObject, @NonNull String str, long j) throws JSONException {
        Object[] objArr = {timePoint, jSONObject, str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0db75821b6ec1ae9abf2f5d8fade6cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0db75821b6ec1ae9abf2f5d8fade6cf");
            return;
        }
        if (timePoint == null) {
            return;
        }
        jSONObject.put(str + "_sw", timePoint.wallMillis - j);
        jSONObject.put(str + "_sc", timePoint.threadMillis);
    }

    /**
     * A null snapshot writes nothing. nanoTime is never written, only the count, wall total and
     * CPU total.
     */
    public static void putSnapshot(@Nullable PerfSnapshot perfSnapshot, JSONObject jSONObject, @NonNull String str, long j) throws JSONException {
        Object[] objArr = {perfSnapshot, jSONObject, str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45cdd3e83cdb67c2b0016734ebe6f01e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45cdd3e83cdb67c2b0016734ebe6f01e");
            return;
        }
        if (perfSnapshot == null) {
            return;
        }
        JSONObject jSONObject2 = new JSONObject();
        // The nested object is attached before it is filled; the later puts still appear because
        // the parent holds a reference to it. Any existing value under str is replaced.
        jSONObject.put(str, jSONObject2);
        jSONObject2.put("cnt", perfSnapshot.count);
        jSONObject2.put("wd", perfSnapshot.wallTime);
        jSONObject2.put("cd", perfSnapshot.cpuTime);
        // The first and last keys appear only when those points are present, so readers must
        // handle either pair being missing.
        if (perfSnapshot.first != null) {
            jSONObject2.put("f_sw", perfSnapshot.first.wallMillis - j);
            jSONObject2.put("f_sc", perfSnapshot.first.threadMillis);
        }
        if (perfSnapshot.last != null) {
            jSONObject2.put("l_sw", perfSnapshot.last.wallMillis - j);
            jSONObject2.put("l_sc", perfSnapshot.last.threadMillis);
        }
    }
}

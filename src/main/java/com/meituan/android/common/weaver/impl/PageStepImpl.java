/*
 * Records page steps as begin/end pairs, async pairs, instants or explicit durations, keeping only
 * the latest call's name, kind and timestamps on the instance. Begin, end, async and instant calls
 * also go to Weaver's tracer and then, depending on level, to the online hooks. At ONLINE_METRICS
 * those hooks emit a PageStepEvent to Weaver's weave, appending "_b" or "_e" to the name for begin
 * and end. A static TokenBucket shared by every instance caps these emissions when the remote
 * limit feature is on, while duration only stores its times and logs.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLevel;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PageStepImpl implements PageStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Token bucket holding at most 50 tokens, refilled at 30 per second in steps of at least 100
     * ms; tryAcquire is synchronized and is the only caller of refreshTokens, so both fields are
     * touched only under the bucket's lock.
     */
    public static final class TokenBucket {
        private static final int CAPACITY = 50;
        private static final int RATE = 30; // 30 tokens per second
        private static final long REFRESH_INTERVAL = 100; // 100ms
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Both start at zero, so the first refresh sees a huge interval; the cast to int then
         * saturates and the min clamps tokens to the full 50.
         */
        private int tokens;
        private long lastRefreshTime;

        private TokenBucket() {
        }

        /**
         * Refills first, then takes one token if any; returns false at once, without waiting, when
         * the bucket is empty.
         */
        public synchronized boolean tryAcquire() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "00e913e7aa459939b3700889b185c772", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "00e913e7aa459939b3700889b185c772");
            }
            refreshTokens();
            if (tokens > 0) {
                tokens--;
                return true;
            }
            return false;
        }

        private void refreshTokens() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6ee3ca270091845b0f7ddb0b5730f219", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                        "6ee3ca270091845b0f7ddb0b5730f219");
                return;
            }
            // Wall-clock time is used, so if the clock moves backward the interval is negative and
            // no tokens are added until it passes lastRefreshTime by 100 ms again.
            long now = System.currentTimeMillis();
            long interval = now - lastRefreshTime;
            if (interval >= REFRESH_INTERVAL) {
                // Only whole tokens are added, and lastRefreshTime then moves to now, dropping the
                // fraction: 100 ms gives 3 tokens, 150 ms gives 4 (4.5 truncated), and 1 s gives
                // 30.
                int tokensToAdd = (int) (interval / 1000.0 * RATE);
                tokens = Math.min(tokens + tokensToAdd, CAPACITY);
                lastRefreshTime = now;
            }
        }
    }

    private static final TokenBucket tokenBucket = new TokenBucket();

    private PageStepLayer layer;
    private PageStepType type;
    /**
     * Defaults to OFFLINE_TRACE in the constructor, which skips both online hooks; level is read
     * when each begin, end or instant runs, so changing it affects only later calls.
     */
    private PageStepLevel level;
    private String name;
    private String cat;
    private Map<String, Object> args;
    private long pid;
    private long tid;

    /**
     * Millisecond fields are wall-clock times fed to PageStepEvent; nanosecond fields are
     * elapsedRealtimeNanos readings. Each call overwrites only its own pair.
     */
    private long startTimeMillis;
    private long startTimeNanos;
    private long endTimeMillis;
    private long endTimeNanos;
    private long instantTimeMillis;
    private long instantTimeNanos;

    public PageStepImpl(PageStepLayer layer) {
        if (PatchProxy.isSupport(new Object[]{layer}, this, changeQuickRedirect, false, "9ccffd159c99d8ed3c36b0d8d1befd16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layer}, this, changeQuickRedirect, false,
                    "9ccffd159c99d8ed3c36b0d8d1befd16");
            return;
        }
        this.level = PageStepLevel.OFFLINE_TRACE;
        this.layer = layer;
    }

    /**
     * Returns this so level and args can be chained before a begin or instant call.
     */
    @Override
    public PageStep level(PageStepLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public PageStep args(Map<String, Object> args) {
        this.args = args;
        return this;
    }

    /**
     * Overwrites name and start times, opens a tracer section, then runs the online hooks; those
     * hooks read the fields just set, so the assignments must come first.
     */
    @Override
    public void begin(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "e7df1c57a7ae3694feb8642f4b32688c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "e7df1c57a7ae3694feb8642f4b32688c");
            return;
        }
        this.name = name;
        this.type = PageStepType.DURATION_BEGIN;
        this.startTimeMillis = System.currentTimeMillis();
        this.startTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().beginSection(name);
        Logger.getLogger().d("PageStepImpl.begin name:", name);
        onlineStepBegin();
    }

    /**
     * The tracer's endSection takes no name, unlike asyncEndSection; the emitted event is named
     * from this call's argument plus "_e", independent of what begin stored.
     */
    @Override
    public void end(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "b8a4a07981533dffb3d2647c0cec86d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "b8a4a07981533dffb3d2647c0cec86d9");
            return;
        }
        this.name = name;
        this.type = PageStepType.DURATION_END;
        this.endTimeMillis = System.currentTimeMillis();
        this.endTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().endSection();
        Logger.getLogger().d("PageStepImpl.end name:", name);
        onlineStepEnd();
    }

    /**
     * Same as begin except that it opens an async tracer section, which takes the name.
     */
    @Override
    public void asyncBegin(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "bd4080a31714beee120ea78677081c4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "bd4080a31714beee120ea78677081c4a");
            return;
        }
        this.name = name;
        this.type = PageStepType.DURATION_BEGIN;
        this.startTimeMillis = System.currentTimeMillis();
        this.startTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncBeginSection(name);
        Logger.getLogger().d("PageStepImpl.asyncBegin name:", name);
        onlineStepBegin();
    }

    @Override
    public void asyncEnd(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "f7b68068599df12c33107dc9f03b032c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "f7b68068599df12c33107dc9f03b032c");
            return;
        }
        this.name = name;
        this.type = PageStepType.DURATION_END;
        this.endTimeMillis = System.currentTimeMillis();
        this.endTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncEndSection(name);
        Logger.getLogger().d("PageStepImpl.asyncEnd name:", name);
        onlineStepEnd();
    }

    /**
     * Emits a PageStepEvent under the bare name, with no suffix.
     */
    @Override
    public void instant(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "817e23c7da52371c7a04780dd5cbcf5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "817e23c7da52371c7a04780dd5cbcf5c");
            return;
        }
        this.name = name;
        this.type = PageStepType.INSTANT;
        this.instantTimeMillis = System.currentTimeMillis();
        this.instantTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().traceInstant(name);
        Logger.getLogger().d("PageStepImpl.instant name:", name);
        onlineStepInstant();
    }

    /**
     * Stores a completed span given in elapsedRealtimeNanos and converts both ends to wall-clock
     * millis; it calls neither the tracer nor any online hook, so nothing is woven.
     */
    @Override
    public void duration(String name, long startTimeNanos, long endTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(startTimeNanos), new Long(endTimeNanos)}, this,
                changeQuickRedirect, false, "f981b39c97cdb05b8967b3f7baa4b7dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(startTimeNanos), new Long(endTimeNanos)}, this,
                    changeQuickRedirect, false, "f981b39c97cdb05b8967b3f7baa4b7dc");
            return;
        }
        this.name = name;
        this.type = PageStepType.COMPLETE;
        this.startTimeNanos = startTimeNanos;
        this.startTimeMillis = nanos2Millis(startTimeNanos);
        this.endTimeNanos = endTimeNanos;
        this.endTimeMillis = nanos2Millis(endTimeNanos);
        Logger.getLogger().d("PageStepImpl.duration name:", name, ", startTimeNanos:", startTimeNanos, ", endTimeNanos:", endTimeNanos);
    }

    /**
     * Ends the span at the current elapsedRealtimeNanos.
     */
    @Override
    public void duration(String name, long startTimeNanos) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(startTimeNanos)}, this, changeQuickRedirect, false, "4c59fe512e874e5f1b3c5132e1ea082b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(startTimeNanos)}, this, changeQuickRedirect, false,
                    "4c59fe512e874e5f1b3c5132e1ea082b");
            return;
        }
        duration(name, startTimeNanos, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Levels other than OFFLINE_TRACE run the trace hook, and only ONLINE_METRICS also runs the
     * metrics hook; onlineStepEnd and onlineStepInstant follow the same rule.
     */
    private void onlineStepBegin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5889f0947d232305cd3a29c5ac9bc8a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "5889f0947d232305cd3a29c5ac9bc8a7");
            return;
        }
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceBegin();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsBegin();
        }
    }

    private void onlineStepEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d9a4ad494899671e6568ff2de350f0ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "d9a4ad494899671e6568ff2de350f0ec");
            return;
        }
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceEnd();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsEnd();
        }
    }

    private void onlineStepInstant() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "62e792a8f9848fc6e41f430e1ac83605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "62e792a8f9848fc6e41f430e1ac83605");
            return;
        }
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceInstant();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsInstant();
        }
    }

    private void onlineTraceBegin() {
    }

    private void onlineTraceEnd() {
    }

    private void onlineTraceInstant() {
    }

    private void onlineMetricsBegin() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "48a903bf8dbcfb6b8ce5842047fa63d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "48a903bf8dbcfb6b8ce5842047fa63d9");
            return;
        }
        // Skips when no positive start time is set or the name is empty; the rate limit is checked
        // only after these tests, so skipped calls spend no token.
        if (startTimeMillis > 0 && !TextUtils.isEmpty(name)) {
            if (limitPageStep()) {
                return;
            }
            // For example begin("load") yields a "load_b" event at startTimeMillis, which
            // addPageStep later stores as an offset from its begin event.
            PageStepEvent event = PageStepEvent.create(layer, name + "_b", startTimeMillis);
            Weaver.getWeaver().weave(event);
        }
    }

    private void onlineMetricsEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ff3ad56b77919ca766afce1dddeaf770", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "ff3ad56b77919ca766afce1dddeaf770");
            return;
        }
        if (endTimeMillis > 0 && !TextUtils.isEmpty(name)) {
            if (limitPageStep()) {
                return;
            }
            PageStepEvent event = PageStepEvent.create(layer, name + "_e", endTimeMillis);
            Weaver.getWeaver().weave(event);
        }
    }

    private void onlineMetricsInstant() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9707df9e2dfa739da603e2a7837dd6ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "9707df9e2dfa739da603e2a7837dd6ab");
            return;
        }
        if (instantTimeMillis > 0 && !TextUtils.isEmpty(name)) {
            if (limitPageStep()) {
                return;
            }
            PageStepEvent event = PageStepEvent.create(layer, name, instantTimeMillis);
            Weaver.getWeaver().weave(event);
        }
    }

    /**
     * Shifts an elapsedRealtimeNanos reading onto the wall clock by adding the current offset
     * between the two clocks, then divides by 1,000,000: with wall time 5000 ms and elapsed time
     * 2,000,000,000 ns the offset is 3,000,000,000 ns, so 1,500,000,000 ns maps to 4500 ms.
     */
    private long nanos2Millis(long nanos) {
        if (PatchProxy.isSupport(new Object[]{new Long(nanos)}, this, changeQuickRedirect, false, "aac4da990df064762a28933ee00f97de", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(nanos)}, this, changeQuickRedirect, false,
                    "aac4da990df064762a28933ee00f97de");
        }
        return (nanos + (System.currentTimeMillis() * 1000000 - SystemClock.elapsedRealtimeNanos())) / 1000000;
    }

    /**
     * Returns true, meaning drop the event, only when the remote feature is on and the shared
     * bucket has no token; with the feature off tryAcquire is not called and no tokens are spent.
     */
    private boolean limitPageStep() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "683f0d9e0ba13617ea1621011d982cf6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "683f0d9e0ba13617ea1621011d982cf6");
        }
        if (RemoteConfig.sConfig.featureLimitPageStep() && !tokenBucket.tryAcquire()) {
            Logger.getLogger().d("PageStepImpl: rate limit exceeded");
            return true;
        }
        return false;
    }

}

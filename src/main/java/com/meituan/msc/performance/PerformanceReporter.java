/*
 * Collects render timing samples into two RenderTraceSource buffers while a config flag allows it,
 * and drops them once a ten-second window has passed. The constructor builds both sources and the
 * CSS timing holder, then calls start, which turns recording on only if MSCRenderReportsConfig
 * reports the FFP perf trace as enabled. recordPrimary and recordSecondary forward samples only
 * while the enabled flag is set. scheduleAutoStop later calls stop and then clear, which leaves
 * recording off and both buffers empty. Each method that consults PatchProxy runs the dispatched
 * implementation instead of its own body when isSupport returns true.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerformanceReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RenderTraceSource primaryTrace;

    private RenderTraceSource secondaryTrace;

    private RenderCssTimes renderCssTimes;

    /**
     * Gates recordPrimary and recordSecondary; start sets it only when the config allows, and stop
     * clears it.
     */
    private boolean enabled = false;

    /**
     * The first scheduleAutoStop that passes the config check sets this, and nothing resets it,
     * not even clear, so every later call returns early.
     */
    private boolean autoStopScheduled = false;

    /**
     * Static accessor that the anonymous Runnable in scheduleAutoStop uses to read the enabled
     * flag of the outer instance.
     */
    public static boolean isEnabled(PerformanceReporter performanceReporter) {
        return performanceReporter.enabled;
    }


    public PerformanceReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b14a3f94c91f1c79f59da6f5f3e9a665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b14a3f94c91f1c79f59da6f5f3e9a665");
            return;
        }
        // The two sources differ only in the type value each hands to the StatFrames it creates.
        this.primaryTrace = new RenderTraceSource(13);
        this.secondaryTrace = new RenderTraceSource(11);
        this.renderCssTimes = new RenderCssTimes();
        // Recording starts at construction when the config allows it, so callers need no separate
        // start call.
        start();
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6726d554c47ded8390db642cfc5d0b59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6726d554c47ded8390db642cfc5d0b59");
        } else if (MSCRenderReportsConfig.isFFPPerfTraceEnabled()) {
            this.enabled = true;
        }
    }

    /**
     * Only flips the flag; frames already recorded stay until clear is called.
     */
    public void stop() {
        this.enabled = false;
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84508ba8b3ba052c92fa644df5af0db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84508ba8b3ba052c92fa644df5af0db3");
            return;
        }
        ErrorReporter.d("RenderOnlineTrace", "clear");
        // Empties both trace sources; renderCssTimes is left untouched.
        this.primaryTrace.clear();
        this.secondaryTrace.clear();
    }

    public void scheduleAutoStop(long grpStart) {
        Object[] objArr = {new Long(grpStart)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c160c173d8fcc8d4a9d0efc976ab7cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c160c173d8fcc8d4a9d0efc976ab7cc");
        } else if (!MSCRenderReportsConfig.isFFPPerfTraceEnabled()) {
        } else {
            // This check comes before the enabled test, so the flag is used up even when recording
            // is already off and no timer is posted.
            if (this.autoStopScheduled) {
                return;
            }
            this.autoStopScheduled = true;
            if (!this.enabled) {
                return;
            }
            // grpStart is compared with System.currentTimeMillis, so it is a millisecond
            // timestamp; a negative value means the window starts now, which gives elapsed 0 and a
            // full 10000 ms delay.
            long duration = grpStart < 0 ? System.currentTimeMillis() : grpStart;
            long current = System.currentTimeMillis();
            long elapsed = current - duration;
            // A grpStart in the future would give a negative elapsed; clamping it keeps the delay
            // at no more than 10000 ms.
            if (elapsed < 0) {
                elapsed = 0;
            }
            // Example: a grpStart 3000 ms ago gives elapsed 3000 and delay 7000; one 12000 ms ago
            // gives delay -2000, so the window has already passed and tracing stops and clears at
            // once.
            long delay = 10000 - elapsed;
            if (delay <= 0) {
                stop();
                clear();
                return;
            }
            MSCExecutors.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2161ef2383612259a17a01433255b433", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2161ef2383612259a17a01433255b433");
                    } else if (PerformanceReporter.isEnabled(PerformanceReporter.this)) {
                        PerformanceReporter.this.stop();
                        PerformanceReporter.this.clear();
                    }
                }
            }, delay);
        }
    }

    public void recordPrimary(int phase, int interval, long startTimeInNs) {
        Object[] objArr = {new Integer(phase), new Integer(interval), new Long(startTimeInNs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e41d8c0c5b9fbad9a4bd9ed6f425ac89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e41d8c0c5b9fbad9a4bd9ed6f425ac89");
        } else if (this.enabled) {
            // phase becomes the sample type in RenderTraceSource.recordSample: -1 keeps the
            // current frame, and any other value that differs from the current type opens a new
            // one.
            this.primaryTrace.recordSample(phase, interval, startTimeInNs);
        }
    }

    public void recordSecondary(int phase, int interval, long startTimeInNs) {
        Object[] objArr = {new Integer(phase), new Integer(interval), new Long(startTimeInNs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf926aa6715799b292f615ccb2306b06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf926aa6715799b292f615ccb2306b06");
        } else if (this.enabled) {
            this.secondaryTrace.recordSample(phase, interval, startTimeInNs);
        }
    }

    public RenderTraceSource getSecondaryTrace() {
        return this.secondaryTrace;
    }

    public RenderCssTimes getReporter() {
        return this.renderCssTimes;
    }

    public RenderTraceSource getPrimaryTrace() {
        return this.primaryTrace;
    }
}

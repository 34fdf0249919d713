/*
 * Runnable that ends the given OnlineTrace by passing it to OnlineTrace.stopTrace when run, so a
 * trace stop can be scheduled.
 */
package com.meituan.msc.performance;

public final class TraceStopTask implements Runnable {
    private final OnlineTrace trace;


    public TraceStopTask(OnlineTrace trace) {
        this.trace = trace;
    }

    public static Runnable newTask(OnlineTrace trace) {
        return new TraceStopTask(trace);
    }

    @Override
    public void run() {
        OnlineTrace.stopTrace(trace);
    }
}

/*
 * Holds one request outcome, stamped at construction with the monotonic elapsedRealtime clock.
 */
package com.meituan.met.mercury.load.fault;

import android.os.SystemClock;

public class FaultRecord {
    public boolean success;
    public long timestamp;

    public FaultRecord(boolean success) {
        this.success = success;
        this.timestamp = SystemClock.elapsedRealtime();
    }
}

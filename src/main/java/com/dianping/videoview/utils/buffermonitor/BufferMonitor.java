/*
 * Contract for a buffering timer: start arms it with a delay, listener and flag, and cancel
 * disarms it.
 */
package com.dianping.videoview.utils.buffermonitor;

import android.support.annotation.Nullable;

public interface BufferMonitor {
    void cancel();

    void start(int i, @Nullable BufferTimeoutListener bufferTimeoutListener, boolean z);

    public interface BufferTimeoutListener {
        void onTimeout();
    }
}

/*
 * Receives each processed frame with its rotation, and gets onStart when FrameProcessor's loop
 * exits.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public abstract class FrameCallback {
    public boolean running;

    public FrameCallback() {
        running = false;
    }

    public abstract void onStart();

    public abstract void onFrameProcessed(FrameBuffer buffer, int rotation);
}

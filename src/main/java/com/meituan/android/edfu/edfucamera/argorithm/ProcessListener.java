/*
 * Receives each frame's RawImage and rotation from the processor, then a final stop call.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public abstract class ProcessListener {
    public boolean active;

    public ProcessListener() {
        this.active = false;
    }

    public abstract void onFrame(RawImage image, int rotation);

    public abstract void stop();
}

/*
 * Holds one camera frame's bytes with its size, stride, padding, format and camera side, plus an
 * available flag that tells FrameProcessor whether the buffer may be refilled.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public class FrameBuffer {
    public byte[] data;
    public int width;
    public int height;
    public int stride;
    public int padding;
    public int format;
    public int sequence;
    public int frameCount;
    public boolean frontCamera;
    public boolean available;
    public long lastUsedTime;

    public FrameBuffer() {
        format = -1;
        available = true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Clearing data forces fillBuffer to allocate a new array sized for the next frame.
     */
    public void reset() {
        format = -1;
        width = 0;
        height = 0;
        frameCount = 0;
        sequence = 0;
        data = null;
        available = false;
    }
}

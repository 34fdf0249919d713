/*
 * Pairs a FrameBuffer with its rotation and submit time for ProcessLoop.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

public class FrameTask {
    public FrameBuffer buffer;
    public long timestamp;
    public long elapsed;
    public int rotation;
}

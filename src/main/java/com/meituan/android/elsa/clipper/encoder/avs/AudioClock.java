package com.meituan.android.elsa.clipper.encoder.avs;

/**
 * 音频时钟：记录采集参数，给出编码输出的 PCM 配置，并把采集时刻换算成从首帧起算、按录制速度缩放的单调递增时间戳。
 */
public class AudioClock {

    /** 编码器要的 PCM 16 位输出格式 */
    public static class OutputConfig {
        public final int sampleRate;
        public final int channelCount;

        public OutputConfig(int sampleRate, int channelCount) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
        }
    }

    private OutputConfig outputConfig;
    private int bufferSize;
    private long baseNanos = -1;
    private long lastPtsUs = -1;
    private float speed = 1.0f;
    private boolean running;

    /** 录制速度：时间戳按 1/speed 缩放，非正数按 1 计 */
    public synchronized void configure(float speed) {
        this.speed = speed > 0 ? speed : 1.0f;
    }

    public synchronized void prepare() {
        baseNanos = -1;
        lastPtsUs = -1;
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void release() {
        running = false;
        baseNanos = -1;
        lastPtsUs = -1;
    }

    public synchronized void init(int sampleRate, int channelCount, int bufferSize) {
        this.outputConfig = new OutputConfig(sampleRate, channelCount);
        this.bufferSize = bufferSize;
        this.baseNanos = -1;
        this.lastPtsUs = -1;
    }

    public synchronized OutputConfig getOutputConfig() {
        return outputConfig;
    }

    /** 当前时钟时间（纳秒，按录制速度缩放），视频帧用作时间戳 */
    public synchronized long getTime() {
        long now = System.nanoTime();
        if (baseNanos < 0) {
            baseNanos = now;
        }
        return (long) ((now - baseNanos) / speed);
    }

    public synchronized long getPresentationTimeUs(long nanoTime) {
        if (baseNanos < 0) {
            baseNanos = nanoTime;
        }
        long ptsUs = (long) ((nanoTime - baseNanos) / 1000 / speed);
        if (ptsUs <= lastPtsUs) {
            ptsUs = lastPtsUs + 1;
        }
        lastPtsUs = ptsUs;
        return ptsUs;
    }
}

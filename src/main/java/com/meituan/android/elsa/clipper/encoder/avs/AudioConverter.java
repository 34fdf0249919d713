package com.meituan.android.elsa.clipper.encoder.avs;

import java.io.ByteArrayOutputStream;

/**
 * PCM 16 位（小端）格式转换：按输出配置转换声道数（单声道复制 / 多声道取平均）与采样率（最近采样点），
 * 转换结果先缓存，再按块读出。
 */
public class AudioConverter {

    private final int inSampleRate;
    private final int inChannels;
    private int outSampleRate;
    private int outChannels;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] ready = new byte[0];
    private int readPos;
    private double srcPos;

    public AudioConverter(int sampleRate, int channelCount) {
        this.inSampleRate = sampleRate;
        this.inChannels = Math.max(1, channelCount);
        this.outSampleRate = sampleRate;
        this.outChannels = this.inChannels;
    }

    public synchronized void setOutputConfig(AudioClock.OutputConfig config) {
        if (config != null) {
            outSampleRate = config.sampleRate > 0 ? config.sampleRate : inSampleRate;
            outChannels = config.channelCount > 0 ? config.channelCount : inChannels;
        }
    }

    public synchronized void write(byte[] pcm, int size) {
        int frames = size / (2 * inChannels);
        if (inSampleRate == outSampleRate && inChannels == outChannels) {
            pending.write(pcm, 0, frames * 2 * inChannels);
            return;
        }
        double step = (double) inSampleRate / outSampleRate;
        for (; srcPos < frames; srcPos += step) {
            int frame = (int) srcPos;
            for (int c = 0; c < outChannels; c++) {
                int sample;
                if (inChannels == outChannels) {
                    sample = sampleAt(pcm, frame, c);
                } else if (inChannels == 1) {
                    sample = sampleAt(pcm, frame, 0);
                } else {
                    int sum = 0;
                    for (int k = 0; k < inChannels; k++) {
                        sum += sampleAt(pcm, frame, k);
                    }
                    sample = sum / inChannels;
                }
                pending.write(sample & 0xff);
                pending.write((sample >> 8) & 0xff);
            }
        }
        srcPos -= frames;
    }

    /**
     * @return 读出的字节数，没有待读数据时为 0
     */
    public synchronized int read(byte[] out, int maxSize) {
        if (readPos >= ready.length) {
            ready = pending.toByteArray();
            pending.reset();
            readPos = 0;
        }
        int n = Math.min(Math.min(maxSize, out.length), ready.length - readPos);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(ready, readPos, out, 0, n);
        readPos += n;
        return n;
    }

    private int sampleAt(byte[] pcm, int frame, int channel) {
        int i = (frame * inChannels + channel) * 2;
        return (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
    }
}

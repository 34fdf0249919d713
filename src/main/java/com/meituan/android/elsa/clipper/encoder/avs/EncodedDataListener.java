package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live 拍摄的编码数据缓存：视频、音频编码器把编码后的样本交到这里，只保留最近的一段（两段轮换：当前段满
 * CACHE_WINDOW_US 且遇到视频关键帧时成为上一段，再开新段），拍摄时把两段一起交给 CacheCallback。
 * 两个编码器各在自己的线程上输出，样本按报告过输出格式的线程分到视频或音频。
 */
public class EncodedDataListener {

    public static final long CACHE_WINDOW_US = 3_000_000L;

    public static class EncodedSample {
        public final ByteBuffer data;
        public final MediaCodec.BufferInfo info;

        public EncodedSample(ByteBuffer data, MediaCodec.BufferInfo info) {
            this.data = data;
            this.info = info;
        }
    }

    public static class Tracks {
        public MediaFormat videoFormat;
        public MediaFormat audioFormat;
        public List<EncodedSample> primaryVideoSamples = new ArrayList<>();
        public List<EncodedSample> secondaryVideoSamples = new ArrayList<>();
        public List<EncodedSample> primaryAudioSamples = new ArrayList<>();
        public List<EncodedSample> secondaryAudioSamples = new ArrayList<>();
        /** 全部视频样本，按时间先后（上一段在前） */
        public List<EncodedSample> samples = new ArrayList<>();

        public int videoSampleCount() {
            return primaryVideoSamples.size() + secondaryVideoSamples.size();
        }

        public int audioSampleCount() {
            return primaryAudioSamples.size() + secondaryAudioSamples.size();
        }
    }

    public interface CacheCallback {
        void onCacheReady(Tracks tracks);

        void onError(int code, String message);
    }

    private final Map<Thread, Boolean> videoByThread = new HashMap<>();
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private List<EncodedSample> primaryVideo = new ArrayList<>();
    private List<EncodedSample> secondaryVideo = new ArrayList<>();
    private List<EncodedSample> primaryAudio = new ArrayList<>();
    private List<EncodedSample> secondaryAudio = new ArrayList<>();
    private long segmentStartUs = -1;
    private boolean cacheEnabled;

    public synchronized void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        if (!enabled) {
            primaryVideo.clear();
            secondaryVideo.clear();
            primaryAudio.clear();
            secondaryAudio.clear();
            segmentStartUs = -1;
        }
    }

    public synchronized void onOutputFormatChanged(MediaFormat format) {
        String mime = format == null ? null : format.getString(MediaFormat.KEY_MIME);
        boolean video = mime != null && mime.startsWith("video/");
        videoByThread.put(Thread.currentThread(), video);
        if (video) {
            videoFormat = format;
        } else {
            audioFormat = format;
        }
    }

    public synchronized void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!cacheEnabled || data == null || info == null || info.size <= 0
                || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        Boolean video = videoByThread.get(Thread.currentThread());
        if (video == null) {
            return;
        }
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        ByteBuffer src = data.duplicate();
        src.position(info.offset);
        src.limit(info.offset + info.size);
        copy.put(src);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        EncodedSample sample = new EncodedSample(copy, copyInfo);
        if (video) {
            boolean keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            if (segmentStartUs < 0) {
                if (!keyFrame) {
                    return;
                }
                segmentStartUs = info.presentationTimeUs;
            } else if (keyFrame && info.presentationTimeUs - segmentStartUs >= CACHE_WINDOW_US) {
                secondaryVideo = primaryVideo;
                secondaryAudio = primaryAudio;
                primaryVideo = new ArrayList<>();
                primaryAudio = new ArrayList<>();
                segmentStartUs = info.presentationTimeUs;
            }
            primaryVideo.add(sample);
        } else if (segmentStartUs >= 0) {
            primaryAudio.add(sample);
        }
    }

    public void requestCache(CacheCallback callback) {
        if (callback == null) {
            return;
        }
        Tracks tracks = new Tracks();
        synchronized (this) {
            tracks.videoFormat = videoFormat;
            tracks.audioFormat = audioFormat;
            tracks.primaryVideoSamples.addAll(primaryVideo);
            tracks.secondaryVideoSamples.addAll(secondaryVideo);
            tracks.primaryAudioSamples.addAll(primaryAudio);
            tracks.secondaryAudioSamples.addAll(secondaryAudio);
        }
        tracks.samples.addAll(tracks.secondaryVideoSamples);
        tracks.samples.addAll(tracks.primaryVideoSamples);
        if (tracks.samples.isEmpty() || tracks.videoFormat == null) {
            callback.onError(-102, "Live缓存为空");
            return;
        }
        callback.onCacheReady(tracks);
    }
}

/*
 * Runs a video encoder and an audio encoder whose output goes only to an in-memory cache, which
 * callers read back through fetchCache. prepare builds one EncodedDataListener with caching on and
 * a StubMuxer that discards samples, then creates both encoders sharing that muxer and listener;
 * the audio encoder also takes the caller's AudioClock. start, updateTime, fetchCache and stop act
 * only according to the recording flag. release stops first, then frees encoders, cache and muxer
 * and nulls each, so prepare must run again before another start.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class LivePhotoRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioEncoder audioRecorder;
    /**
     * Receives encoded data from both encoders in live cache mode and serves fetchCache requests;
     * it is null before prepare and after release.
     */
    private EncodedDataListener frameCache;
    private StubMuxer muxer;
    /**
     * Set only after both encoders start. start, updateTime, fetchCache and stop each check it
     * before acting.
     */
    private boolean recording;
    private VideoEncoder videoRecorder;

    // Muxer that writes nothing; encoded data only goes to the live cache.
    public static class StubMuxer extends MuxerWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Does nothing, and writeSample below drops every sample too, so no encoded data is
         * written through this muxer; it only satisfies the encoders' need for one.
         */
        @Override
        public synchronized void startIfReady() {
        }

        @Override
        public synchronized void writeSample(int i, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        }

        /**
         * The base constructor must run before the PatchProxy check, so its IOException reaches
         * prepare even when the call is redirected.
         */
        public StubMuxer(String str) throws IOException {
            super(str, 2);
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect = StubMuxer.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b8efe022f8a38f21a7289c33cf74f92", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b8efe022f8a38f21a7289c33cf74f92");
            }
        }

        /**
         * Releases the underlying muxer opened by the base constructor.
         */
        @Override
        public void release() {
            super.release();
        }

        /**
         * Both encoders get track index 0. Since writeSample drops everything, the shared index
         * never has to pick a track.
         */
        @Override
        public synchronized int addTrack(MediaFormat mediaFormat) {
            return 0;
        }
    }

    public LivePhotoRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a95dcdb5cbfc8111d43851b96e9776a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a95dcdb5cbfc8111d43851b96e9776a9");
        } else {
            this.recording = false;
        }
    }

    public void prepare(RecordConfig recordConfig, AudioClock audioClock) throws IOException {
        Object[] objArr = {recordConfig, audioClock};
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5fd94fa6083cfeb6b9783c846e81de6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5fd94fa6083cfeb6b9783c846e81de6d");
            return;
        }
        // The cache exists and is enabled before the encoders are built, so each can be put into
        // live cache mode right after construction.
        this.frameCache = new EncodedDataListener();
        this.frameCache.setCacheEnabled(true);
        // An IOException from the muxer leaves prepare before any encoder is created, so
        // videoRecorder and audioRecorder are not set by this call.
        this.muxer = new StubMuxer(recordConfig.getOutputFile().getAbsolutePath());
        this.videoRecorder = new VideoEncoder(this.muxer, recordConfig);
        this.videoRecorder.setLiveCacheMode(this.frameCache, true);
        this.audioRecorder = new AudioEncoder(this.muxer, audioClock, recordConfig);
        this.audioRecorder.setLiveCacheMode(this.frameCache, true);
        LogDispatcher.debug("ElsaClipper_", "LivePhotoRecorder", "Live\u5f55\u5236\u5668\u51c6\u5907\u5b8c\u6210\uff08\u4ec5\u7f13\u5b58\u6a21\u5f0f\uff09");
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff23397b91f825ed418cd27c0d42e90e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff23397b91f825ed418cd27c0d42e90e");
        } else if (this.recording) {
            LogDispatcher.warn("ElsaClipper_", "LivePhotoRecorder", "\u5df2\u7ecf\u5728\u5f55\u5236\u4e2d");
        } else {
            try {
                // Video starts before audio. If audio throws after video has started, the catch
                // logs, recording stays false, and stop then skips both encoders; only release
                // still releases them.
                this.videoRecorder.start();
                this.audioRecorder.start();
                this.recording = true;
                LogDispatcher.debug("ElsaClipper_", "LivePhotoRecorder", "Live\u5f55\u5236\u5df2\u542f\u52a8");
            } catch (Exception e) {
                LogDispatcher.error("ElsaClipper_", "LivePhotoRecorder", "\u542f\u52a8Live\u5f55\u5236\u5931\u8d25: " + e.getMessage());
            }
        }
    }

    public void updateTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5eac2d44a3de6125579be534703f51e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5eac2d44a3de6125579be534703f51e");
        } else if (this.recording && this.videoRecorder != null) {
            this.videoRecorder.seekTo(j);
        }
    }

    public void fetchCache(EncodedDataListener.CacheCallback cacheCallback) {
        Object[] objArr = {cacheCallback};
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cdff8d9f10d129721bee4891b74fe942", 4611686018427387904L)) {
            // Both failures use code -101. The recording check comes first, so after release (flag
            // false, cache null) the not-started error is the one reported.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cdff8d9f10d129721bee4891b74fe942");
        } else if (!this.recording) {
            cacheCallback.onError(-101, "Live\u5f55\u5236\u672a\u542f\u52a8");
        } else if (this.frameCache == null) {
            cacheCallback.onError(-101, "Live\u7f13\u5b58\u672a\u521d\u59cb\u5316");
        } else {
            this.frameCache.requestCache(cacheCallback);
        }
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5027a89553f3d2da13bc4cb1bd5bbce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5027a89553f3d2da13bc4cb1bd5bbce");
        } else if (!this.recording) {
        } else {
            // Cleared first, so a second stop, or a later updateTime or fetchCache, no longer
            // reaches the encoders or cache.
            this.recording = false;
            if (this.videoRecorder != null) {
                this.videoRecorder.stop();
            }
            if (this.audioRecorder != null) {
                this.audioRecorder.stop();
            }
            LogDispatcher.debug("ElsaClipper_", "LivePhotoRecorder", "Live\u5f55\u5236\u5df2\u505c\u6b62");
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8f352464ba700dd656447a71fac9dd11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8f352464ba700dd656447a71fac9dd11");
            return;
        }
        // stop does nothing unless recording, so release also works after a failed start or a bare
        // prepare. Each resource is released once and nulled, so a second release only logs.
        stop();
        if (this.videoRecorder != null) {
            this.videoRecorder.release();
            this.videoRecorder = null;
        }
        if (this.audioRecorder != null) {
            this.audioRecorder.release();
            this.audioRecorder = null;
        }
        if (this.frameCache != null) {
            this.frameCache.setCacheEnabled(false);
            this.frameCache = null;
        }
        // The muxer is released last, after both encoders that were handed it.
        if (this.muxer != null) {
            this.muxer.release();
            this.muxer = null;
        }
        LogDispatcher.debug("ElsaClipper_", "LivePhotoRecorder", "Live\u5f55\u5236\u5668\u5df2\u91ca\u653e");
    }

    public Surface getSurface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LivePhotoRecorder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "722d41bade694f10d0fc7555167c1327", 4611686018427387904L)) {
            return (Surface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "722d41bade694f10d0fc7555167c1327");
        }
        // Null before prepare and after release; otherwise the video encoder's input surface,
        // which is where frames for the cache are drawn.
        if (this.videoRecorder != null) {
            return this.videoRecorder.getInputSurface();
        }
        return null;
    }
}

/*
 * Drives an H.264 MediaCodec encoder that takes frames from an input surface and sends encoded
 * output to a shared MuxerWrapper, to an EncodedDataListener cache, or to both. The constructor
 * configures the codec and creates the surface. start begins encoding; seekTo drains pending
 * output without ending the stream; stop signals end of input and drains until the end-of-stream
 * buffer. Output buffers pass through onOutputBuffer, and the first format change registers the
 * track with the muxer unless cacheOnly is set.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderController;
import com.meituan.android.elsa.clipper.encoder.intf.InputSurfaceProvider;
import com.meituan.elsa.bean.record.RecordConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoder implements EncoderController, InputSurfaceProvider {
    protected MediaCodec codec;
    private MuxerWrapper muxer;
    private Surface inputSurface;
    private boolean started;
    private MediaCodec.BufferInfo bufferInfo;

    private int trackIndex = -1;
    private EncodedDataListener sink; // 用于Live视频缓存
    /**
     * setLiveCacheMode must be called before the first output format change, since onFormatChanged
     * reads cacheOnly to decide whether to add a muxer track.
     */
    private boolean cacheOnly = false; // true = 只缓存不录制

    public VideoEncoder(MuxerWrapper muxer, RecordConfig config) throws IOException, IllegalStateException, MediaCodec.CryptoException {
        this.muxer = muxer;
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.getVideoHeight(), config.getVideoWidth());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.getVideoBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.getFrameRate());
        // An I-frame interval of 1 requests a key frame about every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        LogDispatcher.debug("ElsaClipper_", "VideoEncoder", "format: " + format);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        configure(format);
        // The input surface must be created after configure and before start.
        inputSurface = codec.createInputSurface();
    }

    public void configure(MediaFormat format) {
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * 设置Live缓存模式
     *
     * @param dataListener 数据监听器
     * @param cacheOnly true=只缓存不录制, false=既缓存也录制
     */
    public void setLiveCacheMode(EncodedDataListener dataListener, boolean cacheOnly) {
        this.sink = dataListener;
        this.cacheOnly = cacheOnly;
        LogDispatcher.debug("ElsaClipper_", "VideoEncoder", 
            "设置Live缓存模式: " + (cacheOnly ? "仅缓存" : "缓存+录制"));
    }

    @Override
    public void start() {
        LogDispatcher.debug("ElsaClipper_", "VideoEncoder", "start");
        codec.start();
        started = true;
    }

    @Override
    public void seekTo(long positionMs) {
        // Without end of stream, the drain returns at the first 10 ms timeout.
        drainSafely(false);
    }

    @Override
    public void stop() {
        LogDispatcher.debug("ElsaClipper_", "VideoEncoder", "stop");
        // Draining only happens if start ran; stopping the codec itself is left to release.
        if (started) {
            drainSafely(true);
        }
    }

    @Override
    public void release() {
        try {
            LogDispatcher.debug("ElsaClipper_", "VideoEncoder", "release");
            if (codec != null) {
                try {
                    // stop can throw if the codec never started; this is logged and release still
                    // follows.
                    codec.stop();
                } catch (IllegalStateException e) {
                    LogDispatcher.warn("ElsaClipper_", "VideoEncoder", "release: stop exception " + e.getLocalizedMessage());
                }
                codec.release();
                // Nulling the codec makes a repeated release do nothing.
                codec = null;
            }
        } catch (IllegalStateException e) {
            LogDispatcher.errorOrThrow("ElsaClipper_", "VideoEncoder", "release: exception " + e.getLocalizedMessage(), true);
        }
    }

    private void drainSafely(boolean endOfStream) {
        try {
            drainOutput(endOfStream);
        } catch (IllegalStateException | IllegalArgumentException | MediaCodec.CryptoException e) {
            LogDispatcher.errorOrThrow("ElsaClipper_", "VideoEncoder", "encode error " + e.getLocalizedMessage(), true);
        }
    }

    private void drainOutput(boolean endOfStream) {
        if (endOfStream) {
            // For surface input, end of input is signalled on the codec rather than through an
            // input buffer.
            codec.signalEndOfInputStream();
        }
        ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
        while (true) {
            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream, the first timeout ends the drain; with it, the loop keeps
                // polling until a buffer carries the end-of-stream flag.
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onFormatChanged();
            } else if (encoderStatus < 0) {
                LogDispatcher.warn("ElsaClipper_", "VideoEncoder", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                onOutputBuffer(bufferInfo, encoderStatus, encodedData);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) { // end of stream
                    if (!endOfStream) {
                        LogDispatcher.warn("ElsaClipper_", "VideoEncoder", "reached end of stream unexpectedly");
                    }
                    break;
                }
            }
        }
    }

    public void onOutputBuffer(MediaCodec.BufferInfo bufferInfo, int encoderStatus, ByteBuffer encodedData) {
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Codec config buffers are given size 0, so they are neither muxed nor cached; the
            // muxer gets this data through the output format instead.
            bufferInfo.size = 0;
        }
        if (bufferInfo.size != 0) {
            // Writing waits until the muxer has started; output produced earlier never reaches the
            // file but still goes to the sink.
            if (!cacheOnly && muxer.isStarted()) {
                // 只有在不是仅缓存模式时才写入文件
                muxer.writeSample(trackIndex, encodedData, bufferInfo);
            }
            if (sink != null) {
                sink.onEncodedData(encodedData, bufferInfo);
            }
        }
        // Every dequeued buffer is released, including zero-size and config ones, so the codec can
        // reuse it.
        codec.releaseOutputBuffer(encoderStatus, false);
    }

    public void onFormatChanged() {
        MediaFormat newFormat = codec.getOutputFormat();
        // The sink is told about the new format in both modes, before any muxer work.
        if (sink != null) {
            sink.onOutputFormatChanged(newFormat);
        }
        // In cache-only mode no muxer track is added, and trackIndex is set to 0; that index is
        // never written, because onOutputBuffer skips the muxer when cacheOnly is true.
        if (!cacheOnly) {
            if (muxer.isStarted()) {
                // A format change after the muxer has started is rejected, because a track can no
                // longer be added.
                throw new RuntimeException("format changed twice");
            }
            trackIndex = muxer.addTrack(newFormat);
            // After this, the thread spins until another encoder's startIfReady brings the muxer
            // to its expected track count; started is volatile, so the change is seen here.
            if (trackIndex >= 0) {
                muxer.startIfReady();
            }
            // 等待其他轨道添加完成、muxer启动
            while (!muxer.isStarted()) {
            }
        } else {
            // 仅缓存模式下，不添加到muxer
            trackIndex = 0;
        }
    }

    @Override
    public Surface getInputSurface() {
        return inputSurface;
    }
}

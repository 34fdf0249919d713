/*
 * Builds one muxer and a video encoder, plus an AAC encoder when audio is enabled, all sharing
 * that muxer. prepare() starts them at once. Afterwards seek, stop and release fan out over the
 * encoders in list order, video first. getSurface() exposes the video encoder's input surface.
 * Every call before prepare() or after release() returns early, because encoders is null.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderController;
import com.meituan.android.elsa.clipper.encoder.intf.InputSurfaceProvider;
import com.meituan.elsa.bean.record.RecordConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EncoderPipeline implements EncoderController {
    private static final String TAG_PREFIX = "ElsaClipper_";
    private static final String TAG_ENCODER = "ElsaEncoder";

    private MuxerWrapper muxer;
    private InputSurfaceProvider surfaceEncoder;
    private List<EncoderController> encoders;

    public void prepare(RecordConfig config, AudioClock clock) throws IOException, MediaCodec.CryptoException, IllegalStateException {
        //此处muxer仅做音视频文件合成用，为桥梁
        encoders = new ArrayList<>();
        // The count passed is 1 without audio and 2 with it, matching the number of encoders
        // registered below.
        muxer = new MuxerWrapper(config.getOutputFile().getAbsolutePath(), !config.isAudioEnabled() ? 1 : 2);

        //视频编码器
        surfaceEncoder = new VideoEncoder(muxer, config);
        // The same video encoder object is kept twice: as the surface provider and as a
        // controller.
        encoders.add((VideoEncoder) surfaceEncoder);

        //音频编码器
        if (config.isAudioEnabled()) {
            encoders.add(new AudioEncoder(muxer, clock, config));
        }

        //写入录制视频中
        muxer.setOrientation(config.getRotation());

        // Encoders start as soon as they are built. The audio start() blocks until its thread is
        // ready.
        start();
    }

    @Override
    public void start() {
        // Guard for calls made before prepare() or after release().
        if (encoders == null) return;
        for (EncoderController encoder : encoders) {
            encoder.start();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        if (encoders == null) return;
        for (EncoderController encoder : encoders) {
            encoder.seekTo(timeMs);
        }
    }

    @Override
    public void stop() {
        if (encoders == null) return;
        // Each stop runs in turn; the audio one blocks until its thread has ended.
        for (EncoderController encoder : encoders) {
            encoder.stop();
        }
    }

    @Override
    public void release() {
        if (encoders == null) return;
        LogDispatcher.debug(TAG_PREFIX, TAG_ENCODER, "release video encoder delegate ");
        // Encoders are released before the muxer they write into.
        for (EncoderController encoder : encoders) {
            encoder.release();
        }
        encoders.clear();
        if (muxer != null) {
            muxer.release();
        }
        muxer = null;
        surfaceEncoder = null;
        // Nulling the list turns later calls into no-ops.
        encoders = null;
    }

    public Surface getSurface() {
        // Null before prepare() and after release().
        return surfaceEncoder == null ? null : surfaceEncoder.getInputSurface();
    }
}

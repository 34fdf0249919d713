/*
 * Wraps a MediaMuxer that writes MPEG-4 and holds off starting until a preset number of tracks
 * report in. Callers add a track with addTrack and then call startIfReady; only the call that
 * brings the count up to the expected total starts the muxer. After that, samples can be written,
 * and release stops and frees it. addTrack, startIfReady and setOrientation are synchronized, so
 * several encoders can share one instance.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meituan.android.edfu.utils.LogDispatcher;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerWrapper {
    private MediaMuxer muxer;
    /**
     * Volatile so that threads polling isStarted without the lock see the change made in
     * startIfReady.
     */
    private volatile boolean started;

    private int expectedTracks;
    private int tracksAdded;

    public MuxerWrapper(String fileName, int trackCount) throws IOException {
        expectedTracks = trackCount;
        muxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized  int addTrack(MediaFormat format) {
        LogDispatcher.debug("ElsaClipper_", "MuxerWrapper", "addTrack, format:" + format);
        return muxer.addTrack(format);
    }

    public synchronized void startIfReady() {
        if (started) {
            LogDispatcher.error("ElsaClipper_", "MuxerWrapper", "muxer already started!");
            return;
        }

        // Each call counts one ready track. With expectedTracks 2, the first call returns below
        // and the second starts the muxer; with 0 or 1, the first call starts it.
        tracksAdded++;
        if (tracksAdded < expectedTracks) {
            return;
        }

        muxer.start();
        started = true;
        LogDispatcher.debug("ElsaClipper_", "MuxerWrapper", "muxer started");
    }

    public void writeSample(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    public boolean isStarted() {
        return started;
    }

    public void release() {
        // Stop only runs if the muxer was started; release runs either way.
        stopMuxer();
        try {
            muxer.release();
        } catch (IllegalStateException e) {
            LogDispatcher.errorOrThrow("ElsaClipper_", "MuxerWrapper", "muxer release error", true);
        }
        LogDispatcher.debug("ElsaClipper_", "MuxerWrapper", "muxer released");
    }

    private void stopMuxer() {
        if (started) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                LogDispatcher.errorOrThrow("ElsaClipper_", "MuxerWrapper", "muxer stop error", true);
            }
            // Cleared even when stop failed, so a later release skips stop.
            started = false;
        }
    }

    /**
     * Sets the orientation of the output file. Ignored once the muxer has started.
     *
     * @param degrees The rotation degrees.
     */
    public synchronized void setOrientation(int degrees) {
        if (started) {
            return;
        }
        muxer.setOrientationHint(degrees);
    }

}

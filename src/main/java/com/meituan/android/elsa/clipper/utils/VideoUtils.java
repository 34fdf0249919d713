/*
 * Reads the rotation, duration and pixel size of a video file with Android's
 * MediaMetadataRetriever. Each method opens its own retriever on the given path, extracts string
 * metadata, parses it as an int and releases the retriever in finally. A release failure is only
 * logged. Any other failure is rethrown as an IOException wrapping the cause, so callers handle
 * one checked type: a bad path, or a missing key (extractMetadata returns null, which parseInt
 * rejects).
 */
package com.meituan.android.elsa.clipper.utils;

import android.media.MediaMetadataRetriever;
import android.util.Size;

import com.meituan.android.edfu.utils.LogDispatcher;

import java.io.IOException;

public class VideoUtils {

    private static final String TAG = "VideoUtils";
    /**
     * Returns the rotation angle in degrees exactly as the container records it for the video
     * track, without normalising it.
     */
    public static int getRotate(String videoFile) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFile);

                int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                mediaMetadataRetriever.release();
                return rotation;

            } catch (Throwable x){
                // Catching Throwable means a NumberFormatException, or a runtime failure inside
                // setDataSource, also reaches the caller as an IOException with the original as
                // its cause.
                throw new IOException(x);
            } finally {
                // The null check covers the case where the MediaMetadataRetriever constructor
                // itself threw before assignment.
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    }catch (Throwable ignored){
                        LogDispatcher.d("ElsaClipper_", TAG, "【getRotate】mediaMetadataRetriever failed to release");
                    }
                }
            }
    }

    public static int getDuration(String videoFile) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFile);

                // Duration is in milliseconds. A value above Integer.MAX_VALUE (about 24.8 days)
                // fails parseInt and surfaces as an IOException.
                return Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            } catch (Throwable x){
                throw new IOException(x);
            } finally {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    }catch (Throwable ignored){
                        LogDispatcher.d("ElsaClipper_", TAG, "【getDuration】emediaMetadataRetriever failed to release");
                    }
                }
            }
    }

    public static Size getSize(String videoFile) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoFile);

            String w = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Both strings must parse. If either key is absent, the whole call fails rather than
            // returning a partial Size.
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            mediaMetadataRetriever.release();
            return new Size(width, height);
        }catch (Throwable x){
            throw new IOException(x);

        }finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                }catch (Throwable ignored){
                    LogDispatcher.d("ElsaClipper_", TAG, "【getSiz】emediaMetadataRetriever failed to release");
                }
            }
        }
    }



}

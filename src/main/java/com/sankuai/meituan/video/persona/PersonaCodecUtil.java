/*
 * Queries the device's MediaCodecList for codecs of one direction, encoder or decoder, that list a
 * given MIME type, matched without regard to case. getMaxInstances reports the instance limit of
 * the first matching codec that returns capabilities, while getMaxResolution scans every match and
 * keeps the largest width-by-height bound. Both build a fresh list of all codecs on each call and
 * log their result under the "CodecUtils" tag.
 */
package com.sankuai.meituan.video.persona;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PersonaCodecUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the first matching codec's max supported instances; 0 when a match is found below
     * Android M, where the value is not read; -1 when no codec of the requested direction lists
     * the type or none of them returns capabilities.
     */
    public static int getMaxInstances(String mimeType, boolean encoder) {
        Object[] args = {mimeType, Byte.valueOf(encoder ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3c725e9d5f9a2eff79f2f6f09a5be88d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3c725e9d5f9a2eff79f2f6f09a5be88d");
        }
        // ALL_CODECS also lists codecs that REGULAR_CODECS leaves out, so they take part in the
        // search.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();

        int maxInstances = 0;
        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (encoder != mediaCodecInfo.isEncoder()) {
                // Skip codecs of the other direction.
                continue;
            }

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                // Matching ignores case, and capabilities are then requested with the codec's own
                // spelling of the type.
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities =
                            mediaCodecInfo.getCapabilitiesForType(type);
                    if (codecCapabilities != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            maxInstances = codecCapabilities.getMaxSupportedInstances();
                        }
                        Log.i("CodecUtils", "Max instances for " + mimeType + ": " + maxInstances);
                        // Returning from inside both loops stops at the first codec with
                        // capabilities, so later codecs for the same type are never compared.
                        return maxInstances;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the largest size by area among matching codecs that have video capabilities; stays
     * 0x0 when nothing matches or the type has no video capabilities, such as an audio type.
     */
    public static Size getMaxResolution(String mimeType, boolean encoder) {
        Object[] args = {mimeType, Byte.valueOf(encoder ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "10b043fcfdd458fa82d1fb185c28cb70",
                4611686018427387904L)) {
            return (Size) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "10b043fcfdd458fa82d1fb185c28cb70");
        }
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();

        Size resolution = new Size(0, 0);
        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (encoder != mediaCodecInfo.isEncoder()) {
                // Skip codecs of the other direction.
                continue;
            }

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities =
                            mediaCodecInfo.getCapabilitiesForType(type);
                    if (codecCapabilities != null) {
                        MediaCodecInfo.VideoCapabilities videoCapabilities =
                                codecCapabilities.getVideoCapabilities();
                        if (videoCapabilities != null) {
                            // The two upper bounds come from separate width and height ranges, so
                            // the pair need not be a size the codec accepts together.
                            int width = videoCapabilities.getSupportedWidths().getUpper();
                            int height = videoCapabilities.getSupportedHeights().getUpper();
                            Size maxSize = new Size(width, height);
                            // Compares areas and keeps the earlier size on a tie. Example: after
                            // 1920x1080 (2,073,600), a later 4096x2160 (8,847,360) replaces it,
                            // while a later 1080x1920 of equal area does not.
                            if (maxSize.getWidth() * maxSize.getHeight()
                                    > resolution.getWidth() * resolution.getHeight()) {
                                resolution = maxSize;
                            }
                        }
                    }
                }
            }
        }
        Log.i("CodecUtils", "Max supported resolution for " + mimeType + ": " + resolution);
        return resolution;
    }
}

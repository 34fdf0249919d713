/*
 * Turns media file paths into ElsaClipperMediaInfo records for the clipper. createInfo classifies
 * each path with MediaType2.fromPath, then reads rotation, which getSize needs to decide whether
 * width and height swap. It then fits the size to the OutputInfo canvas and fills in duration. The
 * path itself serves as both media id and asset id, and every item is placed at the canvas center.
 */
package com.meituan.android.elsa.clipper.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Size;

import com.meituan.android.edfu.utils.ImageUtils;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.OutputInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.elsa.enumation.MediaType2;
import com.meituan.elsa.util.SizeUtils;
import com.meituan.elsa.video.jni.VideoJNI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ElsaClipperMediaInfoGenerator {
    /**
     * Indexes follow list order and no item is marked as background music. An empty path yields a
     * null entry in its slot, so the result always has the same size as medias.
     */
    public static List<ElsaClipperMediaInfo> generateList(List<String> medias, OutputInfo outputInfo) {
        List<ElsaClipperMediaInfo> resultList = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            resultList.add(generateInfo(medias.get(i), i, outputInfo));
        }
        return resultList;
    }

    private static ElsaClipperMediaInfo generateInfo(String mediaPath, int index, OutputInfo outputInfo) {
        return createInfo(mediaPath, index, false, outputInfo);
    }

    public static ElsaClipperMediaInfo createInfo(String mediaPath, int index, boolean isBgm, OutputInfo outputInfo) {
        // Null or empty paths return null before any file is read.
        if (TextUtils.isEmpty(mediaPath)) {
            return null;
        }
        ElsaClipperMediaType mediaType = getMediaType(mediaPath);
        double rotation = getRotation(mediaPath, mediaType);
        int[] size = getSize(mediaPath, mediaType, rotation, outputInfo);
        String mediaId = getMediaId(mediaPath);
        String assetsId = getAssetId(mediaPath);
        double durationMs = getDuration(mediaPath, mediaType);
        // Position is the integer canvas center, so a 720x1280 output gives x 360 and y 640.
        return new ElsaClipperMediaInfo.Builder()
                .setElsaClipperMediaType(mediaType)
                .setMediaId(mediaId)
                .setAssetId(assetsId)
                .setFilePath(mediaPath)
                .setHeight(size[1])
                .setWidth(size[0])
                .setXValue(outputInfo.getWidth() / 2)
                .setYValue(outputInfo.getHeight() / 2)
                .setDuration(durationMs)
                .setRotate(rotation)
                .setIndex(index)
                .setIsBgm(isBgm)
                .build();
    }

    /**
     * Images get a fixed 3000 ms; audio and unknown types keep 0.
     */
    private static double getDuration(String mediaPath, ElsaClipperMediaType type) {
        double duration = 0.0;
        if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            duration = 3000;
        } else if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            // A zero from the native reader triggers the VideoUtils fallback; if that throws, the
            // error is logged and the duration stays 0.
            duration = VideoJNI.getVideoDuration(mediaPath);
            if (duration == 0) {
                try {
                    duration = VideoUtils.getDuration(mediaPath);
                } catch (Throwable e) {
                    LogDispatcher.logException("ElsaClipper_", "ElsaClipperMediaInfoGenerator", e);
                }
            }
        }
        return duration;
    }

    /**
     * Returns {width, height} fitted to the canvas by SizeUtils.fitSize; audio, unknown types and
     * video read failures stay {0, 0}.
     */
    private static int[] getSize(String mediaPath, ElsaClipperMediaType type, double rotation, OutputInfo outputInfo) {
        int[] size = {0, 0};
        int canvaWidth = outputInfo.getWidth();
        int canvaHeight = outputInfo.getHeight();

        if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            try {
                Size videoSize = VideoUtils.getSize(mediaPath);
                int width = videoSize.getWidth();
                int height = videoSize.getHeight();
                // For rotations other than 0 and 180, the source width and height are swapped
                // before fitting, so a 1920x1080 video with rotation 90 is passed as 1080x1920.
                int[] result = SizeUtils.fitSize((rotation == 0.0 || rotation == 180) ? width : height, (rotation == 0.0 || rotation == 180) ? height : width, canvaWidth, canvaHeight);
                size[0] = result[0];
                size[1] = result[1];
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaClipper_", "ElsaClipperMediaInfoGenerator", e);
            }
        } else if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 仅解码图片边框
            BitmapFactory.decodeFile(mediaPath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Any nonzero rotation swaps the sides. getRotation already reduces 0, 2, 4 and 180 to
            // 0, so only the remaining values cause a swap.
            if (rotation != 0.0) {
                int temp = width;
                width = height;
                height = temp;
            }
            int[] result = SizeUtils.fitSize(width, height, canvaWidth, canvaHeight);
            size[0] = result[0];
            size[1] = result[1];
        }
        return size;
    }

    /**
     * Returns the value read by VideoUtils for videos or ImageUtils for images, widened to double;
     * other types give 0, and a failed read is logged and leaves 0.
     */
    private static double getRotation(String mediaPath, ElsaClipperMediaType type) {
        int rotation = 0;
        if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            try {
                rotation = VideoUtils.getRotate(mediaPath);
            } catch (Throwable e) {
                LogDispatcher.logException("ElsaClipper_", "ElsaClipperMediaInfoGenerator", e);
            }
        } else if (type == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            try {
                rotation = ImageUtils.readRotation(mediaPath);
                // Values 2 and 4, as well as 0 and 180, are all reported as 0, so an image read as
                // 180 is handled like an unrotated one.
                if (rotation == 2 || rotation == 4) {
                    rotation = 0;
                } else if (rotation == 0 || rotation == 180) {
                    rotation = 0;
                }
            } catch (IOException e) {
                LogDispatcher.logException("ElsaClipper_", "ElsaClipperMediaInfoGenerator", e);
            }
        }
        return rotation;
    }

    /**
     * Video, audio and image map one to one; any other MediaType2 result becomes the unknown type,
     * which gets no size, rotation or duration.
     */
    private static ElsaClipperMediaType getMediaType(String path) {
        ElsaClipperMediaType clipperMediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_UNKNOWN;
        MediaType2 mediaType = MediaType2.fromPath(path);
        if (mediaType == MediaType2.VIDEO) {
            clipperMediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO;
        } else if (mediaType == MediaType2.AUDIO) {
            clipperMediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_AUDIO;
        } else if (mediaType == MediaType2.IMAGE) {
            clipperMediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE;
        }
        return clipperMediaType;
    }

    private static String getMediaId(String path) {
        return path;
    }

    private static String getAssetId(String path) {
        return path;
    }
}

/*
 * Helpers for camera and media setup: finding a media track by MIME prefix, computing the preview
 * rotation for the current screen rotation, and reading or writing Camera.Parameters without
 * letting exceptions escape. Each method first asks PatchProxy whether a redirect applies to its
 * arguments, and if so returns the dispatched result instead of running its own body.
 */
package com.dianping.video.util;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaExtractor;
import android.os.Build;

import com.dianping.util.ViewUtils;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Camera 工具类
 */
public class CameraUtils {
    /**
     * Shared redirect hook for all four methods; each copies it once into a local and passes that
     * to both PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获得媒体播放轨迹
     */
    public static int findTrackIndex(MediaExtractor extractor, String mimePrefix) {
        Object[] objArr = {extractor, mimePrefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8f9812cd0ee17f574e69dedfa88359e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8f9812cd0ee17f574e69dedfa88359e")).intValue();
        }
        int trackCount = extractor.getTrackCount();
        // Returns the first matching track, so with prefix "video/" and tracks audio then video
        // the answer is 1; no match gives -1.
        for (int i = 0; i < trackCount; i++) {
            if (extractor.getTrackFormat(i).getString("mime").startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获得视频视角方向
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Object[] objArr = {activity, new Integer(cameraId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "04b9ef1367f15b551fc2729b80471827", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "04b9ef1367f15b551fc2729b80471827")).intValue();
        }
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            int i = 0;
            // Maps Display rotation 0..3 to 0, 90, 180 or 270 degrees; any other value stays 0.
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case 1:
                    i = 90;
                    break;
                case 2:
                    i = 180;
                    break;
                case 3:
                    i = 270;
                    break;
                default:
                    break;
            }
            // Facing 1 is the front camera, where the angles are summed and then negated:
            // orientation 270 with the screen at 90 gives (360 - 0) % 360 = 0.
            if (cameraInfo.facing == 1) {
                return (360 - ((cameraInfo.orientation + i) % 360)) % 360;
            }
            // Adding 360 keeps the difference non-negative: orientation 90 with the screen at 270
            // gives (90 - 270 + 360) % 360 = 180.
            return ((cameraInfo.orientation - i) + 360) % 360;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad cameraId, falls back to a fixed angle: 270 when
            // Build.MODEL is exactly "Nexus 5X", otherwise 90.
            return "Nexus 5X".equals(Build.MODEL) ? 270 : 90;
        }
    }

    public static Camera.Parameters getCameraParameters(Camera camera) {
        Object[] objArr = {camera};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dc3fb394a8ab8bf9e04966a435450b7b", 4611686018427387904L)) {
            return (Camera.Parameters) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dc3fb394a8ab8bf9e04966a435450b7b");
        }
        // Both a null camera and a getParameters failure yield null, so callers must handle null.
        if (camera == null) {
            return null;
        }
        try {
            return camera.getParameters();
        } catch (Exception e) {
            VideoLogger.getInstance().log(ViewUtils.class, "get camera params fail ,info is " + e.getMessage());
            return null;
        }
    }

    public static void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        Object[] objArr = {camera, parameters};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "46a5658a1a56d3e04f0cfa7f1596ac76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "46a5658a1a56d3e04f0cfa7f1596ac76");
        } else if (camera != null && parameters != null) {
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                VideoLogger.getInstance().log(ViewUtils.class, "set camera params fail ,info is " + e.getMessage());
            }
        }
    }
}

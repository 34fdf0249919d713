/*
 * Picks a video recording profile for the device and wraps several camera calls so that failures
 * are logged or printed rather than thrown. getSuitableCamcorderProfile tries fixed quality levels
 * in priority order through getCamcorderProfile, which returns null when a level is absent or its
 * lookup throws. When those levels fail, it falls back to getPropCamcorderProfile, which scans
 * numeric levels. getCameraDisplayOrientation turns a screen rotation and a camera index into a
 * preview angle, and getPicQuality maps a type string to a quality number.
 */
package com.meituan.doraemon.api.media.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.view.Surface;

import com.meituan.android.privacy.interfaces.CameraWrapper;
import com.meituan.doraemon.api.log.MCLog;

// 相机视频分辨率的适配
public class CameraUtils {

    /**
     * Each step runs only while the result is still null, so the first level that exists wins, and
     * the method can return null if none does. For example, a green-side device other than
     * 1505-A02 tries 1080P and then 480P, and it reaches 720P only if both are missing.
     */
    public static CamcorderProfile getSuitableCamcorderProfile() {
        CamcorderProfile camcorderProfile = null;
        // Below API 19 the green-side and 720P steps are skipped, leaving only 480P and then the
        // scan.
        if (Build.VERSION.SDK_INT >= 19) {
            // 绿边机型：先尝试 1080P（1505-A02 除外），再尝试 480P
            if (CameraCompatibilityUtils.hasGreenSideCI()) {
                // The green-side model "1505-A02" skips 1080P and starts at 480P.
                if (!Build.MODEL.equals("1505-A02")) {
                    camcorderProfile = getCamcorderProfile(CamcorderProfile.QUALITY_1080P);
                }
                if (camcorderProfile == null) {
                    camcorderProfile = getCamcorderProfile(CamcorderProfile.QUALITY_480P);
                }
            }
            // 依次尝试 720P、480P，最后取宽度不小于 320 的最小分辨率
            if (camcorderProfile == null) {
                camcorderProfile = getCamcorderProfile(CamcorderProfile.QUALITY_720P);
            }
            if (camcorderProfile == null) {
                camcorderProfile = getCamcorderProfile(CamcorderProfile.QUALITY_480P);
            }
            if (camcorderProfile == null) {
                camcorderProfile = getPropCamcorderProfile();
            }
        } else {
            camcorderProfile = getCamcorderProfile(CamcorderProfile.QUALITY_480P);
            if (camcorderProfile == null) {
                camcorderProfile = getPropCamcorderProfile();
            }
        }
        return camcorderProfile;
    }

    /**
     * The method calls get only for a level that hasProfile reports; a RuntimeException from
     * either call is printed and the method returns null.
     */
    private static CamcorderProfile getCamcorderProfile(int level) {
        CamcorderProfile profile = null;
        try {
            boolean hasProfile = CamcorderProfile.hasProfile(level);
            if (hasProfile) {
                profile = CamcorderProfile.get(level);
            }
        } catch(RuntimeException e){
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * The scan covers levels 0 through 6 and keeps the profile with the smallest frame width that
     * is at least 320. The strict less-than keeps the earlier level when two widths are equal. For
     * example, widths 176, 640 and 352 yield the 352 profile.
     */
    private static CamcorderProfile getPropCamcorderProfile() {
        CamcorderProfile camcorderProfile = null;
        int width = Integer.MAX_VALUE;

        for (int i = 0; i < 7; i++) {
            boolean hasProfile = false;
            try {
                hasProfile = CamcorderProfile.hasProfile(i);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (hasProfile) {
                CamcorderProfile profile = CamcorderProfile.get(i);
                if (profile.videoFrameWidth >= 320) {
                    if (profile.videoFrameWidth < width) {
                        camcorderProfile = profile;
                        width = profile.videoFrameWidth;
                    }
                }
            }
        }

        return camcorderProfile;
    }

    /**
     * The result is in the range 0 to 359 degrees. For a front camera, 270 degrees of sensor
     * orientation and rotation 90 give (270+90)%360=0, then (360-0)%360=0. For a back camera,
     * orientation 90 and rotation 270 give (90-270+360)%360=180.
     */
    public static int getCameraDisplayOrientation(int rotation, int cameraIndex) {
        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, info);
            // A rotation value outside the four constants leaves the display term at 0.
            switch (rotation) {
                case Surface.ROTATION_0: result = 0; break;
                case Surface.ROTATION_90: result = 90; break;
                case Surface.ROTATION_180: result = 180; break;
                case Surface.ROTATION_270: result = 270; break;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + result) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - result + 360) % 360;
            }
        } catch(Exception e){
            e.printStackTrace();
            if (!"Nexus 5X".equals(Build.MODEL)) {
                result = 90;
            } else {
                result = 270;
            }
        }
        return result;
    }

    /**
     * The method returns null for a null wrapper or when getParameters throws, in which case the
     * message is logged, so callers must handle null.
     */
    public static Camera.Parameters getCameraParameters(CameraWrapper wrapper) {
        Camera.Parameters parameters = null;
        if(wrapper == null) {
            return parameters;
        }
        try {
            return wrapper.getParameters();
        } catch(Exception e){
            MCLog.codeLog("CameraUtils", "get camera params fail ,info is " + e.getMessage());
        }
        return parameters;
    }

    /**
     * A null wrapper or null params returns without action, and a failed setParameters is only
     * logged, so the caller cannot tell whether the parameters were applied.
     */
    public static void setCameraParams(CameraWrapper wrapper,Camera.Parameters params) {
        if(wrapper == null || params == null) {
            return;
        }
        try {
            wrapper.setParameters(params);
        } catch (Exception e){
            MCLog.codeLog("CameraUtils", "set camera params fail ,info is " + e.getMessage());
        }
    }

    /**
     * "high" gives 100 and "low" gives 60, while any other value, including null, gives 85;
     * calling equals on the literal keeps a null type from throwing.
     */
    public static int getPicQuality(String type) {
        int quality = 85;
        if ("high".equals(type)) {
            quality = 100;
        } else if ("low".equals(type)) {
            quality = 60;
        }
        return quality;
    }
}

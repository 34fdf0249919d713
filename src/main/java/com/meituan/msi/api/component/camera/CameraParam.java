/*
 * Holds the request fields for creating a camera component, with string defaults for mode,
 * resolution, device position and flash, plus a nested MtParam of extra options. MtParam's
 * constructor sets defaults for orientation, focus, zoom and scan settings, and
 * getEnableLightSensor turns the loosely typed light-sensor flag into a boolean.
 */
package com.meituan.msi.api.component.camera;

import android.graphics.RectF;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class CameraParam {
    /**
     * 相机模式
     */
    public String mode = "normal";
    public String resolution = "medium";
    public String devicePosition = "back";
    /**
     * 闪光灯模式
     */
    public String flash = "auto";
    /**
     * _mt has no initializer, so it stays null unless the request supplies it.
     */
    public MtParam _mt;
    /**
     * MT: 标识符
     */
    public String originViewId;
    @Deprecated
    public String frameSize;

    @MsiSupport
    public static class MtParam {
        public String orientation;
        /**
         * MT:photo 照片尺寸
         */
        @Deprecated
        public String pictureSize;
        /**
         * MT:photo 已弃用 自动对焦
         */
        @Deprecated
        public boolean autoFocus;
        /**
         * MT: photo 白平衡
         */
        @Deprecated
        public int whiteBalance;
        /**
         * MT: photo 曝光补偿
         */
        @Deprecated
        public float exposure;
        /**
         * Declared as Object so the flag can arrive as a boolean, number or string; read it
         * through getEnableLightSensor rather than directly.
         */
        public Object enableLightSensor = null;
        @Deprecated
        public float zoom;
        public RectF scanRect;
        public boolean multiCodeScanTrigger = true;
        public int scanFormat;
        /**
         * MT: photo ，手动聚焦 数据点
         */
        public Map<String, Float> autoFocusPointOfInterest;
        /**
         * 从调用端传入的场景
         */
        public String sceneToken;
        public boolean touchDetectorEnabled;
        @Deprecated
        public String ratio;
        public boolean useNativeZoom;
        public boolean isDarkOpen;
        public boolean isAutoZoomerOpen;
        public boolean isZoomRestoreOpen;
        @Deprecated
        public String cameraId;

        public int maxNumber;
        public int multiFrameNumber;
        public boolean keepScanning;

        public boolean notifyDeviceOrientation;

        /**
         * Defaults are portrait orientation, exposure -1, autoFocus and isAutoZoomerOpen true,
         * isDarkOpen and isZoomRestoreOpen false, maxNumber 1, multiFrameNumber 3 and keepScanning
         * false. enableLightSensor and multiCodeScanTrigger repeat their field initializers.
         */
        public MtParam() {
            enableLightSensor = null;
            exposure = -1;
            autoFocus = true;
            orientation = "portrait";
            isDarkOpen = false;
            isAutoZoomerOpen = true;
            isZoomRestoreOpen = false;
            multiCodeScanTrigger = true;
            maxNumber = 1;
            multiFrameNumber = 3;
            keepScanning = false;
        }

        /**
         * Null and unsupported types give false, and a Boolean is returned as it is. A Number is
         * true only when its int value is 1, so 1 and 1.7 give true but 0 or 2 give false. A
         * String is true for "true" in any letter case or for exactly "1", so "TRUE" gives true
         * while " 1" or "yes" gives false.
         */
        public boolean getEnableLightSensor() {
            if (enableLightSensor == null) {
                return false;
            }
            if (enableLightSensor instanceof Boolean) {
                return (boolean) enableLightSensor;
            }
            if (enableLightSensor instanceof Number) {
                return ((Number) enableLightSensor).intValue() == 1;
            }
            if (enableLightSensor instanceof String) {
                return "true".equalsIgnoreCase((String) enableLightSensor) || "1".equals(enableLightSensor);
            }
            return false;
        }
    }
}

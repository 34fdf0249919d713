/*
 * Carries SDK startup settings: ids, debug and log level, camera and audio tokens, camera facing
 * and quality, YUV rendering, aspect-ratio fill and face-algorithm options. Instances come only
 * from Builder, because the private constructor reads the builder's fields directly. The nested
 * AlgorithmConfig is stored as an object and turned into a JSON string only when
 * getAlgorithmConfigJson is called. The builder presets debug to off and the log level to 3; all
 * other fields start at Java defaults.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ElsaInitConfig {
    private int appId;//项目id
    private String businessId;// 业务id
    private boolean isDebug;// 是否是debug模式
    private int logLevel;// 日志等级
    private boolean aspectRatioFill;
    private AlgorithmConfig algorithmConfig;//初始化算法配置
    private boolean enableYUVRender;//是否启用YUV数据渲染，true为启用，即相机会返回YUV数据
    private String cameraToken;// 相机sdk需要的token
    private String audioToken;// 录音sdk需要的token
    private int cameraFacing;// 开启的摄像头，Camera.CameraInfo.CAMERA_FACING_FRONT表示前置，Camera.CameraInfo.CAMERA_FACING_BACK表示后置
    private int cameraQuality;// MT_TAKE_PICTURE_QUALITY_LOW(0),       低质量
//    MT_TAKE_PICTURE_QUALITY_NORMAL(1),    中等质量
//    MT_TAKE_PICTURE_QUALITY_HIGH(2),      高质量

    private ElsaInitConfig(Builder builder) {
        // The builder's values are copied once here, so setter calls on the builder after build()
        // do not reach this instance.
        this.appId = builder.appId;
        this.businessId = builder.businessId;
        this.isDebug = builder.debug;
        this.logLevel = builder.logLevel;
        this.algorithmConfig = builder.algorithmConfig;
        this.enableYUVRender = builder.enableYUVRender;
        this.cameraToken = builder.cameraToken;
        this.audioToken = builder.audioToken;
        this.cameraFacing = builder.cameraFacing;
        this.cameraQuality = builder.cameraQuality;
        this.aspectRatioFill = builder.aspectRatioFill;
    }

    public int getAppId() {
        return appId;
    }

    public String getBusinessId() { return businessId; }

    public boolean isDebug() { return isDebug; }

    public int getLogLevel() { return logLevel; }

    /**
     * Returns an empty string when no AlgorithmConfig was set. With a default AlgorithmConfig the
     * result is {"max_face_num":3}, because detect_mode is left out while it is 0.
     */
    public String getAlgorithmConfigJson(){
        if(algorithmConfig != null){
            return algorithmConfig.toJson().toString();
        }
        return "";
    }

    public boolean isEnableYUVRender() {
        return enableYUVRender;
    }

    public String getCameraToken() {
        return cameraToken;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public int getCameraQuality() {
        return cameraQuality;
    }

    public boolean getAspectRatioFill() {
        return aspectRatioFill;
    }

    public static class Builder {
        private int appId;
        private String businessId;
        private boolean debug;
        private int logLevel;
        private boolean aspectRatioFill;
        private AlgorithmConfig algorithmConfig;//初始化算法配置
        private boolean enableYUVRender;//是否启用YUV数据渲染，true为启用，即相机会返回YUV数据
        private String cameraToken;// 相机sdk需要的token
        private String audioToken;// 录音sdk需要的token
        private int cameraFacing;// 开启的摄像头，Camera.CameraInfo.CAMERA_FACING_FRONT表示前置，Camera.CameraInfo.CAMERA_FACING_BACK表示后置
        private int cameraQuality;// MT_TAKE_PICTURE_QUALITY_LOW(0),       低质量
//    MT_TAKE_PICTURE_QUALITY_NORMAL(1),    中等质量
//    MT_TAKE_PICTURE_QUALITY_HIGH(2),      高质量

        public Builder() {
            // Only debug and logLevel get explicit defaults. cameraFacing and cameraQuality start
            // at 0, and the tokens, businessId and algorithmConfig start as null.
            this.debug = false;
            this.logLevel = 3;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }
        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setCameraToken(String token) {
            this.cameraToken = token;
            return this;
        }

        public Builder setAspectRatioFill(boolean aspectRatioFill){
            this.aspectRatioFill = aspectRatioFill;
            return this;
        }

        public Builder setAudioToken(String token) {
            this.audioToken = token;
            return this;
        }

        public Builder setCameraQuality(int cameraQuality) {
            this.cameraQuality = cameraQuality;
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        /**
         * Stores the given reference as it is; it is serialized only later, when
         * getAlgorithmConfigJson runs.
         */
        public Builder setAlgorithmConfig(AlgorithmConfig algorithmConfig) {
            this.algorithmConfig = algorithmConfig;
            return this;
        }

        public Builder setEnableYUVRender(boolean enableYUVRender) {
            this.enableYUVRender = enableYUVRender;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values.
         */
        public ElsaInitConfig build() {
            return new ElsaInitConfig(this);
        }
    }

    /**
     * Holds face-detection settings and has no setters, so the values set by its constructor are
     * the ones serialized.
     */
    public static class AlgorithmConfig {
        private int maxFaceNum;// 设置每一帧最多检测到人脸的个数
        private int detectMode;// 人脸动作检测模式

        public AlgorithmConfig() {
            maxFaceNum = 3;
            detectMode = 0;
        }

        /**
         * Builds a fresh JSONObject on each call; max_face_num is always written.
         */
        public JSONObject toJson(){
            JSONObject algorithmConfig = new JSONObject();
            try {
                algorithmConfig.put("max_face_num", this.maxFaceNum);
                // detect_mode is written only when it is nonzero, so the default mode 0 is shown
                // by the key being absent.
                if(detectMode!=0){
                    algorithmConfig.put("detect_mode", this.detectMode);
                }
            } catch (JSONException e) {
                // On an exception the stack trace is printed and the object built so far is still
                // returned.
                e.printStackTrace();
            }
            return algorithmConfig;
        }
    }

}

/*
 * Collects video and audio recording settings through a fluent Builder and exposes them read-only
 * from RecordConfig. Callers chain Builder setters, then build() passes the builder to the private
 * constructor, which copies each value through Builder's static accessors. The numeric video and
 * audio getters treat 0 as unset and fall back first to a CamcorderProfile, then to fixed
 * defaults, so a zero can never be requested explicitly. Output file and output path are stored
 * side by side and neither is derived from the other.
 */
package com.meituan.elsa.bean.record;

import android.media.CamcorderProfile;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 视频录制相关参数配置
 * */
public class RecordConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 视频宽
    private int videoWidth;
    // 视频高
    private int videoHeight;
    // 音频采样率
    private int audioSampleRate;
    // 视频帧率
    private int frameRate;
    // 音频声道数量
    private int audioChannels;
    // 音频码率
    private int audioBitRate;
    // 视频码率
    private int videoBitRate;
    // 画质等级
    private int qualityLevel;

    /**
     * Optional device profile, consulted by the numeric getters whenever the matching explicit
     * value is 0.
     */
    private CamcorderProfile profile;

    private String outputPath;

    private File outputFile;

    private float zoom;

    private boolean mirror;

    private boolean audioEnabled;

    private int rotation;

    /**
     * Copied as given with no fallback, so a builder that never sets it yields 0.
     */
    private int maxDuration;

    /**
     * Only reachable through Builder.build(); the defaults below are written first and then every
     * field is overwritten from the builder, so the builder's own defaults are what finally apply.
     */
    private RecordConfig(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch on changeQuickRedirect, accessDispatch runs and the
        // return skips every assignment below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a74f982c5f9cd4a383330b508e1fe093", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a74f982c5f9cd4a383330b508e1fe093");
            return;
        }
        this.zoom = 1.0f;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.frameRate = 0;
        this.videoBitRate = 0;
        this.audioBitRate = 0;
        this.audioChannels = 0;
        this.audioSampleRate = 0;
        this.mirror = false;
        this.rotation = 0;
        this.profile = Builder.getProfile(builder);
        this.outputFile = Builder.getOutputFile(builder);
        this.audioEnabled = Builder.isAudioEnabled(builder);
        this.mirror = Builder.isMirror(builder);
        this.zoom = Builder.getZoom(builder);
        this.videoWidth = Builder.getVideoWidth(builder);
        this.videoHeight = Builder.getVideoHeight(builder);
        this.frameRate = Builder.getFrameRate(builder);
        this.videoBitRate = Builder.getVideoBitRate(builder);
        this.audioBitRate = Builder.getAudioBitRate(builder);
        this.audioChannels = Builder.getAudioChannels(builder);
        this.audioSampleRate = Builder.getAudioSampleRate(builder);
        this.maxDuration = builder.maxDuration;
        this.qualityLevel = Builder.getQualityLevel(builder);
        this.outputPath = Builder.getOutputPath(builder);
        this.rotation = Builder.getRotation(builder);
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    public boolean isMirror() {
        return this.mirror;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    public float getZoom() {
        return this.zoom;
    }

    /**
     * Picks the first usable source: a nonzero explicit width, then profile.videoFrameWidth, then
     * a width from qualityLevel, where 4 gives 480, 5 gives 1280 and any other level, including
     * the default 0, gives 1920. Example: width 0, no profile, level 5 returns 1280.
     */
    public int getVideoWidth() {
        int i = this.videoWidth;
        return i != 0 ? i : this.profile != null ? this.profile.videoFrameWidth : this.qualityLevel == 4 ? 480 : this.qualityLevel == 5 ? 1280 : 1920;
    }

    /**
     * Same chain as getVideoWidth, so levels 4, 5 and others give 270, 720 and 1080, keeping each
     * fallback pair at 16:9. Width and height resolve independently: width 640 with height 0, no
     * profile and level 0 yields 640x1080.
     */
    public int getVideoHeight() {
        int i = this.videoHeight;
        return i != 0 ? i : this.profile != null ? this.profile.videoFrameHeight : this.qualityLevel == 4 ? 270 : this.qualityLevel == 5 ? 720 : 1080;
    }

    /**
     * This and the getters below use the same order: nonzero explicit value, then the matching
     * profile field, then a constant, here 30 frames per second.
     */
    public int getFrameRate() {
        int i = this.frameRate;
        return i != 0 ? i : this.profile != null ? this.profile.videoFrameRate : 30;
    }

    /**
     * Falls back to 4000000 bits per second, i.e. 4 Mbps, when neither an explicit rate nor a
     * profile is present.
     */
    public int getVideoBitRate() {
        int i = this.videoBitRate;
        return i != 0 ? i : this.profile != null ? this.profile.videoBitRate : 4000000;
    }

    public int getAudioBitRate() {
        int i = this.audioBitRate;
        return i != 0 ? i : this.profile != null ? this.profile.audioBitRate : 128000;
    }

    public int getAudioSampleRate() {
        int i = this.audioSampleRate;
        return i != 0 ? i : this.profile != null ? this.profile.audioSampleRate : 48000;
    }

    /**
     * With no explicit count and no profile the result is 2.
     */
    public int getAudioChannels() {
        int i = this.audioChannels;
        return i != 0 ? i : this.profile != null ? this.profile.audioChannels : 2;
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * Fluent builder: each setter stores its argument and returns this, so calls chain and the
     * last call for a field wins; build() can run repeatedly, each time making a new RecordConfig
     * from the current values.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int videoWidth;
        private int videoHeight;
        private int audioSampleRate;
        private int frameRate;
        // 音频声道数量
        private int audioChannels;
        private int audioBitRate;
        // 视频码率
        private int videoBitRate;
        private int bitRate;

        private int qualityLevel;

        /**
         * While null, every numeric getter of RecordConfig skips the profile step and goes
         * straight to its constant.
         */
        private CamcorderProfile profile;

        private String outputPath;

        private File outputFile;

        private boolean audioEnabled;

        private float zoom;

        private boolean mirror;

        private int rotation;
        private int maxDuration;


        /**
         * Sets zoom to 1.0 and every numeric field to 0, the value RecordConfig reads as unset;
         * qualityLevel and maxDuration keep Java's default 0.
         */
        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4e4a70e05b2c196dbb304d9dae5fc22", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4e4a70e05b2c196dbb304d9dae5fc22");
                return;
            }
            this.mirror = false;
            this.zoom = 1.0f;
            this.videoWidth = 0;
            this.frameRate = 0;
            this.videoBitRate = 0;
            this.audioBitRate = 0;
            this.bitRate = 0;
            this.audioSampleRate = 0;
            this.audioChannels = 0;
            this.videoHeight = 0;
            this.rotation = 0;
        }

        /**
         * These static accessors are how RecordConfig's constructor reads the builder's private
         * fields.
         */
        public static CamcorderProfile getProfile(Builder builder) {
            return builder.profile;
        }

        public static File getOutputFile(Builder builder) {
            return builder.outputFile;
        }

        public static boolean isAudioEnabled(Builder builder) {
            return builder.audioEnabled;
        }

        public static boolean isMirror(Builder builder) {
            return builder.mirror;
        }

        public static float getZoom(Builder builder) {
            return builder.zoom;
        }

        public static int getFrameRate(Builder builder) {
            return builder.frameRate;
        }

        public static int getVideoWidth(Builder builder) {
            return builder.videoWidth;
        }

        public static int getAudioBitRate(Builder builder) {
            return builder.audioBitRate;
        }

        public static int getVideoBitRate(Builder builder) {
            return builder.videoBitRate;
        }

        public static int getAudioSampleRate(Builder builder) {
            return builder.audioSampleRate;
        }

        public static int getAudioChannels(Builder builder) {
            return builder.audioChannels;
        }

        public static int getVideoHeight(Builder builder) {
            return builder.videoHeight;
        }

        public static int getQualityLevel(Builder builder) {
            return builder.qualityLevel;
        }

        public static String getOutputPath(Builder builder) {
            return builder.outputPath;
        }

        public static int getRotation(Builder builder) {
            return builder.rotation;
        }

        public RecordConfig.Builder outputFile(File file) {
            this.outputFile = file;
            return this;
        }

        public RecordConfig.Builder audioEnabled(boolean z) {
            this.audioEnabled = z;
            return this;
        }

        /**
         * Passing 0 here, or to any other numeric setter whose getter has a fallback, selects the
         * fallback rather than requesting zero.
         */
        public RecordConfig.Builder videoWidth(int i) {
            this.videoWidth = i;
            return this;
        }

        public RecordConfig.Builder videoHeight(int i) {
            this.videoHeight = i;
            return this;
        }

        public RecordConfig.Builder videoBitRate(int i) {
            this.videoBitRate = i;
            return this;
        }

        public RecordConfig.Builder maxDuration(int i) {
            this.maxDuration = i;
            return this;
        }

        public RecordConfig.Builder frameRate(int i) {
            this.frameRate = i;
            return this;
        }

        public RecordConfig.Builder audioBitRate(int i) {
            this.audioBitRate = i;
            return this;
        }

        public RecordConfig.Builder zoom(float f) {
            this.zoom = f;
            return this;
        }

        /**
         * Only consulted when width or height is 0 and no profile is set; 4 and 5 pick 480x270 and
         * 1280x720, anything else 1920x1080.
         */
        public RecordConfig.Builder qualityLevel(int i) {
            this.qualityLevel = i;
            return this;
        }

        public RecordConfig.Builder rotation(int i) {
            this.rotation = i;
            return this;
        }

        public RecordConfig.Builder outputPath(String str) {
            this.outputPath = str;
            return this;
        }

        /**
         * Returns a new RecordConfig from this builder's current values, unless PatchProxy
         * redirects the call to accessDispatch.
         */
        public RecordConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b50425b3cbd430174161cc598508ffe", 4611686018427387904L) ? (RecordConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b50425b3cbd430174161cc598508ffe") : new RecordConfig(this);
        }
    }
}

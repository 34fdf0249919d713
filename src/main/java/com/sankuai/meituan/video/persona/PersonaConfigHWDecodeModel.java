/*
 * Describes hardware-decode settings as a Gson-mapped tree: a root whose "config" key holds a
 * vodHwConfig object and a liveHwPlayerConfig object. Every class is marked @Keep so shrinking
 * does not remove or rename it. The constructors only wire the given parts together, with no
 * defaults or checks applied.
 */
package com.sankuai.meituan.video.persona;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PersonaConfigHWDecodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("vodHwConfig")
        public VodHwPlayerConfig vodHwConfig;

        @SerializedName("liveHwPlayerConfig")
        public LiveHwPlayerConfig liveHwPlayerConfig;

        public Config(VodHwPlayerConfig vodHwPlayerConfig, LiveHwPlayerConfig liveHwPlayerConfig) {
            this.vodHwConfig = vodHwPlayerConfig;
            this.liveHwPlayerConfig = liveHwPlayerConfig;
        }
    }

    @SerializedName("config")
    public Config config;

    /**
     * Convenience constructor that wraps the two parts in a new Config.
     */
    public PersonaConfigHWDecodeModel(VodHwPlayerConfig vodHwPlayerConfig, LiveHwPlayerConfig liveHwPlayerConfig) {
        this(new Config(vodHwPlayerConfig, liveHwPlayerConfig));
    }

    public PersonaConfigHWDecodeModel(Config config) {
        this.config = config;
    }

    @Keep
    public static class VodHwPlayerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("useVod264Hw")
        public int useVod264Hw;
        @SerializedName("heightLimit264Hw")
        public int heightLimit264Hw;
        @SerializedName("widthLimit264Hw")
        public int widthLimit264Hw;
        @SerializedName("vodMaxCnt")
        public int vodMaxCnt;
        @SerializedName("useHls264Hw")
        public int useHls264Hw;
        @SerializedName("useVod265Hw")
        public int useVod265Hw;
        @SerializedName("heightLimit265Hw")
        public int heightLimit265Hw;
        @SerializedName("widthLimit265Hw")
        public int widthLimit265Hw;
        @SerializedName("useHls265Hw")
        public int useHls265Hw;
    }

    @Keep
    public static class LiveHwPlayerConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("heightLimit264Hw")
        public int heightLimit264Hw;
        @SerializedName("widthLimit264Hw")
        public int widthLimit264Hw;
        @SerializedName("heightLimit265Hw")
        public int heightLimit265Hw;
        @SerializedName("widthLimit265Hw")
        public int widthLimit265Hw;
        @SerializedName("hwMaxCnt")
        public int hwMaxCnt;
    }
}

/*
 * Builds and serializes a player manifest holding exactly one adaptation set with exactly one
 * representation, taken either from an AdaptiveStreamItem or straight from a
 * StreamSelector.StreamVariant. Both factories fill the same structure: a fixed version and fixed
 * business and media types, a duration from the source, one URL, the size, the frame rate, a
 * codec, and a single bitrate used as both average and maximum. Quality fields get fixed values,
 * and the m3u8 slice is copied only when PlayControlConfig's basic feature check passes.
 * toJsonString turns the result into JSON through a shared Gson instance under the SerializedName
 * keys. Every method first offers the call to PatchProxy and returns the patch's result when one
 * handles it.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamItem;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.GsonHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class KsVodManifest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written into the version key by both factories.
     */
    private static final String MANIFEST_VERSION = "2.0.0";

    @SerializedName("businessType")
    public int mBusinessType;

    @SerializedName("mediaType")
    public int mMediaType;

    @SerializedName("version")
    public String mVersion;

    @SerializedName("playInfo")
    public PlayInfo mPlayInfo;

    @SerializedName("adaptationSet")
    public List<AdaptationSet> mAdaptationSet;

    /**
     * Has no fields, so it serializes as an empty object; both factories still assign one.
     */
    public static class PlayInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class AdaptationSet implements Serializable, Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("id")
        public int id;

        @SerializedName("duration")
        public float duration;

        @SerializedName("representation")
        public List<Representation> representations;
    }

    public static class Representation implements Serializable, Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("id")
        public int id;

        @SerializedName("url")
        public String url;

        /**
         * These defaults keep strings and the backup list non-null when a factory leaves them
         * unset; for example, m3u8Slice stays empty when the slice check fails.
         */
        @SerializedName("backupUrl")
        public List<String> backupUrl = new ArrayList<>();

        @SerializedName("m3u8Slice")
        public String m3u8Slice = "";

        @SerializedName("maxBitrate")
        public int maxBitrate;

        @SerializedName("avgBitrate")
        public int avgBitrate;

        @SerializedName("codecs")
        public String codecs = "";

        @SerializedName("videoCodec")
        public String videoCodec;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        /**
         * The frameRate, quality, qualityType and qualityLabel defaults are overwritten by both
         * factories, which set the same fixed quality values explicitly.
         */
        @SerializedName("frameRate")
        public float frameRate = 25;

        @SerializedName("quality")
        public float quality = 1;

        @SerializedName("qualityType")
        public String qualityType = "720p";

        @SerializedName("qualityLabel")
        public String qualityLabel = "高清";

        @SerializedName("hidden")
        public boolean hidden;

        @SerializedName("disableAdaptive")
        public boolean disableAdaptive;

        @SerializedName("defaultSelect")
        public boolean defaultSelect;

    }

    /**
     * Creates the PlayInfo unless a patch takes over the constructor.
     */
    public KsVodManifest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "def4273e279b460b156a289ac447a9a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "def4273e279b460b156a289ac447a9a8");
            return;
        }

        this.mPlayInfo = new PlayInfo();
    }

    /**
     * Reads the item under the mapping its constructor uses: maxBitrate carries the duration, id
     * the bitrate and backupUrl the slice. Returns a manifest even when url is null, and returns
     * null only if a patch does.
     */
    public static KsVodManifest fromUrlModule(AdaptiveStreamItem urlModule) {
        if (PatchProxy.isSupport(new Object[]{urlModule}, null, changeQuickRedirect, true, "d66740c54372c7b946a8f1882ffb784b", 4611686018427387904L)) {
            return (KsVodManifest) PatchProxy.accessDispatch(new Object[]{urlModule}, null, changeQuickRedirect, true, "d66740c54372c7b946a8f1882ffb784b");
        }
        KsVodManifest manifest = new KsVodManifest();
        // version
        manifest.mVersion = MANIFEST_VERSION;
        // business type
        manifest.mBusinessType = 1;
        // 媒体类型
        manifest.mMediaType = 1;

        manifest.mPlayInfo = new PlayInfo();

        AdaptationSet set = new AdaptationSet();
        set.id = 0;
        // Widened from int to float; for example, 15 becomes 15.0.
        set.duration = urlModule.maxBitrate;  // duration

        // representation
        Representation representation = new Representation();
        representation.id = 0;
        representation.url = urlModule.url;  // url
        // When the check fails, m3u8Slice keeps its empty default, so the JSON carries an empty
        // slice rather than none.
        if (PlayControlConfig.getInstance().isBasicFeatureEnabledCheck()) {
            representation.m3u8Slice = urlModule.backupUrl;
        }
        representation.width = urlModule.width;  // width
        representation.height = urlModule.height;  // height
        representation.frameRate = urlModule.fps;  // frameRate
        representation.qualityType = "720p";
        representation.qualityLabel = "高清";
        representation.quality = 1.0f; //quality默认值为1.0
        // Only two values are produced: hevc for H.265 sources and avc for everything else.
        representation.videoCodec = urlModule.hevcEnabled ? "hevc" : "avc";
        representation.codecs = ""; // codecs, 不提供

        // Only one bitrate is known, so average and maximum are equal; an id of 800 gives 800 for
        // both.
        representation.avgBitrate = urlModule.id;  // bitrate
        representation.maxBitrate = urlModule.id;  // bitrate

        representation.hidden = false;
        representation.disableAdaptive = false;
        // The lone representation is marked as the default choice and left visible and adaptive.
        representation.defaultSelect = true;
        // A fresh empty list, so the JSON always carries an empty backupUrl array.
        representation.backupUrl = new ArrayList<>();

        List<Representation> representations = new ArrayList<>();
        representations.add(representation);
        set.representations = representations;

        List<AdaptationSet> sets = new ArrayList<>();
        sets.add(set);
        manifest.mAdaptationSet = sets;
        return manifest;
    }

    /**
     * 由多码率链接组装Manifest数据，没有可用链接时返回null
     */
    @Nullable
    public static KsVodManifest fromMultiUrlModule(StreamSelector.StreamVariant variant) {
        // Unlike fromUrlModule, this reads the variant directly, so duration, bitrate and slice
        // come from the variant fields of those names.
        if (PatchProxy.isSupport(new Object[]{variant}, null, changeQuickRedirect, true, "367e67d88c001e37deaa2ac979e0475c", 4611686018427387904L)) {
            return (KsVodManifest) PatchProxy.accessDispatch(new Object[]{variant}, null, changeQuickRedirect, true, "367e67d88c001e37deaa2ac979e0475c");
        }
        KsVodManifest manifest = new KsVodManifest();
        // version
        manifest.mVersion = MANIFEST_VERSION;
        // business type
        manifest.mBusinessType = 1;
        // 媒体类型
        manifest.mMediaType = 1;

        manifest.mPlayInfo = new PlayInfo();

        AdaptationSet set = new AdaptationSet();
        set.id = 0;
        set.duration = (float) variant.duration;  // duration

        // representation
        Representation representation = new Representation();
        representation.id = 0;
        // A null or empty URL list returns null, and the manifest built above is dropped. Only the
        // first URL is used: urls [a, b] gives url a and an empty backupUrl list.
        if (variant.urls == null || variant.urls.isEmpty()) {
            return null;
        }

        representation.url = variant.urls.get(0);  // url
        if (PlayControlConfig.getInstance().isBasicFeatureEnabledCheck()) {
            representation.m3u8Slice = variant.m3u8Slice;
        }
        representation.width = variant.width;  // width
        representation.height = variant.height;  // height
        representation.frameRate = variant.fps;  // frameRate
        representation.qualityType = "720p";
        representation.qualityLabel = "高清";
        representation.quality = 1.0f; //quality默认值为1.0
        representation.videoCodec = variant.isH265 ? "hevc" : "avc";
        representation.codecs = ""; // codecs, 不提供

        representation.avgBitrate = variant.bitrate;  // bitrate
        representation.maxBitrate = variant.bitrate;  // bitrate

        representation.hidden = false;
        representation.disableAdaptive = false;
        representation.defaultSelect = true;
        representation.backupUrl = new ArrayList<>();

        List<Representation> representations = new ArrayList<>();
        representations.add(representation);
        set.representations = representations;

        List<AdaptationSet> sets = new ArrayList<>();
        sets.add(set);
        manifest.mAdaptationSet = sets;
        return manifest;
    }

    /**
     * Serializes through GsonHolder's shared Gson, so the keys are the SerializedName values
     * above, and the output also depends on how that instance is configured.
     */
    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c42d8fb03c0ba4d0189f63db61a149f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c42d8fb03c0ba4d0189f63db61a149f");
        }
        return GsonHolder.gson.toJson(this);
    }
}

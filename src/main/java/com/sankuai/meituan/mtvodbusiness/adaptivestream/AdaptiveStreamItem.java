/*
 * Holds one playable stream's URL and attributes, copied field by field from a
 * StreamSelector.StreamVariant in the constructor. When AdaptiveStreamParser.isHlsEnabled accepts
 * the stored slice value, it also holds a JSON manifest that KsVodManifest.fromUrlModule builds
 * from those same fields. The copy does not follow the field names, and fromUrlModule reads the
 * fields back under that same mapping, so the two must change together.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest.KsVodManifest;

public class AdaptiveStreamItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public String url;
    public int id;
    public int index;

    public int frameRate = 0;
    public int priority = 0;



    /**
     * Stays empty unless the HLS check in the constructor passes, so callers get "" rather than
     * null when no manifest was built.
     */
    public String manifestJson = "";

    public boolean hevcEnabled;
    public int bufferSeconds;
    public int sampleRate;
    public String audioCodec;
    public String videoCodec;
    public String proxyUrl;

    /* 业务相关字段 */
    public int maxBitrate;
    public int avgBitrate;

    public String codecs;
    public String m3u8Slice;
    public String backupUrl;
    public int width;
    public int height;
    public int fps;
    /* 业务相关字段 */
    public String qualityType;
    public String qualityLabel;
    public double quality;
    public String extraInfo;

    public AdaptiveStreamItem(@NonNull String url, @NonNull StreamSelector.StreamVariant variant) {
        this.url = url;
        // id receives the variant's bitrate, maxBitrate its duration and backupUrl its m3u8Slice;
        // fromUrlModule reads them back in that sense, so a variant with bitrate 800 yields
        // representation bitrates of 800.
        this.id = variant.bitrate;
        this.index = variant.preLoadDuration;
        this.hevcEnabled = variant.isH265;
        this.maxBitrate = variant.duration;
        this.avgBitrate = variant.size;
        this.codecs = variant.transcodeLabel;
        this.quality = variant.mvqScore;
        this.videoCodec = variant.mvqVersion;
        this.audioCodec = variant.passthrough;
        this.frameRate = variant.decodeMode;
        this.priority = variant.predictedDurationLevel;
        this.qualityType = variant.codec;
        this.qualityLabel = variant.decodeExtraData;
        this.m3u8Slice = variant.container;
        this.backupUrl = variant.m3u8Slice;
        this.width = variant.width;
        this.height = variant.height;
        this.fps = variant.fps;
        this.sampleRate = variant.selectionType;
        this.proxyUrl = variant.playcontrolStrategy;
        this.bufferSeconds = variant.qualitySensitivity;
        this.extraInfo = variant.strategyTag;

        // attach a serialized single-representation manifest when the HLS check passes
        if (AdaptiveStreamParser.isHlsEnabled(m3u8Slice)) {
            // Must follow every assignment above, because fromUrlModule reads url, id, maxBitrate,
            // backupUrl, width, height, fps and hevcEnabled from this object.
            KsVodManifest ksManifest = KsVodManifest.fromUrlModule(this);
            this.manifestJson = ksManifest.toJsonString();
        }

    }
}

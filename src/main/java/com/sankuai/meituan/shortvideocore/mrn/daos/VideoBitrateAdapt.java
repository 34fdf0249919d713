/*
 * Serializable bean for one entry of MediaPlayer's adapt list: a video URL with its bitrate,
 * resolution, codec, dynamic range and preload size. It only holds values through getters and
 * setters and does no checks; @Keep keeps the class and its members through code shrinking.
 */
package com.sankuai.meituan.shortvideocore.mrn.daos;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoBitrateAdapt implements Serializable {
    /**
     * If their setters are never called, the numeric fields stay 0 and the string fields stay
     * null.
     */
    private long videoPreloadSize;

    public long getVideoPreloadSize() {
        return videoPreloadSize;
    }

    public void setVideoPreloadSize(long videoPreloadSize) {
        this.videoPreloadSize = videoPreloadSize;
    }

    private int dynamicRange;

    public int getDynamicRange() {
        return dynamicRange;
    }

    public void setDynamicRange(int dynamicRange) {
        this.dynamicRange = dynamicRange;
    }

    private int codec;

    public int getCodec() {
        return codec;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    private int bitrate;

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    private String resolution;

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

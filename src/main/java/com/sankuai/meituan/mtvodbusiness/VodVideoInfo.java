/*
 * Describes one video for playback and preloading. The constructor sets its id and main url;
 * per-codec urls, an extra stream url and a preload size are set afterwards. adaptationStream,
 * adaptationJsonObject and extraJsonObject have no setter here, so they stay null. preloadSizeKB
 * stays 0 until set, and VodPreFetcher then treats it as unset.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class VodVideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject adaptationJsonObject;
    private String adaptationStream;
    private JSONObject extraJsonObject;
    private String extraStreamUrl;
    /**
     * Size in KB; VodPreFetcher multiplies it by 1024 and falls back to 262144 bytes when the
     * result is not positive.
     */
    private int preloadSizeKB;
    private String videoId;
    private String videoUrl;
    private String videoUrlH264;
    private String videoUrlH265;

    public VodVideoInfo(@NonNull String videoId, @NonNull String url) {
        Object[] objArr = {videoId, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e0a7148cbb07b479bee0f8cb92c3623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e0a7148cbb07b479bee0f8cb92c3623");
            return;
        }
        this.videoId = videoId;
        this.videoUrl = url;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getVideoUrlH264() {
        return this.videoUrlH264;
    }

    public String getVideoUrlH265() {
        return this.videoUrlH265;
    }

    public String getAdaptationStream() {
        return this.adaptationStream;
    }

    public int getPreloadSizeKB() {
        return this.preloadSizeKB;
    }

    public JSONObject getAdaptationJsonObject() {
        return this.adaptationJsonObject;
    }

    public String getExtraStreamUrl() {
        return this.extraStreamUrl;
    }

    public JSONObject getExtraJsonObject() {
        return this.extraJsonObject;
    }

    public void setPreloadSizeKB(int preloadSizeKB) {
        this.preloadSizeKB = preloadSizeKB;
    }

    public void setVideoUrlH264(String videoUrlH264) {
        this.videoUrlH264 = videoUrlH264;
    }

    public void setVideoUrlH265(String videoUrlH265) {
        this.videoUrlH265 = videoUrlH265;
    }

    public void setExtraStreamUrl(String extraStreamUrl) {
        this.extraStreamUrl = extraStreamUrl;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "707f934ea949bb89faf7096bcf555196", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "707f934ea949bb89faf7096bcf555196");
        }
        // extraStreamUrl and extraJsonObject are left out of the text.
        return "MTVBVideoInfo{mVideoId='" + this.videoId + '\'' + ", mVideoUrl='" + this.videoUrl + '\'' + ", mVideoUrlH264='" + this.videoUrlH264 + '\'' + ", mVideoUrlH265='" + this.videoUrlH265 + '\'' + ", mAdaptationStream='" + this.adaptationStream + '\'' + ", mAdaptationJsonObject=" + this.adaptationJsonObject + ", mPreloadSizeKB=" + this.preloadSizeKB + '}';
    }
}

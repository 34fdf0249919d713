/*
 * Gathers playback options and builds an IKSMediaPlayer from them. Some options are kept in this
 * builder's own fields. Others go straight into one VodConfigBuilder. build() passes both this
 * builder and that VodConfigBuilder to KSMediaPlayerImpl. Each setter acts as soon as it is
 * called, so when two setters write the same VodConfigBuilder option, the later call decides what
 * build() hands over.
 */
package com.kwai.video.ksmediaplayerkit;

import android.content.Context;
import android.support.annotation.Keep;

import com.kwai.video.ksmediaplayeradapter.model.KSPlayTokenSource;
import com.kwai.video.ksmediaplayerkit.config.PlayBufferConfig;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.ksmediaplayerkit.startup.ConfigInternal;
import com.kwai.video.ksmediaplayerkit.startup.KSMediaPlayerImpl;
import com.kwai.video.ksmediaplayerkit.utils.UrlUtils;
import com.kwai.video.player.PlayerLibrary;
import com.kwai.video.waynevod.builder.BufferConfig;
import com.kwai.video.waynevod.builder.VodConfigBuilder;
import com.kwai.video.waynevod.datasource.CacheDataSource;
import com.kwai.video.waynevod.datasource.PlaylistDataSource;
import com.kwai.video.waynevod.datasource.UrlDataSource;

import java.util.List;
import java.util.Map;

public class KSMediaPlayerBuilder {
    /**
     * Defaults to 1, the type setPlayerType checks before it lets the native player be used.
     */
    public int playerType = 1;

    private boolean loop;

    public String videoQualityType;

    public Context context;
    /**
     * Stays 0 until setKwaiManifest sets it to 1, which marks the source as a manifest rather than
     * a plain url.
     */
    public int sourceType = 0;
    /**
     * Keeps the -100 default until setKwaiManifestRepId is called.
     */
    public int manifestRepId = -100;

    public String manifestPlayQualityType;

    public KSPlayTokenSource playTokenSource;
    public String videoId;
    public boolean dispatchCdn = true;
    public int stereoType = 0;

    public int forceDecodeType = 0;
    public boolean forceDecoderDefaultConfig = false;
    public int subtitleIndex;
    public String[] subtitles;

    /**
     * The only VodConfigBuilder this builder writes to. Calling build() more than once passes this
     * same instance to every player created.
     */
    private VodConfigBuilder videoBuilder = new VodConfigBuilder("");

    /**
     * setStartOnPrepared(true) uses the same value, 2, as StartOnPrepare.
     */
    @Keep
    public @interface StartPlayType {
        int PreLoad = 1;
        int StartOnPrepare = 2;
        int PreDecode = 0;
    }

    @Keep
    public KSMediaPlayerBuilder(Context context) {
        // Every new builder starts with a fixed biz type and the hardware-decode play scene read
        // from ConfigInternal at construction time.
        videoBuilder.setBizType("tob");
        videoBuilder.setHwDecPlayScene(ConfigInternal.hwDecPlayScene);
        this.context = context;
    }

    @Keep
    public KSMediaPlayerBuilder setForceDecodeType(int forceDecodeType) {
        // The field keeps the caller's value, but the value sent to the VodConfigBuilder is
        // swapped. Here 2 becomes 1, and 1 becomes 2 and also sets the hardware-decode scene
        // again. Any other value, such as 0, is stored but not forwarded.
        this.forceDecodeType = forceDecodeType;
        if (this.forceDecodeType == 2) {
            videoBuilder.setForceDecodeType(1);
        }

        if (this.forceDecodeType == 1) {
            videoBuilder.setForceDecodeType(2);
            videoBuilder.setHwDecPlayScene(ConfigInternal.hwDecPlayScene);
        }

        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setForceDecoderDefaultConfig(boolean forceDecoderDefaultConfig) {
        this.forceDecoderDefaultConfig = forceDecoderDefaultConfig;
        videoBuilder.setForceDecoderDefaultConfig(forceDecoderDefaultConfig);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayBufferConfig(PlayBufferConfig config) {
        // config must not be null, because toString() is called on it before any check.
        KSMediaPlayerLogger.debug("KSMediaPlayerBuilder", "setPlayBufferConfig::" + config.toString());
        // A value of zero or less is skipped, leaving the VodConfigBuilder setting untouched. A
        // positive BSP limit also switches the buffer strategy to 1.
        if (config.maxBufferTimeBspMs > 0) {
            videoBuilder.setBufferStrategy(1);
            videoBuilder.setMaxBufferTimeBspMs(config.maxBufferTimeBspMs);
        }

        if (config.maxBufferDurationMs > 0) {
            videoBuilder.setMaxBufferDurationMs(config.maxBufferDurationMs);
        }

        // Both values must be positive before block buffering is enabled. For example, 500 and 0
        // leave the block buffer config unset.
        if (config.playBlockBufferMs > 0 && config.maxBlockBufferCostMs > 0) {
            BufferConfig bufferConfig = new BufferConfig(true, config.playBlockBufferMs, config.maxBlockBufferCostMs);
            videoBuilder.setBlockBufferConfig(bufferConfig);
        }

        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(String url) {
        // 2 for hls urls, 1 otherwise
        int schemaType = UrlUtils.isHlsUrl(url)
                ? 2
                : 1;
        // A url that UrlUtils reports as HLS becomes a UrlDataSource with schema 2. Any other url
        // uses schema 1.
        videoBuilder.setDataSource(new UrlDataSource(url, schemaType));
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(String url, String extension) {
        // With an extension, the schema is always 1, even for an HLS url. The extension is set on
        // the source instead.
        UrlDataSource urlDataSource = new UrlDataSource(url, 1);
        urlDataSource.setExtension(extension);
        videoBuilder.setDataSource(urlDataSource);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDataSource(List<String> urlGroup) {
        // The whole url list is passed as one PlaylistDataSource with schema 1.
        videoBuilder.setDataSource(new PlaylistDataSource(urlGroup, 1));
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnablePreDecoder(boolean setEnablePreDecoder) {
        videoBuilder.setEnablePreDecoder(setEnablePreDecoder);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPreCreateDecoderConfig(String key, String value) {
        videoBuilder.setPreCreateDecoderConfig(key, value);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setKwaiManifest(String kwaiManifest) {
        // The manifest string becomes a CacheDataSource. sourceType is set to 1 so the player can
        // tell it apart from a url source.
        this.sourceType = 1;
        CacheDataSource ds = new CacheDataSource(kwaiManifest);
        videoBuilder.setDataSource(ds);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayTokenSource(KSPlayTokenSource source) {
        // Stored on the builder only; it is not forwarded to the VodConfigBuilder here.
        playTokenSource = source;
        return this;
    }

    @Deprecated
    @Keep
    public KSMediaPlayerBuilder setKwaiManifestPlayQualityType(String manifestPlayQualityType) {
        // Stored on the builder only, like manifestRepId.
        this.manifestPlayQualityType = manifestPlayQualityType;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setKwaiManifestRepId(int manifestRepId) {
        this.manifestRepId = manifestRepId;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setExtraHeaders(Map<String, String> map) {
        videoBuilder.setExtraHeaders(map);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder seekAtStart(long timeMs) {
        videoBuilder.setSeekAtStart(timeMs);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStartOnPrepared(boolean startOnPrepared) {
        // When true, sets the same start play type as StartPlayType.StartOnPrepare.
        if (startOnPrepared) {
            videoBuilder.setStartPlayType(2);
        }
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableAdjustRateVoice(boolean isEnable) {
        videoBuilder.setEnableAdjustRateVoice(isEnable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayFromHistory(boolean isFromHistory) {
        videoBuilder.setPlayFromHistory(isFromHistory);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setSubtitle(String[] subtitles, int subtitleIndex) {
        this.subtitles = subtitles;
        this.subtitleIndex = subtitleIndex;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setPlayerType(int playerType) {
        this.playerType = playerType;
        // enable is true only when the type is 1 and PlayerLibrary reports its library loaded. For
        // example, setPlayerType(1) before the library loads, or setPlayerType(2), both set
        // forceSystemPlayer to true.
        boolean enable = false;
        if (this.playerType == 1) {
            if (PlayerLibrary.isLoaded()) {
                enable = true;
            } else {
                enable = false;
            }
        }
        videoBuilder.setForceSystemPlayer(!enable);
        // Logs the forced flag together with the requested type, so the log also shows when type 1
        // fell back to the system player.
        KSMediaPlayerLogger.info("VodPlayerKit", "set force system player:" + !enable + " type=" + playerType);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFirstFrameForceRender(boolean enable) {
        videoBuilder.setEnableFirstFrameForceRender(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFirstFrameForceRenderNotify(boolean enable) {
        videoBuilder.setEnableFirstFrameForceRenderNotify(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setNativeLogLevel(int logLevel) {
        videoBuilder.setNativeLogLevel(logLevel);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setWaitForCacheReadyTime(int timeMs) {
        videoBuilder.setWaitForCacheReadyTime(timeMs);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setSkipWaitSurface(boolean skip) {
        videoBuilder.setSkipWaitSurface(skip);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setCicaiBufferOptimize(boolean enable) {
        videoBuilder.setCicaiBufferOptimize(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setEnableFastSeek(boolean enable) {
        videoBuilder.setEnableFastSeek(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStartPlayType(@StartPlayType int startPlayType) {
        // Unlike setStartOnPrepared, this forwards whatever value it gets, including 0 for
        // PreDecode.
        videoBuilder.setStartPlayType(startPlayType);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setUseMediaCodecDummySurface(boolean enable) {
        videoBuilder.setUseMediaCodecDummySurface(enable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDisableLocalCache(boolean disable) {
        videoBuilder.setDisableLocalCache(disable);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVideoQualityType(String videoQualityType) {
        // videoQualityType, dispatchCdn, stereoType and loop are held on the builder for the
        // player to read. None of them reaches the VodConfigBuilder here.
        this.videoQualityType = videoQualityType;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setDispatchCDN(boolean dispatchCDN) {
        this.dispatchCdn = dispatchCDN;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setStereoType(int stereoType) {
        this.stereoType = stereoType;
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setIsLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    /**
     * loop is read only through this getter, since the field is private and is not forwarded.
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * Returns void, so it cannot be chained with the other setters.
     */
    @Keep
    public void setAemonPlayBuffer(Map<String, Map<String, Object>> aemonPlayBuffers) {
        videoBuilder.setAemonPlayBuffer(aemonPlayBuffers);
    }

    @Keep
    public KSMediaPlayerBuilder setVideoBlockThreshold(int videoBlockThreshold) {
        videoBuilder.setVideoBlockThreshold(videoBlockThreshold);
        return this;
    }

    @Keep
    public void setEnableTsFindStreamInfoUseKs265(boolean enable) {
        // Also returns void and ends a chain, like setAemonPlayBuffer.
        videoBuilder.setEnableTsFindStreamInfoUseKs265(enable);
    }

    @Keep
    public KSMediaPlayerBuilder setVodTintTags(String tags) {
        videoBuilder.setVodTintTags(tags);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVodCategoryOptions(List<Map<String, Object>> mList) {
        videoBuilder.setVodCategoryOptions(mList);
        return this;
    }

    @Keep
    public KSMediaPlayerBuilder setVodCategoryBidOptions(List<Map<String, Object>> mList) {
        videoBuilder.setVodCategoryBidOptions(mList);
        return this;
    }

    @Keep
    public IKSMediaPlayer build() {
        // Passes the builder itself so the player can read the fields kept here, along with the
        // VodConfigBuilder filled by the forwarding setters.
        return new KSMediaPlayerImpl(this, videoBuilder);
    }
}

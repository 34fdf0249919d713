/*
 * Defines the control surface of a live-stream player. It covers choosing a quality level, the
 * start, pause, resume, stop and asynchronous release lifecycle, the output Surface, mute and
 * volume, kernel and decoder tuning flags, and diagnostics. Events flow back through the nested
 * single-purpose listener interfaces, each registered by its own setter. A data-source fetcher
 * lets the caller supply a new KSLiveDataSource when the player asks with a restart reason.
 */
package com.kwai.video.ksmediaplayerkit.live;

import android.support.annotation.AnyThread;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.kwai.video.ksmediaplayerkit.live.listener.KSLiveQualityChangeListener;
import com.kwai.video.ksmediaplayerkit.live.listener.KSVideoBlockListener;
import com.kwai.video.ksmediaplayerkit.live.model.KSLivePlayUrlInfo;
import com.kwai.video.ksmediaplayerkit.live.model.KSLiveQualityItem;
import com.kwai.video.waynelive.datasource.manifest.LiveManifest;
import com.kwai.video.waynelive.player.LiveQualityItem;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

@Keep
public interface IKSLivePlayer {
    /**
     * 返回支持的清晰度列表
     */
    List<KSLiveQualityItem> getLiveQualityList();

    /**
     * 设置需要播放的清晰度
     */
    void setLiveQualityItem(@NonNull KSLiveQualityItem quality);

    /**
     * Returns the library-level LiveQualityItem, not the KSLiveQualityItem used by
     * getLiveQualityList and setLiveQualityItem, so the result cannot be passed straight back to
     * setLiveQualityItem.
     */
    LiveQualityItem getCurrentLiveQualityItem();

    void addQualityChangeListener(KSLiveQualityChangeListener listener);

    /**
     * The fetcher receives a KsLiveRestartReason and a callback, and reports back through
     * onSucceed with a new KSLiveDataSource or onFailed with a reason string.
     */
    void setLiveDataSourceFetcher(KsLiveDataSourceFetcher dataSourceFetcher);

    /**
     * The listener is given the data source string when a request begins and must return a String
     * to the caller.
     */
    void setLiveRequestListener(LiveRequestListener listener);

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放播放内核
     */
    void releaseAsync();

    void setSurface(Surface surface);

    /**
     * 是否循环播放
     */
    void setLooping(boolean looping);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 查询是否正在播放
     */
    boolean isPlaying();

    /**
     * Both this and setKernelAllParams take a single free-form String, so the compiler checks
     * nothing about its content.
     */
    void setVideoParams(String params);

    void setKernelAllParams(String params);

    void setKwaivppFilters(int xEffect, String sdkParams);

    String getCurrentPlayingUrl();

    KSLivePlayUrlInfo getCurrentPlayUrlInfo();

    /**
     * 设置播放错误时的监听器
     */
    void setOnErrorListener(OnErrorListener listener);

    /**
     * 设置播放器是否mute
     */
    void setPlayerMute(boolean mute);

    /**
     * 设置播放器音量，left和right独立控制左右声道音量
     */
    void setVolume(float left, float right);

    /**
     * 设置音频采样率变化的监听器
     */
    void setOnAudioSampleRateChangedListener(OnAudioSampleRateChangedListener listener);

    /**
     * 获得视频宽度
     */
    int getVideoWidth();

    /**
     * 获得视频高度
     */
    int getVideoHeight();

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnSPSChangedListener(OnSPSChangedListener listener);

    void setOnSeiInfoListener(OnSeiInfoListener listener);

    /**
     * 返回当前位置
     */
    long getCurrentPosition();

    /**
     * 返回播放总时长
     */
    long getDuration();

    /**
     * Retry outcomes and buffering outcomes share one listener, with buffering durations passed as
     * long values.
     */
    void setRetryStateListener(RetryStateListener listener);

    void setOnRenderListener(OnRenderListener listener);

    void setBlockBufferingListener(BlockBufferingListener listener);

    void setOnBufferListener(OnBufferListener listener);

    void setOnLiveCompletionListener(LivePlayerCompleteListener listener);

    void setVideoBlockListener(KSVideoBlockListener listener);

    void setOnStateChangeListener(OnStateChangeListener listener);

    /**
     * These two getters report state as JSON strings rather than typed objects.
     */
    String getPreCodecJson();
    String getDecoderSwitchJson();

    KSLiveDebugInfo getKSLiveDebugInfo();

    void updateCurrentWallClock(long wall_clock);

    void enableAbrSuffix(boolean enable);

    void setManifestRetryListener(OnManifestRetryListener listener);

    void setEnableAudioPhaseDetection(boolean enable);

    void setEnableDemuxOpt(boolean enable);

    void setFixMemoryLeak(boolean enable);

    void setEnablePreDecoder(boolean enable);

    void setDisableVideoPreDecodeWithSoftwareDec(boolean disable);

    void setPreDecodecParm(String key, String value);

    void setPreDecodecUseManiFestApi(boolean enable);

    void setOnAudioProcessPCMAvailableListener(OnAudioProcessPCMAvailableListener listener);

    void setOnFirstFrameErrorDetailsListener(OnFirstFrameErrorDetailsListener listener);

    void setOnDemuxerOptJsonListener(OnDemuxerOptJsonListener listener);

    void setEnableHlsOpt(boolean enable, boolean finishTagNotify);

    void setOnAvDiffListener(OnAvDiffListener listener);

    void setMediaCodecErrorListener(MediaCodecErrorListener listener);

    void setEnableHLSFirstTsSegment(boolean enable);

    void setEnableAudioVolumeReport(boolean enable);

    void setEnableFirstFrameErrorDetailsReport(boolean enable);

    void setSpecialBufferMs(int bufferMs);

    void setEnableDecoderSwitch(int muxer, int muxerForm, boolean reopen);

    void setEnableDevicePersona(boolean enable);

    void setEnableAudioGain(boolean enable);

    /**
     * An implementer of any nested listener must supply every method, since none has a default
     * body; for example, RetryStateListener needs all five.
     */
    @Keep
    interface OnVideoSizeChangedListener {
        /**
         * Width and height arrive with sar_num and sar_den as separate ints, so any ratio from the
         * last two is left to the receiver to divide, and sar_den may need a zero check first.
         */
        void onVideoSizeChanged(int width, int height, int sar_num, int sar_den);
    }

    @Keep
    interface OnSPSChangedListener {
        void onSPSChanged(String json);
    }

    @Keep
    interface OnSeiInfoListener {
        void onSeiInfo(byte[] data, int seiType, int msgTimestamp);
    }
    @Keep
    interface OnErrorListener {
        void onError(int what, int extra);
    }

    @Keep
    interface OnAudioSampleRateChangedListener {
        void onAudioSampleRateChanged(int audioSampleRate);
    }

    @Keep
    interface RetryStateListener {
        void onStart();

        /**
         * Both retryCount and totalRetryCount are passed on each failure, so the listener needs no
         * counter of its own.
         */
        void onFailed(int retryCount, int totalRetryCount);

        void onSucceed();

        void bufferingSuccess(long bufferingTime);

        void bufferingFailed(long bufferingTime);
    }

    @Keep
    interface LiveRequestListener {
        String onRequestBegin(String datasource);
    }

    @Keep
    interface OnRenderListener {
        void onVideoRenderingStart();

        void onAudioRenderingStart();
    }

    @Keep
    interface BlockBufferingListener {
        /**
         * Both overloads must be implemented; only the second carries a buffering count.
         */
        void onVideoRenderingStartAfterBuffering();

        void onVideoRenderingStartAfterBuffering(int bufferingCount);
    }

    @Keep
    interface OnBufferListener {
        /**
         * buffer 将要为空
         */
        void onBufferEmpty();

        void onBufferStart();

        /**
         * buffer 缓存完成
         */
        void onBufferEnd();
    }

    @Keep
    interface LivePlayerCompleteListener {
        void onLiveComplete();
    }

    @Keep
    interface OnStateChangeListener {
        void onStateChange(@NonNull KSLivePlayerState state);
    }

    @Keep
    interface KsDataSourceFetchCallback {
        void onSucceed(KSLiveDataSource ds);

        void onFailed(String reason);
    }

    @Keep
    interface KsLiveDataSourceFetcher {
        void fetchDataSource(KsLiveRestartReason what, KsDataSourceFetchCallback retry);
    }

    @Keep
    interface OnManifestRetryListener {
        /**
         * onStart receives the whole manifest list plus the manifest in use, so a listener can
         * tell which candidate is being retried. All three callbacks carry retryCount, and the two
         * non-success ones also carry an int reason.
         */
        void onStart(@NonNull List<LiveManifest> liveManifests, LiveManifest currentManifest, int retryCount, int reason);

        void onSucceed(@NonNull LiveManifest liveManifest, int retryCount, int firstListGetTimeMs);

        void onFailed(@NonNull LiveManifest currentManifest, int retryCount, int reason);
    }

    @Keep
    interface OnAudioProcessPCMAvailableListener {
        @AnyThread
        void onAudioProcessPCMAvailable(@NonNull ByteBuffer buffer, long pts, int sample_rate, int channels, int format, double frame_dur);
    }

    @Keep
    interface OnFirstFrameErrorDetailsListener {
        void onFirstFrameErrorDetails(int mediaType, int error, int detail);
    }

    @Keep
    interface OnAvDiffListener {
        void onAvDiff(int diff);

        /**
         * Alongside the plain int diff, this Map keyed by String holds further figures. Its values
         * may be any Number subtype, so read them through Number methods such as doubleValue.
         */
        void onAvDiffOosRatio(Map<String, Number> map);
    }

    @Keep
    interface MediaCodecErrorListener {
        void onError(int error);
    }

    @Keep
    interface OnDemuxerOptJsonListener {
        void onDemuxerOptJson(String json);
    }
}

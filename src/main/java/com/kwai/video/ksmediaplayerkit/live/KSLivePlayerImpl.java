/*
 * Wraps a live-stream player object made by LivePlayerFactory and gives the IKSLivePlayer
 * interface over it. The constructor puts the finished player config into the builder's base
 * params, then createPlayer builds the inner player and registers one adapter per event type. Each
 * adapter reads the matching listener field when the event fires, so listeners may be set before
 * or after construction, and setting one to null silences it. Most other methods check that the
 * inner player exists and forward the call, returning 0, "", false or null when it does not. A
 * retry controller created in createPlayer also receives errors, buffering and first-video-render
 * events, until setLiveDataSourceFetcher clears the reference.
 */
package com.kwai.video.ksmediaplayerkit.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;

import com.kwai.video.ksmediaplayerkit.live.listener.KSLiveQualityChangeListener;
import com.kwai.video.ksmediaplayerkit.live.listener.KSVideoBlockListener;
import com.kwai.video.ksmediaplayerkit.live.model.KSLivePlayUrlInfo;
import com.kwai.video.ksmediaplayerkit.live.model.KSLiveQualityItem;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.player.IKwaiMediaPlayer;
import com.kwai.video.player.MediaPlayer2;
import com.kwai.video.waynecommon.config.CronetConfig;
import com.kwai.video.waynecommon.init.WayneCommonInit;
import com.kwai.video.waynelive.datasource.EnvFilter;
import com.kwai.video.waynelive.datasource.UrlListDataSource;
import com.kwai.video.waynelive.datasource.manifest.LiveManifest;
import com.kwai.video.waynelive.listener.CameraErrorListener;
import com.kwai.video.waynelive.listener.DismissCallback;
import com.kwai.video.waynelive.listener.EnvChangeListener;
import com.kwai.video.waynelive.listener.LayoutParent;
import com.kwai.video.waynelive.listener.PermissionDeniedListener;
import com.kwai.video.waynelive.listener.QualityChangeListener;
import com.kwai.video.waynelive.listener.RenderingCacheControllerFinder;
import com.kwai.video.waynelive.player.CacheHost;
import com.kwai.video.waynelive.player.CacheLotteryTask;
import com.kwai.video.waynelive.player.LivePlayerFactory;
import com.kwai.video.waynelive.player.constants.CacheAdsTask;
import com.kwai.video.waynelive.player.constants.PlayerOption;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KSLivePlayerImpl implements IKSLivePlayer {
    /**
     * Monitor for the calls that change the inner player's output or lifetime: setSurface,
     * setVolume, setPlayerMute, start and the inner release in releaseAsync. The other forwarding
     * methods do not take it.
     */
    private Object lock = new Object();

    private Context context;

    /**
     * The listener fields from here on are read by the adapters registered in createPlayer each
     * time an event fires, not at registration, so replacing one takes effect on the next event.
     */
    private IKSLivePlayer.OnStateChangeListener stateChangeListener;
    private IKSLivePlayer.OnBufferListener bufferListener;
    private IKSLivePlayer.BlockBufferingListener blockBufferingListener;

    private IKSLivePlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IKSLivePlayer.OnRenderListener renderListener;

    private IKSLivePlayer.OnErrorListener errorListener;

    private Surface surface;
    private Map<String, String> headers;

    /**
     * Assigned once in the constructor from createPlayer and never set back to null in this class,
     * so calls made after releaseAsync still reach the released instance.
     */
    private CacheLotteryTask player;

    /**
     * Kept so that later calls can read mDataSource, mRetryCount and the param builders it
     * carries.
     */
    private KSLivePlayerBuilder playerBuilder;

    private IKSLivePlayer.KsLiveDataSourceFetcher dataSourceFetcher;
    private IKSLivePlayer.LiveRequestListener liveRequestListener;

    private KSVideoBlockListener videoBlockListener;

    private IKSLivePlayer.LivePlayerCompleteListener completeListener;
    /**
     * Created in createPlayer and handed to the inner player there; setLiveDataSourceFetcher sets
     * only this field to null. Every use in this class checks it for null first.
     */
    private com.kwai.video.ksmediaplayerkit.live.retry.ChartItem retryController;
    private IKSLivePlayer.OnManifestRetryListener manifestRetryListener;

    private IKSLivePlayer.MediaCodecErrorListener mediaCodecErrorListener;

    private IKSLivePlayer.OnSeiInfoListener seiInfoListener;

    private IKSLivePlayer.OnAudioProcessPCMAvailableListener audioProcessPcmListener;
    private IKSLivePlayer.OnAudioSampleRateChangedListener audioSampleRateListener;

    private IKSLivePlayer.OnAvDiffListener avDiffListener;

    private IKSLivePlayer.OnSPSChangedListener spsChangedListener;

    private IKSLivePlayer.OnFirstFrameErrorDetailsListener firstFrameErrorDetailsListener;

    private IKSLivePlayer.OnDemuxerOptJsonListener demuxerOptJsonListener;

    /**
     * Order matters here: setKwaiPlayerConfig must run before createPlayer, because createPlayer
     * calls build() on the same base param builder, and a config set later would not reach the
     * inner player.
     */
    public KSLivePlayerImpl(KSLivePlayerBuilder playerBuilder) {
        this.playerBuilder = playerBuilder;
        this.playerBuilder.mBasePlayerParamBuilder
            .setKwaiPlayerConfig(this.playerBuilder.mKwaiPlayerConfigBuilder.build());
        this.context = playerBuilder.mContext;
        this.headers = playerBuilder.mHeaders;
        // Builds the player and registers all adapters before the object is returned. If
        // LivePlayerFactory.create threw, no instance would be created.
        this.player = createPlayer();
    }

    @Override
    public void setManifestRetryListener(IKSLivePlayer.OnManifestRetryListener manifestRetryListener) {
        this.manifestRetryListener = manifestRetryListener;
    }

    @Override
    public void setOnErrorListener(IKSLivePlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IKSLivePlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
        this.videoSizeChangedListener = videoSizeChangedListener;
    }

    @Override
    public void setOnSPSChangedListener(IKSLivePlayer.OnSPSChangedListener spsChangedListener) {
        this.spsChangedListener = spsChangedListener;
    }

    @Override
    public void setOnFirstFrameErrorDetailsListener(IKSLivePlayer.OnFirstFrameErrorDetailsListener listener) {
        this.firstFrameErrorDetailsListener = listener;
    }

    @Override
    public void setOnDemuxerOptJsonListener(IKSLivePlayer.OnDemuxerOptJsonListener listener) {
        this.demuxerOptJsonListener = listener;
    }

    @Override
    public void setOnStateChangeListener(IKSLivePlayer.OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Passes the value unchanged as the LIVE_LAS_SPTS option on the inner player; this is a no-op
     * when the player is null.
     */
    @Override
    public void setSpecialBufferMs(int bufferMs) {
        if (player != null) {
            player.setOption(PlayerOption.LIVE_LAS_SPTS, bufferMs);
        }
    }

    @Override
    public void setOnRenderListener(IKSLivePlayer.OnRenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void setOnBufferListener(IKSLivePlayer.OnBufferListener listener) {
        bufferListener = listener;
    }

    /**
     * Puts an app-supplied fetcher in front of the inner player's own data-source fetch. The inner
     * player calls fetch with a reason, and the adapter turns that into a fetchDataSource call and
     * turns the result back into the inner callback.
     */
    @Override
    public void setLiveDataSourceFetcher(KsLiveDataSourceFetcher fetcher) {
        KSMediaPlayerLogger.info("KSLivePlayer", "set custom fetcher");
        dataSourceFetcher = fetcher;
        // From here on, dispatchError, releaseAsync, setRetryStateListener and the render and
        // buffer adapters skip the retry controller, because each of them checks this field for
        // null.
        retryController = null;
        player.setDataSourceFetcher(new com.kwai.video.waynelive.datasource.CacheLotteryTask() {
            @NonNull
            @Override
            public void fetch(@NonNull CacheAdsTask reason, com.kwai.video.waynelive.datasource.CacheLotteryTask.ChartItem callback) {
                KSMediaPlayerLogger.debug("KSLivePlayer", "source fetcher :" + reason.name());
                if (dataSourceFetcher != null) {
                    // The reason is mapped by enum constant name, so every constant of the inner
                    // reason enum needs a same-named KsLiveRestartReason constant. Otherwise
                    // Enum.valueOf throws IllegalArgumentException inside fetch.
                    dataSourceFetcher.fetchDataSource(KsLiveRestartReason.valueOf(reason.name()), new KsDataSourceFetchCallback() {
                        @Override
                        public void onSucceed(@NonNull KSLiveDataSource source) {
                            // Only the single url of the returned source is used, wrapped as a
                            // one-element url list. Other fields of KSLiveDataSource are not
                            // passed on.
                            callback.onSucceed(new UrlListDataSource(Collections.singletonList(source.url)));
                        }

                        @Override
                        public void onFailed(String reason) {
                            callback.onFailed(reason);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setOnSeiInfoListener(OnSeiInfoListener listener) {
        this.seiInfoListener = listener;
    }

    /**
     * The inner adapter is registered only when both the player and the new listener are non-null.
     * Passing null later leaves the earlier adapter in place, but the adapter then finds the field
     * null and forwards nothing. Each non-null call registers a new adapter.
     */
    @Override
    public void setOnAudioProcessPCMAvailableListener(IKSLivePlayer.OnAudioProcessPCMAvailableListener audioProcessPcmListener) {
        this.audioProcessPcmListener = audioProcessPcmListener;
        if (player != null && this.audioProcessPcmListener != null) {
            player.setAudioProcessPCMAvailableListener(new com.kwai.video.waynelive.listener.ChartItem() {
                @Override
                public void onAudioProcessPCMAvailable(@NonNull ByteBuffer buffer, long pts, int sampleRate, int channel, int afmt, double curPositionSecond) {
                    // The field is read again on each PCM callback, not captured, so the listener
                    // in place when audio arrives is the one invoked.
                    if (KSLivePlayerImpl.this.audioProcessPcmListener != null) {
                        KSLivePlayerImpl.this.audioProcessPcmListener.onAudioProcessPCMAvailable(buffer, pts, sampleRate, channel, afmt, curPositionSecond);
                    }
                }
            });
        }
    }

    /**
     * Works like the PCM setter: a new adapter is registered only for a non-null listener, and a
     * later null call silences it through the field check inside onAudioSampleRateChanged.
     */
    @Override
    public void setOnAudioSampleRateChangedListener(final OnAudioSampleRateChangedListener listener) {
        this.audioSampleRateListener = listener;
        if (player != null && this.audioSampleRateListener != null) {
            player.setAudioSampleRateChangedListener(new com.kwai.video.waynelive.listener.CacheAdsTask() {
                @Override
                public void onAudioSampleRateChanged(int sampleRate) {
                    if (audioSampleRateListener != null) {
                        audioSampleRateListener.onAudioSampleRateChanged(sampleRate);
                    }
                }
            });
        }
    }

    @Override
    public void setOnLiveCompletionListener(IKSLivePlayer.LivePlayerCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void setLiveRequestListener(IKSLivePlayer.LiveRequestListener listener) {
        this.liveRequestListener = listener;
    }

    @Override
    public void setOnAvDiffListener(IKSLivePlayer.OnAvDiffListener avDiffListener) {
        this.avDiffListener = avDiffListener;
    }

    /**
     * Passed straight to the retry controller rather than stored, so it has no effect if called
     * after setLiveDataSourceFetcher has cleared retryController. The error adapter in
     * createPlayer reads it back through getRetryStateListener.
     */
    @Override
    public void setRetryStateListener(IKSLivePlayer.RetryStateListener listener) {
        if (this.retryController != null) {
            this.retryController.setRetryStateListener(listener);
        }
    }

    @Override
    public void setBlockBufferingListener(IKSLivePlayer.BlockBufferingListener listener) {
        this.blockBufferingListener = listener;
    }

    @Override
    public void setVideoBlockListener(KSVideoBlockListener videoBlockListener) {
        this.videoBlockListener = videoBlockListener;
    }

    /**
     * Returns null when there is no player. Otherwise it builds the debug info from the player,
     * then fills or overrides three fields from other sources.
     */
    @Override
    public KSLiveDebugInfo getKSLiveDebugInfo() {
        if (player == null) {
            return null;
        }
        KSLiveDebugInfo debugInfo = new KSLiveDebugInfo(player);
        // When the player reports no playing url (null or empty), the url the builder was given is
        // shown instead.
        if (TextUtils.isEmpty(debugInfo.playingUrl)) {
            debugInfo.playingUrl = this.playerBuilder.mDataSource.url;
        }
        WayneCommonInit.CronetState cronetState = CronetConfig.getInstance().getCronetState();
        // An unknown Cronet state is left out, so the debug info keeps whatever cronetState value
        // its constructor gave it.
        if (cronetState != WayneCommonInit.CronetState.STATE_UNKNOWN) {
            debugInfo.cronetState = cronetState.getValue();
        }
        LiveManifest manifest = player.getCurrentManifest();
        if (manifest != null) {
            // The manifest flag is stored as an int: true becomes 1 and false becomes 0. With no
            // current manifest the field keeps its constructor value.
            debugInfo.enableHlsFirstTsOpt = manifest.enableHlsFirstTsOpt ? 1 : 0;
        }
        return debugInfo;
    }

    @Override
    public void setMediaCodecErrorListener(IKSLivePlayer.MediaCodecErrorListener listener) {
        this.mediaCodecErrorListener = listener;
    }

    @Override
    public void updateCurrentWallClock(long timestampMs) {

    }

    @Override
    public void enableAbrSuffix(boolean enable) {
        if (player != null) {
            // The inner option takes an int, so the flag is sent as 1 for enable and 0 for
            // disable.
            player.setOption(PlayerOption.LIVE_ABR_SUFFIX_ENABLE, enable? 1 : 0);
        }
    }

    @Override
    public void setPreDecodecParm(String key, String value) {
        if (player != null) {
            player.setPreDecodeParam(key,value);
        }
    }

    @Override
    public void setEnableDemuxOpt(boolean enable) {
        if (player != null) {
            player.setEnableDemuxOpt(enable);
        }
    }

    @Override
    public void setFixMemoryLeak(boolean enable) {
        if (player != null) {
            player.setFixMemoryLeak(enable);
        }
    }

    @Override
    public void setEnableHlsOpt(boolean enableOpt, boolean enableSecondary) {
        if (player != null) {
            player.setEnableHlsOpt(enableOpt, enableSecondary);
        }
    }

    @Override
    public void setEnableFirstFrameErrorDetailsReport(boolean enable) {
        if (player != null) {
            player.setEnableFirstFrameErrorDetailsReport(enable);
        }
    }

    @Override
    public void setEnableAudioPhaseDetection(boolean enable) {
        if (player != null) {
            player.setEnableAudioPhaseDetection(enable);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setVideoParams(String hevc) {
        if (player != null) {
            player.setVideoParams(hevc);
        }
    }

    @Override
    public void setKernelAllParams(String params) {
        if (player != null) {
            player.setKernelAllParams(params);
        }
    }

    @Override
    public void setEnablePreDecoder(boolean enable) {
        if (player != null) {
            player.setEnablePreDecoder(enable);
        }
    }

    @Override
    public void setPreDecodecUseManiFestApi(boolean usePlayApi) {
        if (player != null) {
            player.setPreDecodeUseManifestApi(usePlayApi);
        }
    }

    @Override
    public void setDisableVideoPreDecodeWithSoftwareDec(boolean disalbe) {
        if (player != null) {
            player.setDisableVideoPreDecodeWithSoftwareDec(disalbe);
        }
    }

    /**
     * Returns an empty string, not null, when there is no player, so callers can always parse or
     * log the result. getDecoderSwitchJson follows the same rule.
     */
    @Override
    public String getPreCodecJson() {
        if (player != null) {
            return player.getPreCodecJson();
        }
        return "";
    }

    @Override
    public void setEnableDecoderSwitch(int count, int baseInternal, boolean disable) {
        if (player != null) {
            player.setEnableDecoderSwitch(count, baseInternal, disable);
        }
    }

    @Override
    public String getDecoderSwitchJson() {
        if (player != null) {
            return player.getDecoderSwitchJson();
        }
        return "";
    }

    @Override
    public void setKwaivppFilters(int filterType, String filterEffect) {
        if (player != null) {
            player.setKwaivppFilters(filterType, filterEffect);
        }
    }

    @Override
    public void setEnableDevicePersona(boolean enableDevicePersona) {
        if (player != null) {
            player.setEnableDevicePersona(enableDevicePersona);
        }
    }

    @Override
    public void setEnableHLSFirstTsSegment(boolean enable) {
        if (player != null) {
            player.setEnableHLSFirstTsSegment(enable);
        }
    }

    @Override
    public void setEnableAudioGain(boolean enable) {
        if (player != null) {
            player.setEnableAudioGain(enable);
        }
    }

    @Override
    public void setEnableAudioVolumeReport(boolean enable) {
        if (player != null) {
            player.setEnableAudioVolumeReport(enable);
        }
    }

    /**
     * The surface is stored under the lock even when no player exists, and the store and the
     * forward happen together so that concurrent setSurface calls cannot leave the player and the
     * field holding different surfaces.
     */
    @Override
    public void setSurface(Surface surface) {
        synchronized (lock) {
            this.surface = surface;
            if (player != null) {
                player.setSurface(this.surface);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Returns 0 for both width and height until a player exists. After that it returns whatever
     * the player reports, which may also be 0 before the first frame.
     */
    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    /**
     * Maps the inner player's states to the public enum. Only PREPARING, PLAYING, STOP and ERROR
     * have their own cases. Any other inner state, for example one added later to the inner enum,
     * falls to default and is reported as IDLE.
     */
    private KSLivePlayerState toPlayerState(@NonNull com.kwai.video.waynelive.player.constants.CacheLotteryTask state) {
        KSLivePlayerState playerState = KSLivePlayerState.IDLE;

        switch (state) {
            case PREPARING:
                playerState = KSLivePlayerState.PREPARING;
                break;
            case PLAYING:
                playerState = KSLivePlayerState.PLAYING;
                break;
            case STOP:
                playerState = KSLivePlayerState.STOP;
                break;
            case ERROR:
                playerState = KSLivePlayerState.ERROR;
                break;
            default:
                break;
        }

        return playerState;
    }

    @Override
    public void setVolume(float left, float right) {
        synchronized (lock) {
            if (player != null) {
                player.setVolume(left, right);
            }
        }
    }

    /**
     * true calls mute and false calls unmute. The volume set through setVolume is not touched
     * here.
     */
    @Override
    public void setPlayerMute(boolean mute) {
        synchronized (lock) {
            if (player != null) {
                if (mute) {
                    player.mute();
                } else {
                    player.unmute();
                }
            }
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (player != null) {
                player.start();
            }
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The listener is copied to a local first, so a concurrent setOnErrorListener(null) between
     * the null check and the call cannot cause a NullPointerException. The error then also goes to
     * the retry controller's error reporter, after the app listener.
     */
    private void dispatchError(int what, int extra) {
        IKSLivePlayer.OnErrorListener errorListener = this.errorListener;

        if (errorListener != null) {
            errorListener.onError(what, extra);
        }

        if (retryController != null) {
            retryController.getErrorReporter().onError(what, extra);
        }
    }

    /**
     * The inner player is released under the lock, so it cannot overlap with start, setSurface or
     * volume changes. The retry controller is then released outside the lock. Neither reference is
     * cleared afterwards.
     */
    @Override
    public void releaseAsync() {
        KSMediaPlayerLogger.info("KSLivePlayer", "player: releaseAsync");
        synchronized (lock) {
            if (player != null) {
                player.releaseAsync();
            }
        }

        if (retryController != null) {
            retryController.release();
        }
    }

    /**
     * Builds the inner player from the builder's base data source and params, then registers one
     * forwarding adapter for each event type. Every adapter reads its listener field at event
     * time, so registration order does not depend on which listeners the app has set.
     */
    private CacheLotteryTask createPlayer() {
        // The stream id must be set into the stream info before build() on the next steps, or the
        // built params would not carry it.
        com.kwai.video.waynelive.info.CacheAdsTask lifecycleForward = new com.kwai.video.waynelive.info.CacheAdsTask();
        lifecycleForward.streamId = playerBuilder.mDataSource.streamId;
        playerBuilder.mBasePlayerParamBuilder.setStreamInfo(lifecycleForward);

        com.kwai.video.waynelive.params.CacheAdsTask waynePlayerParams = playerBuilder.mBasePlayerParamBuilder.build();
        // Uses mBaseDataSource for the player itself, while getKSLiveDebugInfo falls back to
        // mDataSource.url. Both come from the same builder.
        CacheLotteryTask liveLotteryTask = LivePlayerFactory.create(playerBuilder.mBaseDataSource, waynePlayerParams);
        liveLotteryTask.setManifestRetryListener(new EnvFilter() {
            @Override
            public void onStart(@NonNull List<LiveManifest> manifests, LiveManifest defaultQuality, int reselect, int reselectReason) {
                if (manifestRetryListener != null) {
                    manifestRetryListener.onStart(manifests, defaultQuality, reselect, reselectReason);
                }
            }

            @Override
            public void onFailed(LiveManifest failedQulaity, int reselect, int reselectReason) {
                if (manifestRetryListener != null) {
                    manifestRetryListener.onFailed(failedQulaity, reselect, reselectReason);
                }
            }

            @Override
            public void onSucceed(@NonNull LiveManifest retried, int reselect, int reselectReason) {
                if (manifestRetryListener != null) {
                    manifestRetryListener.onSucceed(retried, reselect, reselectReason);
                }
            }
        });

        liveLotteryTask.setStateChangeListener(new DismissCallback() {
            @Override
            public void onStateChange(@NonNull com.kwai.video.waynelive.player.constants.CacheLotteryTask status) {
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChange(toPlayerState(status));
                }
            }
        });
        // The MediaPlayer2 argument is dropped; only the size and the sample-aspect-ratio
        // numerator and denominator are forwarded. The SPS, first-frame-error and demuxer adapters
        // below drop it the same way.
        liveLotteryTask.setOnVideoSizeChangedListener(new MediaPlayer2.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sar_num, int sar_den) {
                if (videoSizeChangedListener != null) {
                  videoSizeChangedListener.onVideoSizeChanged(width, height, sar_num, sar_den);
                }
            }
        });

        liveLotteryTask.setOnSPSChangedListener(new MediaPlayer2.SpsChangedListener() {
            @Override
            public void onSPSChanged(MediaPlayer2 mp, String sps) {
                if (spsChangedListener != null) {
                    spsChangedListener.onSPSChanged(sps);
                }
            }
        });

        liveLotteryTask.setOnFirstFrameErrorDetailsListener(new MediaPlayer2.FirstFrameErrorDetailsListener() {
            @Override
            public void onFirstFrameErrorDetails(MediaPlayer2 mp, int firstFrameWidth, int downloadSpeed, int maxNumberOfSegmentCache) {
                if (firstFrameErrorDetailsListener != null) {
                    firstFrameErrorDetailsListener.onFirstFrameErrorDetails(firstFrameWidth, downloadSpeed, maxNumberOfSegmentCache);
                }
            }
        });

        liveLotteryTask.setOnDemuxerOptJsonListener(new MediaPlayer2.DemuxerOptJsonListener() {
            @Override
            public void onDemuxerOptJson(MediaPlayer2 mp, String json) {
                if (demuxerOptJsonListener != null) {
                    demuxerOptJsonListener.onDemuxerOptJson(json);
                }
            }
        });

        liveLotteryTask.setAvDiffListener(new com.kwai.video.waynelive.listener.CacheLotteryTask() {
            @Override
            public void onAvDiff(int qosIndex) {
                if (avDiffListener != null) {
                    avDiffListener.onAvDiff(qosIndex);
                }
            }

            @Override
            public void onAvDiffOosRatio(Map<String, Number> dataMap) {
                if (avDiffListener != null) {
                    avDiffListener.onAvDiffOosRatio(dataMap);
                }
            }
        });

        liveLotteryTask.setDataSourceListener(new com.kwai.video.waynelive.datasource.EnvChangeListener() {
            @Override
            public void onStart(@NonNull com.kwai.video.waynelive.datasource.model.CacheLotteryTask host) {

            }

            @Override
            public void onEnd(@NonNull com.kwai.video.waynelive.datasource.model.CacheLotteryTask review) {

            }
        });

        // Created from the same builder and given to the inner player. The render, buffer and
        // error adapters below report to it as well, through the field, so they stop doing so once
        // the field is cleared.
        retryController = new com.kwai.video.ksmediaplayerkit.live.retry.ChartItem(playerBuilder);
        liveLotteryTask.setRetryController(retryController);

        liveLotteryTask.setRenderListener(new PermissionDeniedListener() {
            @Override
            public void onVideoRenderingStart() {
                if (renderListener != null) {
                    renderListener.onVideoRenderingStart();
                }
                if (retryController != null) {
                    retryController.getPlaybackReporter().onVideoRenderingStart();
                }
            }

            @Override
            public void onAudioRenderingStart() {
                if (renderListener != null) {
                    renderListener.onAudioRenderingStart();
                }
            }

            @Override
            public void onVideoFrameRendered() {

            }

            @Override
            public void onAudioFrameRendered() {

            }

            @Override
            public void onRenderingStop() {

            }
        });

        liveLotteryTask.setBlockBufferingListener(new CameraErrorListener() {
            @Override
            public void onVideoRenderingStartAfterBuffering() {
                if (blockBufferingListener != null) {
                    blockBufferingListener.onVideoRenderingStartAfterBuffering();
                }
            }

            // The overload with bufferingTime is forwarded separately, so an app listener sees
            // whichever form the inner player fires.
            @Override
            public void onVideoRenderingStartAfterBuffering(int bufferingTime) {
                if (blockBufferingListener != null) {
                    blockBufferingListener.onVideoRenderingStartAfterBuffering(bufferingTime);
                }
            }
        });

        liveLotteryTask.setVideoBlockListener(new RenderingCacheControllerFinder() {
            @Override
            public void onVideoBlock(int totalBlockTime) {
                if (videoBlockListener != null) {
                    videoBlockListener.onVideoBlock(totalBlockTime);
                }
            }
        });
        liveLotteryTask.setBufferListener(new com.kwai.video.waynelive.listener.CacheHost() {
            @Override
            public void onBufferStart() {
                if (bufferListener != null) {
                    bufferListener.onBufferStart();
                }

                if (retryController != null) {
                    retryController.getPlaybackReporter().onBufferStart();
                }
            }

            @Override
            public void onBufferEnd() {
                if (bufferListener != null) {
                    bufferListener.onBufferEnd();
                }


                if (retryController != null) {
                    retryController.getPlaybackReporter().onBufferEnd();
                }
            }

            @Override
            public void onBufferEmpty() {
                if (bufferListener != null) {
                    bufferListener.onBufferEmpty();
                }
            }
        });

        liveLotteryTask.addQualityChangeListener(new QualityChangeListener() {
            @Override
            public void onQualityChange(@NonNull com.kwai.video.waynelive.player.CacheHost host) {
            }
        });

        liveLotteryTask.setErrorListener(new EnvChangeListener() {
            @Override
            public boolean onError(int what, int extra) {
                dispatchError(what, extra);
                if (retryController != null && playerBuilder.mRetryCount == 0 && retryController.getRetryStateListener() != null) {
                    KSMediaPlayerLogger.debug("KSLivePlayer", "notify on failed, when no retry count");
                    retryController.getRetryStateListener().onFailed(what, extra);
                }
                return false;
            }
        });

        liveLotteryTask.setSeiInfoListener(new IKwaiMediaPlayer.SeiInfoListener() {
            @Override
            public void onSeiInfo(byte[] seiInfo, int len, int index) {
                if (seiInfoListener != null) {
                    seiInfoListener.onSeiInfo(seiInfo, len, index);
                }

            }
        });

        liveLotteryTask.setLiveCompleteListener(new com.kwai.video.waynelive.listener.EnvFilter() {
            @Override
            public void onLiveComplete() {
                if (completeListener != null) {
                    completeListener.onLiveComplete();
                }
            }
        });

        liveLotteryTask.setMediaCodecErrorListener(new LayoutParent() {
            @Override
            public void onError(int error) {
                if (mediaCodecErrorListener != null) {
                    mediaCodecErrorListener.onError(error);
                }
            }
        });

        return liveLotteryTask;
    }

    /**
     * The public item is converted with convertWayneItem before switchQuality. Nothing happens
     * when there is no player.
     */
    @Override
    public void setLiveQualityItem(@NonNull KSLiveQualityItem item) {
        if (player == null) {
            return;
        }

        player.switchQuality(item.convertWayneItem());
    }

    /**
     * There are two kinds of empty answer: null when there is no player or the player returns a
     * null list, and an empty list when the player has no qualities. Items keep the player's
     * order, each wrapped in a new KSLiveQualityItem.
     */
    @Override
    public List<KSLiveQualityItem> getLiveQualityList() {
        if (player == null) {
            return null;
        }

        List<CacheHost> hosts = player.getQualityList();
        if (hosts == null) {
            return null;
        }

        List<KSLiveQualityItem> qualityItems = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            qualityItems.add(new KSLiveQualityItem(hosts.get(i)));
        }

        return qualityItems;
    }

    @Override
    public KSLivePlayUrlInfo getCurrentPlayUrlInfo() {
        if (player == null) {
            return null;
        }

        return new KSLivePlayUrlInfo(player.getPlayUrlInfo());
    }

    /**
     * Unlike getLiveQualityList, this returns the inner CacheHost quality object without wrapping
     * it in KSLiveQualityItem.
     */
    @Override
    public com.kwai.video.waynelive.player.CacheHost getCurrentLiveQualityItem() {
        if (player == null) {
            return null;
        }

        return player.getCurrentQuality();
    }

    /**
     * Each call adds a new adapter to the inner player and nothing here removes one, so adding the
     * same listener twice makes it receive every change twice. Every change is wrapped in a new
     * KSLiveQualityItem. Calls made before a player exists are dropped.
     */
    @Override
    public void addQualityChangeListener(@NonNull final KSLiveQualityChangeListener listener) {
        if (player == null) {
            return;
        }

        player.addQualityChangeListener(new QualityChangeListener() {
            @Override
            public void onQualityChange(@NonNull final com.kwai.video.waynelive.player.CacheHost quality) {
                final KSLiveQualityItem newQuality = new KSLiveQualityItem(quality);
                listener.onQualityChange(newQuality);
            }
        });
    }

    @Override
    public String getCurrentPlayingUrl() {
        if (player == null) {
            return null;
        }
        return player.getCurrentPlayingUrl();
    }

    /**
     * Both position and duration return 0 when there is no player. Otherwise the player's values
     * are returned unchanged.
     */
    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }
}

/*
 * Adapts an MTVideoPlayerView to the VodPlayerApi interface. The constructor builds the view, a
 * buffer config, a reconnect helper and a progress timer, then binds callbacks that turn the
 * view's raw play events into PlayerEventListener events carrying EVT_ID and EVT_MSG. Several
 * interface methods map onto other view settings; for example setSpeed sets volume, setMute sets
 * looping and setVolume sets play speed. setConfig stores the buffer and cache settings that are
 * applied when a source is opened. A reconnect request runs reopenSource, which resets the view,
 * reapplies buffering and sets a data source built from playUrl, then starts or only prepares
 * according to the last start or pause call.
 */
package com.sankuai.meituan.mtplayer.oneplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dianping.networklog.Logan;
import com.meituan.android.mtplayer.video.MTVideoPlayerView;
import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.callback.IPlayerEventCallBack;
import com.meituan.android.mtplayer.video.callback.IPlayerSeekCompleteCallBack;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallbackV2;
import com.meituan.android.mtplayer.video.player.IMediaPlayer;
import com.meituan.android.mtplayer.video.proxy.CacheOptConfig;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.ProgressTimer;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.HashMap;
import java.util.Map;

public class OnePlayerVodPlayer implements VodPlayerApi {
  private static final String logTag = OnePlayerVodPlayer.class.getSimpleName();
  private boolean ready;
  /**
   * Set to true by resetState during stop.
   */
  private boolean released;   // 是否已经释放
  /**
   * Set by start and cleared by pause; reopenSource reads it to choose between start and prepare
   * after a reconnect.
   */
  private boolean resumed;    // 是否处于播放状态

  private IPlayerEventCallBack eventCallback;
  private IPlayerStateCallback stateCallback;
  private IPlayerSeekCompleteCallBack seekCallback;
  private PlayerEventListener vodListener;

  private Context context;
  private String business;
  private String playUrl;
  private VideoPlayerParam playerParam;
  private CacheParams cacheParams;
  private VodBufferConfig config;         // 缓存配置对象
  private ReconnectHelper reconnectHelper;
  private ProgressTimer progressTimer;
  private MTVideoPlayerView playerView = null;
  /**
   * Volume from the last setSpeed call, reset to 1.0 by stop; setAutoPlay(false) restores it after
   * muting.
   */
  private float volume = 1.0f;
  /**
   * Raw value of the "playerType" extra, stored as given by applyCacheConfig without a type check.
   */
  private Object playerType;

  /**
   * Field initializers run before the constructor body, so this listener is already non-null when
   * the constructor passes it to ReconnectHelper.
   */
  private ReconnectHelper.ReconnectListener reconnectListener =
      new ReconnectHelper.ReconnectListener() {
        @Override
        public void onReconnectStart(int eventId) {
          forwardLog(OnePlayerVodPlayer.this, "begin reconnect");
          Bundle bundle = new Bundle();
          // dispatchEvent later overwrites EVT_ID with 2103 and EVT_MSG with the same text, so the
          // triggering event id put here is replaced before the listener sees it.
          bundle.putInt("EVT_ID", eventId);
          bundle.putString("EVT_MSG", "播放器开始重连");
          // 派发事件：开始重连
          forwardEvent(OnePlayerVodPlayer.this, 2103, "播放器开始重连", bundle);

          // 重连网络走reopenSource
          restartPlayer(OnePlayerVodPlayer.this);
        }

        @Override
        public void onReconnectMessage(String msg) {
          forwardLog(OnePlayerVodPlayer.this, msg);
        }
      };

  /**
   * Registered on the view in bindCallbacks; net status bundles are received and ignored.
   */
  public IMediaPlayer.OnNetStatusListener netStatusListener = new IMediaPlayer.OnNetStatusListener() {

    @Override
    public void onNetStatus(IMediaPlayer iMediaPlayer, final Bundle bundle) {
    }
  };

  private MTVideoPlayerView.MTVideoPlayerSizeChangedListener videoSizeListener = new MTVideoPlayerView.MTVideoPlayerSizeChangedListener() {
    @Override
    public void onChangeVideoSize(int width, int height) {
      // Logs the view's own width and height rather than the width and height passed to this
      // callback.
      log("onChangeVideoSize: " + playerView.getVideoWidth() + ", " + playerView.getVideoHeight());
    }
  };


  public OnePlayerVodPlayer(Context context, String business) {
    playerView = null;
    volume = 1.0f;
    this.context = context;
    this.business = business;
    // The view is created once per instance; every other method reads playerView, and stop
    // releases it without setting it to null.
    playerView = new MTVideoPlayerView(context);
    playerView.setBusiness(business);
    this.config = new VodBufferConfig();
    this.reconnectHelper = new ReconnectHelper(reconnectListener);
    // The timer is given this player and receives its interval from applyBufferConfig and its
    // listener from setListener.
    this.progressTimer = new ProgressTimer(this);

    eventCallback = new IPlayerEventCallBack() {
      @Override
      public void onPlayEvent(int eventId, Bundle bundle) {
        switch (eventId) {
          // A cache request timer message is reported to the listener as SOURCE_OPEN_BEGIN.
          case PlayerEventId.CACHE_REQUEST_TIMER_MSG:
          case PlayerEventId.SOURCE_OPEN_BEGIN: // 开始连接tcp，分发事件：开始加载中
            dispatchEvent(PlayerEventId.SOURCE_OPEN_BEGIN,
                "SourceOpenBegin", bundle);
            break;
          case PlayerEventId.SOURCE_OPEN_SUCCESS:   // 连接tcp成功
            forwardLog(OnePlayerVodPlayer.this, "SourceOpenSuccess and reset reconnect helper");
            // A successful source open clears the reconnect helper's state, so a later failure
            // starts reconnecting afresh.
            reconnectHelper.reset();
            break;
          case PlayerEventId.FIRST_FRAME_SHOWN:     // 第一帧渲染完成
            dispatchEvent(PlayerEventId.FIRST_FRAME_SHOWN, "VodEventFirstVideoRendered", bundle);
            break;
          case PlayerEventId.START_PLAY:
            // 分发事件：已经播放
            dispatchEvent(PlayerEventId.START_PLAY, "UnionokVodPlaySuccess", bundle);
            break;
          case PlayerEventId.GET_ADDRINFO_FAIL:
          case PlayerEventId.GET_ADDRINFO_NO_RESULT:
          case PlayerEventId.CONNECT_FAIL:
          case PlayerEventId.IO_OPERATION_ERROR:
          // With no break here, each of these error ids dispatches ERROR and then also runs the
          // RECONNECT case, sending a reconnect event and requesting a reconnect with the original
          // error id.
          case PlayerEventId.UNKNOWN_ERROR:
            // 分发事件：播放错误
            dispatchEvent(PlayerEventId.ERROR, "UnionokVodPlayError", bundle);
          case PlayerEventId.RECONNECT:
            dispatchEvent(PlayerEventId.RECONNECT, "UnionokVodRecon", bundle);
            // The helper decides whether to retry; when it does, it calls onReconnectStart above,
            // which reopens the source.
            reconnectHelper.requestReconnect(eventId);
            break;
        }
      }

      @Override
      public void onPlayNetworkMessage(Bundle bundle) {

      }

      @Override
      public int handleMsgL(Bundle bundle) {
        return 0;
      }
    };

    // State changes are only logged; none of them reach the PlayerEventListener.
    stateCallback = new IPlayerStateCallbackV2() {
      @Override
      public void onPlayStateChanged(int i, String s, Bundle bundle) {
        log("okCallback onPlayStateChanged " + i);
      }

      @Override
      public void stateForwardBackward() {
      }
    };

    seekCallback = new IPlayerSeekCompleteCallBack() {
      @Override
      public void onSeekComplete(String s, Bundle bundle) {
        // 分发事件：seek complete
        log("onSeekComplete: " + s);
        dispatchEvent(PlayerEventId.SEEK_COMPLETE, "VodEventSeekComplete", bundle);
      }
    };
    // The callbacks must all be assigned before this call, because bindCallbacks hands the current
    // field values to the view.
    bindCallbacks();
  }

  private void bindCallbacks() {
    playerView.setPlayStateCallback(stateCallback);
    playerView.setSeekCompleteCallback(seekCallback);
    playerView.setNetStatusListener(netStatusListener);
    playerView.addOnVideoSizeChangedListener(videoSizeListener);
    playerView.setIPlayerEventCallBack(eventCallback);
  }

  @Override
  public int getCurrentPosition() {
    return playerView != null ? playerView.getCurrentPosition() : 0;
  }

  @Override
  public int getDuration() {
    return playerView != null ? (int) playerView.getDuration() : 0;
  }

  /**
   * Returns the view's video height, or 0 when there is no view; getPlayerInfo uses this value as
   * the height in its resolution string.
   */
  @Override
  public int getBufferPercent() {
    return playerView != null ? (int) playerView.getVideoHeight() : 0;
  }

  @Override
  public int getVideoWidth() {
    return playerView != null ? (int) playerView.getVideoWidth() : 0;
  }

  @Override
  public boolean isPlaying() {
    // Reads the view's looping flag, which setMute sets.
    return playerView != null && playerView.isLooping();
  }

  @Override
  public boolean isPaused() {
    return playerView != null && playerView.isPaused();
  }

  @Override
  public void start() {
    log("resume");
    if (playerView != null) {
      // resumed is set before the view starts, so a reconnect triggered during startup also
      // resumes playback.
      resumed = true;
      playerView.start();
      if (progressTimer != null) {
        // The timer starts only when a view exists; stop is the only shown method that stops it.
        progressTimer.start();
      }
    }
  }

  @Override
  public void pause() {
    log("pause");
    if (playerView != null) {
      resumed = false;
      playerView.pause();
    }
  }

  @Override
  public void seekTo(int i) {
    log("seekTo: " + i);
    if (playerView != null) {
      playerView.seekTo(i);
    }
  }

  // setAudioPlayoutVolume 设置音量
  @Override
  public void setSpeed(float volume) {
    // The given value becomes the stored volume for both channels; setAutoPlay(false) later
    // restores this stored value.
    this.volume = volume;
    log("setAudioPlayoutVolume: " + volume + ", targetVolume: " + this.volume);
    if (playerView != null) {
      playerView.setVolume(this.volume, this.volume);
    }
  }

  @Override
  public void setUrl(String url) {
    // unimplemented
  }

  @Override
  public void setHeaders(Map<String, Object> map) {
    // unimplemented
  }

  @Override
  public void setConfig(VodBufferConfig config) {
    // A null config is accepted: applyBufferConfig then skips its work and no cache parameters are
    // parsed.
    log("setConfig: " + (config == null ? "null" : config));
    this.config = config;
    applyBufferConfig();
    if (this.config != null && this.config.getExtras() != null) {
      log("initCacheControlParam, " + this.config.getExtras().toString());
      // Cache parameters are parsed only when extras exist, so a config without extras keeps any
      // cacheParams from an earlier call.
      applyCacheConfig();
    }
  }

  /**
   * Replaces cacheParams on every call, so a key missing from the extras falls back to the
   * CacheParams default (0, false, or true for useCache) and is not carried over from an earlier
   * config.
   */
  private void applyCacheConfig() {
    HashMap<String, Object> config = this.config.getExtras();
    Object videoBitrate = config.get("videoBitrate");
    Object downloadDuration = config.get("downloadDuration");
    Object videoH265Bitrate = config.get("videoH265Bitrate");
    Object cacheDownloadSize = config.get("cacheDownloadSize");
    Object cacheMinThreshold = config.get("cacheMinCacheThreshold");
    Object enableH265 = config.get("isEnableH265");
    Object useCache = config.get("useCache");
    Object displayOpaque = config.get("displayOpaque");
    Object keepLastFrame = config.get("keepLastFrame");
    playerType = config.get("playerType");
    cacheParams = new CacheParams();
    // Each value is taken only when it has exactly the expected boxed type; for example a Long 500
    // for videoBitrate is skipped and leaves the field at 0.
    if (videoBitrate != null && videoBitrate instanceof Integer) {
      cacheParams.videoBitrate = (Integer) videoBitrate;
    }
    if (downloadDuration != null && downloadDuration instanceof Integer) {
      cacheParams.downloadDuration = (Integer) downloadDuration;
    }
    if (videoH265Bitrate != null && videoH265Bitrate instanceof Integer) {
      cacheParams.videoH265Bitrate = (Integer) videoH265Bitrate;
    }
    if (cacheDownloadSize != null && cacheDownloadSize instanceof Integer) {
      cacheParams.cacheDownloadSize = (Integer) cacheDownloadSize;
    }
    if (cacheMinThreshold != null && cacheMinThreshold instanceof Integer) {
      cacheParams.cacheMinThreshold = (Integer) cacheMinThreshold;
    }
    if (enableH265 != null && enableH265 instanceof Boolean) {
      cacheParams.enableH265 = (Boolean) enableH265;
    }
    if (useCache != null && useCache instanceof Boolean) {
      cacheParams.useCache = (Boolean) useCache;
    }
    if (displayOpaque != null && displayOpaque instanceof Boolean) {
      cacheParams.displayOpaque = (Boolean) displayOpaque;
    }
    if (keepLastFrame != null && keepLastFrame instanceof Boolean) {
      cacheParams.keepLastFrame = (Boolean) keepLastFrame;
    }
  }

  @Override
  public void setMute(boolean mute) {
    log("setLoop: " + mute);
    if (playerView != null) {
      // The mute argument is passed to the view's looping setting.
      playerView.setLooping(mute);
    }
  }

  @Override
  public void setAutoPlay(boolean autoPlay) {
    log("setMute: " + autoPlay);
    if (playerView != null) {
      // true mutes both channels; false restores the volume last stored by setSpeed, or 1.0 if
      // none was stored.
      if (autoPlay) {
        playerView.setVolume(0f, 0f);
      } else {
        playerView.setVolume(volume, volume);
      }
    }
  }


  @Override
  public void setPlayerView(MTVodPlayerView view) {
    log("setPlayerView: " + view);
    if (view == null) {
      return;
    }
    // A view without a parent returns null, which fails the ViewGroup check, so a first attach
    // skips the removal step.
    ViewParent rawParent = playerView.getParent();
    // Returns early when the view is already attached to the target, so repeated calls do not
    // detach and re-add it.
    if (rawParent == view) {
      return;
    }

    if (rawParent instanceof ViewGroup) {
      ((ViewGroup)rawParent).removeView(playerView);
    }

    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    );
    // The video view always fills the target container.
    view.addView(playerView, layoutParams);
    playerView.requestLayout();
    view.requestLayout();
  }

  // setRate 修改播放速率
  @Override
  public void setVolume(float speed) {
    log("setRate: " + speed);
    if (playerView != null) {
      // The float argument is passed to the view as its play speed.
      playerView.setPlaySpeed(speed);
    }
  }

  // setBufferSize 设置渲染模式
  @Override
  public void setBufferSize(int mode) {
    log("setRenderMode: " + mode);
    if (playerView != null) {
      playerView.setDisplayMode(mode);
    }
  }

  @Override
  public void setRotation(int startAt) {
    log("setStartTime: " + startAt);
    if (playerView != null) {
      // The value is passed to the view as the position to seek to on start.
      playerView.setStartSeekPosition(startAt);
    }
  }

  @Override
  public void setListener(PlayerEventListener listener) {
    log("setVodListener: " + listener);
    vodListener = listener;
    if (progressTimer != null) {
      // The timer shares the same listener as dispatchEvent, so progress and play events go to one
      // receiver.
      progressTimer.setListener(listener);
    }
  }

  private void applyBufferConfig() {
    if (playerView != null && config != null) {
      long maxBufferSize = config.getMinCache();
      // A non-positive minimum cache, or one equal to the VodBufferConfig default, is replaced by
      // the horn-selected maximum times 1024; for example 2048 becomes 2,097,152.
      if (maxBufferSize <= 0 || maxBufferSize == VodBufferConfig.minCacheSize) {
        maxBufferSize = EngineHornSelector.getInstance().getMtMaxBufferSize() * 1024;
      }
      // If the horn value is also 0 or less, no maximum buffer size is set on the view.
      if (maxBufferSize > 0) {
        playerView.setMaxBufferSize(maxBufferSize);
      }
      if (config.getPercent() > 0) {
        // The same positive interval drives both the view's progress callbacks and the progress
        // timer.
        playerView.setProgressCallbackInterval(config.getPercent());
        if (progressTimer != null) {
          progressTimer.setIntervalMs(config.getPercent());
        }
      }
    }
  }

  @Override
  public void setCallback(PlayerConfig playerConfig) {
    // unimplement
  }

  // 销毁对象
  @Override
  public void stop() {
    log("release");
    // resetState runs first, so the reconnect helper is reset before the view is released.
    resetState();
    if (playerView != null) {
      // Callbacks are cleared before release so that no further events reach this player once the
      // view is released.
      playerView.setPlayStateCallback(null);
      playerView.setSeekCompleteCallback(null);
      playerView.setNetStatusListener(null);
      playerView.addOnVideoSizeChangedListener(null);
      playerView.setIPlayerEventCallBack(null);
      playerView.release();
    }
    if (progressTimer != null) {
      progressTimer.stop();
    }
  }

  @Override
  public void setDecodeMode(int mode) {
    // unimplemented
  }

  @Override
  public Map<String, Object> getPlayerInfo() {
    Map<String, Object> map = new HashMap<>();
    // 属性 20100：码率，510100：帧率，20003：解码器类型（1 avcodec，2 mediacodec）
    long bitrate = playerView.getPropertyLong(20100, -1L);
    float fps = playerView.getPropertyFloat(510100, -1.0f);

    long type = playerView.getPropertyLong(20003, 0L);
    // This local string shadows the playerType field for the rest of the method.
    String playerType = "none";
    if (type == 1L) {
      playerType = "avcodec";
    } else if (type == 2L) {
      playerType = "mediacodec";
    }

    // The player type entry is always the constant 1 and does not depend on the view.
    map.put("COMMON_INFO_PLAYER_TYPE", 1);
    map.put("COMMON_INFO_BITRATE", bitrate);
    map.put("COMMON_INFO_FPS", fps);
    map.put("COMMON_INFO_DECODER_TYPE", playerType);
    // Resolution is built as width, then "x", then the value from getBufferPercent, for example
    // "1280x720".
    map.put("COMMON_INFO_RESOLUTION", getVideoWidth() + "x" + getBufferPercent());

    return map;
  }

  @Override
  public Bitmap captureFrame() {
    if (playerView != null) {
      return playerView.getVideoBitmap();
    }
    return null;
  }

  // 返回播放器类型：XPlayer 为 1，其他为 3，没有播放视图为 0
  @Override
  public int getVideoHeight() {
    if (playerView != null) {
      if (playerView.getPlayerType() == PlayerType.TYPE_XPLAYER) {
        return 1;
      } else {
        return 3;
      }
    }
    return 0;
  }

  @Override
  public Map<String, Object> getStatistics() {
    // With no view an empty map is returned rather than null.
    return playerView == null ? new HashMap<String, Object>() : playerView.getDebugInfo();
  }

  private void resetState() {
    ready = false;
    released = true;
    volume = 1.0f;
    reconnectHelper.reset();
  }

  private void reopenSource() {
    if (playerView != null) {
      // The view is reset before a new data source is set, and buffer settings are applied again
      // to the reset view.
      playerView.reset();
      applyBufferConfig();
      // buildPlayerParam returns the existing parameter when the URL has not changed, so
      // reconnects to the same URL reuse it.
      playerView.setDataSource(buildPlayerParam());
      // A player that was started reconnects straight into playback; otherwise it only prepares
      // and waits for start.
      if (resumed) {
        playerView.start();
      } else {
        playerView.prepare();
      }
    }
  }

  private void log(String msg) {
    // Each line carries the instance hash and the current URL, so logs from several players can be
    // told apart.
    String log = logTag + ":msg: " + msg + ", player-instance: " + hashCode() + ", playUrl : "
        + playUrl;
    Log.d(logTag, log);
    Logan.w(log, 3);
  }

  /**
   * Events are logged even when no listener is set, but a listener is needed for them to be
   * delivered.
   */
  private void dispatchEvent(int eventId, String desc, Bundle bundle) {
    log("onPlayStateChanged222 eventId: " + eventId + ", eventMsg: " + desc);
    // The listener is read once into a local, so a concurrent setListener cannot turn it null
    // between the check and the call.
    PlayerEventListener listener = vodListener;
    if (listener != null) {
      if (bundle == null) {
        bundle = new Bundle();
      }
      // These keys are written into the caller's bundle, so any EVT_ID or EVT_MSG already in it is
      // overwritten.
      bundle.putInt("EVT_ID", eventId);
      bundle.putString("EVT_MSG", desc);
      listener.onPlayEvent(this, eventId, bundle);
    }
  }

  private VideoPlayerParam buildPlayerParam() {
    // A parameter for the same URL is returned unchanged, so cache settings parsed after it was
    // built are not applied to it.
    if (playerParam != null && TextUtils.equals(playerParam.getUrl(), playUrl)) {
      return playerParam;
    }

    if (playerParam != null) {
      // The old parameter is released before being replaced.
      playerParam.release();
    }

    playerParam = new VideoPlayerParam(playUrl);
    boolean shouldOpenCache = true;

    if (cacheParams != null) {
      CacheOptConfig cacheOptConfig = new CacheOptConfig();
      cacheOptConfig.setDownloadDuration(cacheParams.downloadDuration);
      cacheOptConfig.setHornDownSize(cacheParams.cacheDownloadSize);
      cacheOptConfig.setVideoBitrate(cacheParams.videoBitrate);
      cacheOptConfig.setMinCacheThreshold(cacheParams.cacheMinThreshold);
      cacheOptConfig.setVideoH265Bitrate(cacheParams.videoH265Bitrate);
      cacheOptConfig.setH265(cacheParams.enableH265);
      playerParam.useCacheOpt(cacheOptConfig);
      // Without parsed cache params the cache is enabled by default; with them, useCache decides,
      // and its default is true.
      shouldOpenCache = cacheParams.useCache;
    }

    if (shouldOpenCache) {
      playerParam.enableCache(context, "MRNVideoCache");
    }
    return playerParam;
  }

  /**
   * Holds the values parsed from the config extras; the private constructor means only this class
   * can create instances.
   */
  public static class CacheParams {
    public int videoBitrate;
    public int downloadDuration;
    public int videoH265Bitrate;
    public int cacheDownloadSize;
    public int cacheMinThreshold;
    public boolean enableH265;
    public boolean useCache = true;
    public boolean displayOpaque;
    public boolean keepLastFrame;

    private CacheParams() {}
  }

  /**
   * Delegates to reopenSource on the given instance; a null instance throws NullPointerException,
   * and the same holds for the two helpers below.
   */
  public static void restartPlayer(OnePlayerVodPlayer instance) {
    instance.reopenSource();
  }

  public static void forwardLog(OnePlayerVodPlayer instance, String msg) {
    instance.log(msg);
  }

  public static void forwardEvent(OnePlayerVodPlayer instance, int eventId, String eventMsg, Bundle bundle) {
    instance.dispatchEvent(eventId, eventMsg, bundle);
  }
}

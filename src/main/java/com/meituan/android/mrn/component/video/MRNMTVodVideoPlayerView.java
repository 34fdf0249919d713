/*
 * Wraps a native VOD player in a FrameLayout so React Native can drive video playback and receive
 * playback state as events. The constructor, and every start call, runs init, which creates the
 * player once, fills this layout with the player's view, installs an event listener, and then
 * reapplies the cached settings. The listener turns player event codes into integer states through
 * notifyIPlayerStateCallback. That method stores the latest state in mMTVodState and dispatches a
 * matching MRNVideoPlayerEvent, tagged with this view's id, through the UIManager event
 * dispatcher. mMTVodState in turn decides whether start and prepare begin a fresh load or resume,
 * and a URL must be set before either does anything.
 */
package com.meituan.android.mrn.component.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.HashMap;

public class MRNMTVodVideoPlayerView extends FrameLayout {
    private MTVodPlayerImpl mtVodPlayer; // 底层播放器实例
    private MTVodPlayerView mtVodPlayerView;// 承载底层播放器视图的view
    /**
     * Last state passed to notifyIPlayerStateCallback; start, prepare and the 2007 event branch
     * read it to choose what to do next.
     */
    private int mMTVodState = IMRNPlayerStateCallback.STATE_IDLE;
    /**
     * Set only when event 2003 arrives, and until then event 2004 is ignored, so PLAYING is not
     * reported before the first frame.
     */
    private boolean isShowFirstFrame;
    private ThemedReactContext themedReactContext; // RN运行时
    private VodBufferConfig mtVodPlayConfig; // 播放配置参数
    private String videoUrl;// 播放源
    private int mDisPlayDisplayMode = 1; // 播放窗口的显示模式
    private View mCoverView = null;
    private boolean mLooping = false; // 是否循环播放
    private double mVolume = -1; // 音量，-1表示未设置
    /**
     * Handed to the buffer config as extras; because the config is reapplied in prepare and start,
     * entries put here before those calls reach the player.
     */
    private HashMap<String, Object> mVideoExtensionInfo = new HashMap<>();

    /**
     * init runs here so the player view is in place from construction, before any React props
     * arrive.
     */
    public MRNMTVodVideoPlayerView(@NonNull ThemedReactContext c) {
        super(c);
        this.themedReactContext = c;
        init();
    }

    /**
     * Safe to call repeatedly: the player is built only while mtVodPlayer is null, but the cached
     * volume, repeat and display mode are pushed again on every call.
     */
    private void init() {
        if (themedReactContext != null) {
            if (mtVodPlayer == null) {
                // 播放器对象
                mtVodPlayer = PlayerFactory.createPlayer(themedReactContext, "mrn-video");
                if (mtVodPlayer == null) {
                    FLog.e("[MRNMTVodVideoPlayerView@init]", "MRNVideo MTVodPlayerFactory.createPlayer is null");
                    // Returning here skips reapplying the cached settings as well, and every later
                    // method sees a null player and does nothing.
                    return;
                }
                mtVodPlayConfig = new VodBufferConfig();
                // 播放结束时保留最后一帧
                mVideoExtensionInfo.put("keepLastFrame", true);
                mtVodPlayConfig.setExtras(mVideoExtensionInfo);
                // 设置参数
                mtVodPlayer.setConfig(mtVodPlayConfig);
                // 播放器视图 承载底层播放器视图的控件
                mtVodPlayerView = new MTVodPlayerView(themedReactContext);
                mtVodPlayer.setPlayerView(mtVodPlayerView);
                // 创建布局
                FrameLayout.LayoutParams standardLayout = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                // Added before any cover view, so a cover added later sits above the player in
                // FrameLayout drawing order.
                addView(mtVodPlayerView, standardLayout);
                // 注册播放器状态回调
                registerMTVodPlayStateCallback();
            }
        }
        // A cached volume of 0 or the unset -1 is not reapplied; only values in (0, 1] are pushed
        // again.
        if (mVolume > 0) {
            setVolume(mVolume);
        }
        setRepeat(mLooping);

        setDisplayMode(mDisPlayDisplayMode);
    }

    private void registerMTVodPlayStateCallback() {
        mtVodPlayer.setListener(new PlayerEventListener() {
            @Override
            public void onNetStatus(VodPlayerApi vodPlayerApi, Bundle bundle) {
            }

            @Override
            public void onPlayEvent(VodPlayerApi vodPlayerApi, int i, Bundle bundle) {
                // 将播放器事件码映射为播放状态
                if (i < 0) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_ERROR);
                } else if (i == 2013) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PREPARED);
                } else if (i == 2004) {
                    // Drops 2004 until 2003 has been seen at least once.
                    if (!isShowFirstFrame) {
                        return;
                    }
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PLAYING);
                } else if (i == 2007) {
                    // 2007 is only reported while the state is PAUSED or PLAYING; in any other
                    // state it is ignored and mMTVodState is left unchanged.
                    if (mMTVodState == IMRNPlayerStateCallback.STATE_PAUSED) {
                        notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_BUFFERING_PAUSED);
                    } else if (mMTVodState == IMRNPlayerStateCallback.STATE_PLAYING) {
                        notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_BUFFERING_PLAYING);
                    }
                } else if (i == 2003) {
                    isShowFirstFrame = true;
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PLAYING);
                } else if (i == 2006) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PLAYBACK_COMPLETED);
                } else if (i == 2103) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_TRIGGER_RECONNECT);
                } else if (i == 2019) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_SEEK_COMPLETED);
                } else if (i == 3001) {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PAUSED);
                }
                // Checked outside the else-if chain, so progress is handled whatever state mapping
                // came before; no code in the chain is 2005.
                if (i == 2005) {
                    try {
                        int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                        int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                        int playable = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                        // Guards the division; with playable 30000 and duration 60000 the buffer
                        // percent is 30000*100/60000 = 50, using integer division.
                        if (duration > 0) {
                            notifyProgressChanged(progress, duration, playable * 100 / duration);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        });

    }

    /**
     * Sends a state event with no payload; failures are logged and not rethrown, so the player
     * listener and the public methods never see them.
     */
    private void notifyStateChanged(MRNVideoPlayerEventType eventType) {
        try {
            themedReactContext.getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(MRNVideoPlayerEvent.obtain(this.getId(), eventType, null));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyStateChanged]", null, e);
        }
    }

    /**
     * Only STATE_PREPARED carries a payload, the duration in whatever unit getDuration returns.
     */
    private void notifyPreparedChanged(int totalTime) {
        try {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("videoDuration", totalTime);
            themedReactContext.getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(MRNVideoPlayerEvent.obtain(this.getId(), MRNVideoPlayerEventType.STATE_PREPARED, writableMap));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyPreparedChanged]", null, e);
        }
    }

    /**
     * Payload fields come straight from the 2005 event bundle; bufferPercent is already computed
     * as a whole-number percent.
     */
    private void notifyProgressChanged(int currentTime, int totalTime, int bufferPercent) {
        try {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("currentPlayTime", currentTime);
            writableMap.putInt("videoDuration", totalTime);
            writableMap.putInt("currentBufferingPercent", bufferPercent);
            themedReactContext.getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(MRNVideoPlayerEvent.obtain(this.getId(), MRNVideoPlayerEventType.STATE_PROGRESS, writableMap));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyProgressChanged]", null, e);
        }
    }

    /**
     * Replaces any existing cover; passing null just removes the current one.
     */
    public void setCoverView(@Nullable View coverView) {
        if (mCoverView != null) {
            if (mCoverView.getParent() != null) {
                removeView(mCoverView);
            }
            mCoverView = null;
        }

        if ((mCoverView = coverView) != null) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached from its current parent first.
            if (mCoverView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) mCoverView.getParent();
                viewGroup.removeView(mCoverView);
            }

            // Added last, so it draws over the player view.
            addView(mCoverView);
        }
    }

    public View getCoverView() {
        return mCoverView;
    }

    /**
     * 设置视频播放地址
     *
     * @param videoPath 播放地址
     * @param remote    未使用
     */
    public void setVideoUrl(String videoPath, boolean remote) {
        // With no player the URL is not even stored, so a later prepare or start has nothing to
        // load.
        if (mtVodPlayer == null) {
            return;
        }
        videoUrl = videoPath;
    }

    /**
     * 设置是否循环
     */
    public void setRepeat(boolean bRpeat) {
        // Cached so init can reapply it after the player is created.
        mLooping = bRpeat;
        if (mtVodPlayer != null) {
            mtVodPlayer.setMute(bRpeat);
        }

    }

    /**
     * 设置显示模式
     *
     * @param displayMode 显示模式
     */
    public void setDisplayMode(int displayMode) {
        // Cached so init can reapply it; the default of 1 is what init applies if this is never
        // called.
        mDisPlayDisplayMode = displayMode;
        if (mtVodPlayer != null) {
            mtVodPlayer.setBufferSize(displayMode);
        }
    }

    /**
     * 设置视频播放音量，范围0-1，超出范围时忽略
     *
     * @param volume 音量
     */
    public void setVolume(double volume) {
        if (volume > 1 || volume < 0) {
            return;
        }

        // Stored only after the range check, so mVolume is either -1 or within [0, 1].
        mVolume = volume;
        if (mtVodPlayer != null) {
            mtVodPlayer.setSpeed((float) volume);
        }

    }

    /**
     * 准备视频
     */
    public void prepare() {
        // Does nothing until a non-empty URL is stored by setVideoUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (mtVodPlayer != null) {
                // Reapplied so extras changed since init reach the player before loading.
                mtVodPlayer.setConfig(mtVodPlayConfig);
                // A return of 0 is treated as success; any other value is reported as an error.
                if (mtVodPlayer.prepareAndPlay(videoUrl) == 0) {
                    // PREPARING is only reported from IDLE, so preparing again after playback has
                    // begun does not move the state backwards.
                    if (mMTVodState == IMRNPlayerStateCallback.STATE_IDLE) {
                        notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PREPARING);
                    }
                } else {
                    notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_ERROR);
                }
            }
        }
    }

    /**
     * 开始或继续视频播放
     */
    public void start() {
        // Builds the player if construction failed to, and reapplies cached settings before
        // playing.
        init();
        if (!TextUtils.isEmpty(videoUrl)) {
            if (mtVodPlayer != null) {
                mtVodPlayer.setConfig(mtVodPlayConfig);
                switch (mMTVodState) {
                    // IDLE and ERROR have no loaded source, so the URL is loaded from scratch; for
                    // example, after reset sets IDLE, the next start plays the URL again instead
                    // of resuming.
                    case IMRNPlayerStateCallback.STATE_IDLE:
                    case IMRNPlayerStateCallback.STATE_ERROR:
                        if (mtVodPlayer.play(videoUrl) == 0) {
                            notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_PREPARING);
                        } else {
                            notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_ERROR);
                        }
                        break;
                    // Any other state means a source is loaded, so playback is resumed in place.
                    default:
                        mtVodPlayer.start();
                        break;
                }

            }
        }

    }

    /**
     * 暂停视频
     */
    public void pause() {
        if (mtVodPlayer != null) {
            // Asks the player directly instead of using mMTVodState, so pause is skipped only when
            // the player itself reports being paused.
            if (!mtVodPlayer.isPaused()) {
                mtVodPlayer.pause();
            }
        }

    }

    /**
     * 重置视频，停止视频播放
     */
    public void reset() {
        if (mtVodPlayer != null) {
            // Setting IDLE afterwards makes the next start reload the URL instead of resuming.
            mtVodPlayer.stopPlay(true);
            notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_IDLE);
        }

    }

    /**
     * 释放视频资源，停止视频播放
     */
    public void release() {
        if (mtVodPlayer != null) {
            // Like reset, this leaves the state IDLE, so start reloads the URL; the player object
            // itself is kept.
            mtVodPlayer.stop();
            notifyIPlayerStateCallback(IMRNPlayerStateCallback.STATE_IDLE);
        }
    }

    /**
     * seek到指定位置，负值忽略
     */
    public void seekTo(int timeMs) {
        // With no player, any time, negative or not, is ignored.
        if (mtVodPlayer != null) {
            if (timeMs < 0) {
                return;
            }
            mtVodPlayer.seekTo(timeMs);
        }

    }

    /**
     * 记录播放状态并通知RN
     *
     * @param state 状态
     */
    private void notifyIPlayerStateCallback(int state) {
        // The state is recorded before dispatch, so the default branch, which covers
        // TRIGGER_RECONNECT and SEEK_COMPLETED, still updates mMTVodState while sending no event.
        mMTVodState = state;
        switch (state) {
            case IMRNPlayerStateCallback.STATE_ERROR:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_ERROR);
                break;
            case IMRNPlayerStateCallback.STATE_IDLE:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_IDLE);
                break;
            case IMRNPlayerStateCallback.STATE_PAUSED:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_PAUSED);
                break;
            case IMRNPlayerStateCallback.STATE_PLAYBACK_COMPLETED:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_PLAYBACK_COMPLETED);
                break;
            case IMRNPlayerStateCallback.STATE_PLAYING:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_PLAYING);
                break;
            case IMRNPlayerStateCallback.STATE_PREPARING:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_PREPARING);
                break;
            case IMRNPlayerStateCallback.STATE_BUFFERING_PAUSED:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_BUFFERING_PAUSED);
                break;
            case IMRNPlayerStateCallback.STATE_BUFFERING_PLAYING:
                notifyStateChanged(MRNVideoPlayerEventType.STATE_BUFFERING_PLAYING);
                break;
            case IMRNPlayerStateCallback.STATE_PREPARED:
                // Reads the duration from the player at the moment PREPARED is reached, falling
                // back to 0 without a player.
                notifyPreparedChanged(mtVodPlayer != null ? mtVodPlayer.getDuration() : 0);
                break;
            default:
                break;
        }
    }

    /**
     * 播放状态
     */
    public interface IMRNPlayerStateCallback {
        /**
         * Any negative event code from the player maps here.
         */
        int STATE_ERROR = -1;
        int STATE_IDLE = 0;
        int STATE_PREPARING = 1;
        int STATE_PREPARED = 2;
        int STATE_PLAYING = 3;
        int STATE_PAUSED = 4;
        int STATE_BUFFERING_PLAYING = 5;
        int STATE_BUFFERING_PAUSED = 6;
        int STATE_PLAYBACK_COMPLETED = 7;
        /**
         * These last two states are stored in mMTVodState but have no case in
         * notifyIPlayerStateCallback, so no event is sent for them.
         */
        int STATE_TRIGGER_RECONNECT = 9;
        int STATE_SEEK_COMPLETED = 10;
    }
}

/*
 * Wraps a VOD player made by a factory inside this view. Settings are kept in fields and pushed to
 * the player each time prepare or start runs, and the player's numeric events are turned into an
 * integer play state and listener callbacks. The player is built only during construction and only
 * if the network is available; without it every control call does nothing and every query returns
 * false or 0. Each state change goes through setPlayStateWithError, which tells the control panel
 * first and the state listener second. After release the player is null for good, because nothing
 * else calls createPlayer.
 */
package com.sankuai.waimai.ugc.components.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.mhotel.R;
import com.sankuai.waimai.foundation.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class WMVideoPlayerView extends WMVideoPlayerBaseView implements PlayerControl {

    /**
     * 播放器实例
     */
    private MTVodPlayerImpl player;

    /**
     * 是否自动播放
     */
    private boolean autoPlay = false;

    /**
     * 是否请求音频焦点
     */
    private boolean requestAudioFocus = false;

    /**
     * 是否开启循环播放
     */
    private boolean loop = false;

    /**
     * 是否静音
     */
    private boolean mute = true;

    /**
     * 业务线
     */
    private String biz = "waimai";

    /**
     * 场景
     */
    private String scene = "native";

    /**
     * 是否启用异步
     */
    private boolean asyncEnabled = false;

    /**
     * 扩展信息
     */
    private Map<String, String> extensionInfo = null;

    /**
     * 播放进度变化的毫秒间隔
     */
    private int progressInterval = 1000;

    /**
     * 是否启用调试视图
     */
    private boolean debugViewEnabled = false;

    /**
     * 视频地址
     */
    private String videoUrl;

    /**
     * 视频起播时间
     */
    private int startTime = 0;

    /**
     * 显示模式
     */
    private int displayMode = 0;

    /**
     * 播放速率
     */
    private float rate = 1.0f;

    /**
     * 播放音量
     */
    private float volume = 1.0f;

    /**
     * 播放状态
     */
    private int playState = 0;

    /**
     * 实际是否已经开始播放
     */
    private boolean playbackStarted = false;

    /**
     * Vod播放器的自定义参数
     */
    private VodBufferConfig playerOptions;

    /**
     * 控制面板视图
     */
    private View controlPanelView;

    /**
     * 控制面板
     */
    private ControlPanel controlPanel;

    /**
     * 播放状态监听器
     */
    private PlayStateListener playStateListener;

    /**
     * 播放事件监听器
     */
    private PlayEventListener playEventListener;

    /**
     * Chains to the player-type constructor with "waimai", so biz, scene and asyncEnabled keep
     * their field defaults.
     */
    public WMVideoPlayerView(Context context) {
        this(context, "waimai");
    }

    public WMVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indexes read below follow this array's order: 0 is biz, 1 is enableAsync, 2 is
        // scene.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.biz, R.attr.enableAsync, R.attr.scene});
        if (typedArray != null) {
            String biz = typedArray.getString(0);
            String scene = typedArray.getString(2);
            boolean enableAsync = typedArray.getBoolean(1, false);
            // A missing or empty attribute keeps the default ("waimai" or "native") instead of
            // clearing it.
            if (!TextUtils.isEmpty(biz)) {
                this.biz = biz;
            }
            if (!TextUtils.isEmpty(scene)) {
                this.scene = scene;
            }
            // This must be set before initialize, because createPlayer copies asyncEnabled into
            // the PlayerConfig when it builds the player.
            this.asyncEnabled = enableAsync;
            typedArray.recycle();
        }
        initialize(context, "waimai");
    }

    public WMVideoPlayerView(Context context, String playerType) {
        super(context);
        initialize(context, playerType);
    }

    public void setPlayerType(String playerType) {

    }

//////////////////////////////////////////    初始化    //////////////////////////////////////////////////////////////

    private void initialize(Context context, String playerType) {
        createPlayer(context, playerType);
    }

    private void createPlayer(Context context, String playerType) {
        // Makes creation a no-op once a player exists.
        if (player != null) {
            return;
        }
        // With no network the player stays null. Nothing retries later, so this view never gets a
        // player.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // Clears any children before the player is attached to this view through setPlayerView.
        removeAllViews();
        player = PlayerFactory.createPlayerWithConfig(context, playerType,
                new PlayerConfig.Builder().setEnableAsync(asyncEnabled).build());
        if (player == null) {
            return;
        }
        player.setPlayerView(this);
        player.setListener(new PlayerEventListener() {
            @Override
            public void onPlayEvent(VodPlayerApi player, int event, Bundle bundle) {
                // 播放进度
                if (event == 2005) {
                    // Progress is forwarded only while playState is 3, which only event 2004 sets.
                    // While paused (4) or before the first 2004, these events are dropped.
                    if (bundle == null) {
                        return;
                    }
                    if (playState != 3) {
                        return;
                    }
                    // Bundle.getInt gives 0 for a missing key, so an incomplete bundle reports
                    // zeros instead of failing.
                    int progressMs = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                    int durationMs = bundle.getInt("EVT_PLAY_DURATION_MS");
                    int playableDurationMs = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                    if (controlPanel != null) {
                        controlPanel.onProgress(progressMs, durationMs, playableDurationMs);
                    }
                    if (playStateListener != null) {
                        playStateListener.onProgress(progressMs, durationMs, playableDurationMs);
                    }
                    return;
                }
                // Any negative event code counts as an error. The state becomes -1 and the code is
                // kept in the PlayError. A later start() reloads the URL, since start treats -1
                // like 0.
                if (event < 0) {
                    setPlayStateWithError(-1, new PlayError(event, "error when playing"));
                    return;
                }
                switch (event) {
                    case 2004:
                        updatePlayState(3);
                        // playbackStarted makes the render check and onPlayBegin run once per
                        // playback. stop and release reset it. The flag only turns true while a
                        // playEventListener is set.
                        if (playEventListener != null && !playbackStarted) {
                            playbackStarted = true;
                            WMVideoPlayerView.super.postRenderCheck();
                            playEventListener.onPlayBegin();
                        }
                        break;
                    case 2006:
                        updatePlayState(5);
                        break;
                    // With autoPlay on, start() runs after the state is set to 2. It therefore
                    // takes its resume branch and calls player.start() instead of play(videoUrl).
                    case 2013:
                        updatePlayState(2);
                        if (autoPlay) {
                            WMVideoPlayerView.this.start();
                        }
                        break;
                    case 2019:
                        if (playEventListener != null) {
                            playEventListener.onBufferingBegin();
                        }
                        break;
                    case 2103:
                        if (playEventListener != null) {
                            playEventListener.onBufferingEnd();
                        }
                        break;
                    case 2014:
                        // If the bundle has no EVT_PARAM1, -1 is passed to onPlayProgress.
                        long duration = bundle.getLong("EVT_PARAM1", -1L);
                        if (playEventListener != null) {
                            playEventListener.onPlayProgress(duration);
                        }
                        break;
                    case 2007:
                        if (playEventListener != null) {
                            playEventListener.onRenderingStart();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(VodPlayerApi player, Bundle bundle) {

            }
        });
    }

    /**
     * Copies every stored setting into the player. Because it runs on each prepare and start,
     * setters that only store a field take effect at the next of those calls. The three setters at
     * the end both store and push. setVolume runs after setMute so its mute check sees the current
     * value.
     */
    private void applyPlayerSettings() {
        if (player == null) {
            return;
        }
        player.setRotation(startTime);
        player.setDebugViewEnabled(debugViewEnabled);
        player.setMute(loop);
        player.setSpeed(rate);
        player.setConfig(buildPlayerOptions());
        // A map given through setExtensionInfo is written into directly. For example, biz "waimai"
        // and scene "native" add the value "waimai_native".
        if (extensionInfo == null) {
            extensionInfo = new HashMap<>();
        }
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(scene)) {
            extensionInfo.put("MTVOD_PLAYER_MODULE_NAME", biz + "_" + scene);
        }
        player.reportExtras(extensionInfo);
        setDisplayMode(displayMode);
        setMute(mute);
        setVolume(volume);
    }

    /**
     * One VodBufferConfig is reused across calls. Existing extras are kept and keepLastFrame is
     * added. A new map is created only when the config has none.
     */
    private VodBufferConfig buildPlayerOptions() {
        if (playerOptions == null) {
            playerOptions = new VodBufferConfig();
        }
        playerOptions.setPercent(progressInterval);
        HashMap<String, Object> extras = playerOptions.getExtras();
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put("keepLastFrame", true);
        playerOptions.setExtras(extras);
        return playerOptions;
    }

//////////////////////////////////////////    属性设置    //////////////////////////////////////////////////////////////

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A negative interval becomes 0.
     */
    public void setProgressInterval(int progressInterval) {
        this.progressInterval = Math.max(0, progressInterval);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Clamps to the range 0 to 6. For example, 8 becomes 6 and -1 becomes 0.
     */
    public void setRate(float rate) {
        this.rate = Math.max(0, Math.min(rate, 6));
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setRequestAudioFocus(boolean requestAudioFocus) {
        this.requestAudioFocus = requestAudioFocus;
    }

    /**
     * A negative start time becomes 0.
     */
    public void setStartTime(int startTime) {
        this.startTime = Math.max(0, startTime);
    }

    public void setDebugViewEnable(boolean debugViewEnabled) {
        this.debugViewEnabled = debugViewEnabled;
    }

    public void setExtensionInfo(Map<String, String> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    /**
     * Stores the mode and pushes it at once if a player exists. applyPlayerSettings pushes it
     * again on each prepare and start.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (player != null) {
            player.setBufferSize(displayMode);
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    /**
     * Clamps to the range 0 to 1, so 1.5 becomes 1. While muted the value is only stored. Unmuting
     * does not resend it; it is sent on the next setVolume, prepare or start.
     */
    public void setVolume(float volume) {
        this.volume = Math.max(0, Math.min(1, volume));
        if (player != null) {
            if (!mute) {
                player.setVolume(this.volume);
            }
        }
    }

    /**
     * Returns early when the same panel is passed again or when there is no player, so a panel
     * cannot be attached after release. Passing null detaches the current panel. If the new
     * panel's view is null, the old one is still removed and no panel remains.
     */
    public void setControlPanel(@Nullable ControlPanel panel) {
        if (controlPanel == panel) return;
        if (player == null) return;
        if (controlPanelView != null) {
            removeView(controlPanelView);
            controlPanel = null;
        }
        if (panel != null) {
            View view = panel.getControlView();
            if (view == null) {
                return;
            }
            // Detaches the view from any previous parent, because Android's addView throws
            // IllegalStateException for a child that already has a parent.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            addView(view);
            this.controlPanelView = view;
            this.controlPanel = panel;
            // The panel is bound only after it is stored, so state and progress callbacks reach it
            // right away.
            controlPanel.bindPlayer(this);
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    public void setPlayEventListener(PlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
    }

//////////////////////////////////////////    播放控制    //////////////////////////////////////////////////////////////

    @Override
    public void prepare() {
        // Applies settings, then loads and plays. A result of 0 moves the state to 1, but only
        // from 0, so a prepare in any other state leaves the state unchanged. A non-zero result
        // becomes state -1 carrying that code.
        applyPlayerSettings();
        if (player != null) {
            int result = player.prepareAndPlay(videoUrl);
            if (result == 0) {
                if (playState == 0) {
                    updatePlayState(1);
                }
            } else {
                setPlayStateWithError(-1,
                        new PlayError(result, "error when prepare"));
            }
        }
    }

    /**
     * In state 0 or -1 it loads videoUrl again through play() and sets state 1. In any other state
     * it resumes with player.start() and leaves the state alone; the state becomes 3 later, when
     * event 2004 arrives.
     */
    @Override
    public void start() {
        applyPlayerSettings();
        if (player != null) {
            if (playState == 0 ||
                    playState == -1) {
                int result = player.play(videoUrl);
                if (result == 0) {
                    updatePlayState(1);
                } else {
                    setPlayStateWithError(-1,
                            new PlayError(result, "error when start"));
                }
            } else {
                player.start();
            }
        }

    }

    /**
     * Sets state 4 directly instead of waiting for an event. Ignored before loading (state 0) and
     * after an error (-1).
     */
    @Override
    public void pause() {
        if (player != null) {
            if (playState != 0 &&
                    playState != -1) {
                player.pause();
                updatePlayState(4);
            }
        }
    }

    /**
     * Resets playbackStarted so onPlayBegin fires again on the next playback. State 0 makes the
     * next start() reload the URL.
     */
    public void stop() {
        if (player != null) {
            player.stopPlay(true);
            playbackStarted = false;
            updatePlayState(0);
        }
    }

    /**
     * Calls stop() first when needed so listeners see state 0. Removing all views also detaches
     * the control panel's view.
     */
    @Override
    public void release() {
        if (player != null) {
            if (playState != 0) {
                stop();
            }
            player.stop();
            player = null;
            playbackStarted = false;
            removeAllViews();
        }
    }

    private void updatePlayState(int playState) {
        setPlayStateWithError(playState, new PlayError());
    }

    /**
     * The field is updated before anyone is notified, so a listener calling getPlayState sees the
     * new value.
     */
    private void setPlayStateWithError(int playState, @NonNull PlayError error) {
        this.playState = playState;
        if (controlPanel != null) {
            controlPanel.onPlayStateChanged(playState, error);
        }
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playState, error);
        }
    }

//////////////////////////////////////////    状态查询    //////////////////////////////////////////////////////////////

    @Override
    public boolean isPaused() {
        // Returns false when there is no player.
        return player != null && player.isPaused();
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getProgress() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getPlayState() {
        return playState;
    }

    public ControlPanel getControlPanel() {
        return controlPanel;
    }

    public View getView() {
        return this;
    }
}

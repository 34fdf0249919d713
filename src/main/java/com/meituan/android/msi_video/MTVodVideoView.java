/*
 * Wraps an MTVodPlayerImpl from PlayerFactory in a FrameLayout for on-demand video playback. It
 * turns the player's numeric events into integer play states and progress values for an
 * IPlayerStateCallback and an optional cover view. The constructor stores the business name, then
 * creates the player, a full-size MTVodPlayerView child and the event listener; start() and
 * prepare() hand dataSource to the player. Settings such as volume, speed, looping and display
 * mode are kept in fields so initPlayer can reapply them. Extension maps given before the player
 * exists are queued and replayed once it is created. playState is shared by the public controls
 * and the listener, and it decides whether start() resumes or begins a new play.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.utils.VideoLog;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点播的播放器
 */

public class MTVodVideoView extends FrameLayout {

    /**
     * Source handed to play() and prepareAndPlay(); it stays null until setDataSource is called,
     * so that call must come before start() or prepare().
     */
    private String dataSource;
    private MTVodPlayerImpl player;
    private IMsiPlayerView.IPlayerStateCallback playStateCallback;


    private com.meituan.android.mtplayer.video.callback.VideoCoverCallback coverView;

    /**
     * Last state passed to forwardPlayState. With 0 or -1, start() begins a fresh
     * play(dataSource); any other value makes start() resume with player.start().
     */
    private int playState = 0;

    /**
     * Set when event 2003 arrives and never cleared in this class; until then, event 2004 reports
     * nothing.
     */
    private boolean prepared;
    private VodBufferConfig extensionInfo;

    private ViewEventListener eventListener;

    /**
     * 播放的业务
     */
    private String business;

    // 播放器创建前设置的参数，创建后再下发
    private List<HashMap<String, Object>> pendingExtensionInfos = new ArrayList<>();
    private List<HashMap<String, String>> pendingCommonExtras = new ArrayList<>();


    /**
     * Appended to business only when initPlayer creates the player, so setPlayerType has effect
     * only before the player is first built.
     */
    private String sourceSuffix = "";
    private int displayMode = 1;
    private boolean looping = false;
    /**
     * -1 marks volume, start seek position and speed as unset; initPlayer reapplies each one only
     * when it is positive.
     */
    private float volume = -1;
    private int startSeekPosition = -1;
    private float playSpeed = -1;


    public MTVodVideoView(@NonNull Context context, String business) {
        this(context, null, business);
    }

    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, String business) {
        this(context, attrs, 0, business);
    }

    /**
     * The order matters: extensionInfo must exist before any setVideoExtensionInfo call, and
     * business must be stored before initPlayer builds the source name from it. setBusiness
     * reaches only the field here, because player is still null.
     */
    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String business) {
        super(context, attrs, defStyleAttr);
        initExtensions();
        setBusiness(business);
        initPlayer(context);
    }


    /**
     * Creates the player at most once, but replays the cached settings on every call, including
     * each start(). For example, business "shop" with suffix "_system" creates the player with
     * source "shop_system". Queued extensions are flushed right after creation, before the view
     * and listener are attached.
     */
    private void initPlayer(Context context) {
        if (context != null && player == null) {
            String source = business;
            if (!TextUtils.isEmpty(sourceSuffix)) {
                source += sourceSuffix;
            }
            player = PlayerFactory.createPlayer(context, source);
            flushPendingExtensions();
            MTVodPlayerView playerView = createPlayerView(context);
            player.setPlayerView(playerView);
            bindPlayerListener();
        }

        // Sentinel checks keep the -1 defaults away from the player, while looping and displayMode
        // are always pushed.
        if (startSeekPosition > 0) {
            setStartSeekPosition(startSeekPosition);
        }
        if (playSpeed > 0) {
            setPlaySpeed(playSpeed);
        }
        if (volume > 0) {
            setVolume(volume, volume);
        }
        setLooping(looping);
        setDisplayMode(displayMode);
    }

    private void initExtensions() {
        extensionInfo = new VodBufferConfig();
    }

    /**
     * Every branch that changes state goes through forwardPlayState, so playState is updated
     * before the callbacks run.
     */
    private void bindPlayerListener() {
        if (player != null) {
            player.setListener(new PlayerEventListener() {
                @Override
                public void onNetStatus(VodPlayerApi vodMediaPlayer, Bundle status) {
                    Log.d(MTVodVideoView.class.getSimpleName(), "Current status:" + status.toString());
                }

                @Override
                public void onPlayEvent(VodPlayerApi vodMediaPlayer, int event, Bundle param) {
                    // A negative event is treated as an error, and its value becomes both code and
                    // detail of the reported error.
                    if (event < 0) {
                        //播放异常
                        IMsiPlayerView.PlayerErrorInfo errorInfo = new IMsiPlayerView.PlayerErrorInfo();
                        errorInfo.code = event;
                        errorInfo.detail = event;
                        forwardPlayState(-1, errorInfo);
                    } else if (event == 2013) {
                        forwardPlayState(2, null);
                    } else if (event == 2004) {
                        if (prepared) {
                            forwardPlayState(3, null);
                        }
                    } else if (event == 2007) {
                        // Event 2007 maps by the current state: from state 4 it reports 6, from
                        // state 3 it reports 5, and from any other state it reports nothing.
                        if (playState == 4) {
                            forwardPlayState(6, null);
                        } else if (playState == 3) {
                            forwardPlayState(5, null);
                        }
                    } else if (event == 2003) {
                        prepared = true;
                        forwardPlayState(3, null);
                    } else if (event == 2006) {
                        forwardPlayState(7, null);
                    } else if (event == 2009) {
                        if (eventListener != null) {
                            eventListener.onEventParams(MTVodVideoView.this, param.getInt("EVT_PARAM1"),
                                    param.getInt("EVT_PARAM2"));
                        }
                    } else if (event == 2103) {
                        forwardPlayState(9, null);
                    } else if (event == 2019) {
                        forwardPlayState(10, null);
                    } else if (event == 2014) {
                        long duration = param.getLong("EVT_PARAM1", -1);
                        if (playStateCallback != null) {
                            playStateCallback.onPlayEvent(event, param);
                        }
                    }
                    // Progress events (2005) skip this log; every other event is logged with the
                    // view's hash code to tell instances apart.
                    if (event != 2005) {
                        Log.d(MTVodVideoView.class.getSimpleName(),
                                "receive event: " + event + ", param: " + param.toString() + ",hashcode = "
                                        + MTVodVideoView.this.hashCode());
                    }
                    if (event == 2005) {
                        // Any Throwable raised while reading the bundle or inside the progress
                        // callbacks is swallowed here, so it does not propagate out of
                        // onPlayEvent.
                        try {
                            int currentPos = param.getInt("EVT_PLAY_PROGRESS_MS");
                            int totalDuration = param.getInt("EVT_PLAY_DURATION_MS");
                            int playable = param.getInt("EVT_PLAYABLE_DURATION_MS");
                            // The check avoids division by zero. For example, playable 30000 ms of
                            // total 60000 ms gives a buffer of 50; multiplying by 100L in long
                            // stops playable * 100 from overflowing int.
                            if (totalDuration > 0) {
                                forwardProgress(currentPos, totalDuration, (int) (playable * 100L / totalDuration));
                            }
                        } catch (Throwable e) {
                        }

                    }
                }
            });
        }
    }

    public Bitmap getVideoBitmap() {
        return player != null ? player.captureFrame() : null;
    }

    public void setMute(boolean mute) {
        if (player != null) {
            // The player's setters carry other names, as MTVodBusinessPlayer uses them too:
            // setAutoPlay mutes, setSpeed sets the volume and setVolume sets the rate.
            player.setAutoPlay(mute);
        }
    }

    /**
     * Changes the brightness of the whole host Activity window, not just this view; nothing
     * happens without an Activity or while it is finishing.
     */
    public void setBrightness(@FloatRange(from = 0.0, to = 1.0) float brightness) {
        VideoLog.debug("MTPlayer", "Method call: MTVideoPlayerView.setBrightness()");
        final Activity activity = findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = brightness;

            // Clamps to the range 0.1 to 1.0. For example, 0.05 becomes 0.1, so the screen never
            // goes fully dark.
            if (params.screenBrightness > 1.0f) {
                params.screenBrightness = 1.0f;
            } else if (params.screenBrightness < 0.1f) {
                params.screenBrightness = 0.1f;
            }

            window.setAttributes(params);
        }
    }

    /**
     * Unwraps only one level of ContextWrapper; an Activity nested deeper is not found and yields
     * null.
     */
    private Activity findActivity(Context context) {

        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }

        return null;
    }

    /**
     * Stores the state before notifying, so the 2007 branch and start() see the latest value. The
     * callback and the cover view receive the same state in that order.
     */
    private void forwardPlayState(int playState, IMsiPlayerView.PlayerErrorInfo error) {
        this.playState = playState;

        if (playStateCallback != null) {
            playStateCallback.onPlayStateChanged(playState, error);
        }

        if (coverView != null) {
            coverView.onPlayStateChanged(playState);
        }
    }

    private void forwardProgress(int currentPosition, int duration, int buffer) {

        if (playStateCallback != null) {
            playStateCallback.onPlayProgressChange(currentPosition, duration, buffer);
        }

        if (coverView != null) {
            coverView.onPlayProgressChange(currentPosition, duration, buffer);
        }
    }

    /**
     * removeAllViews clears every existing child, including any cover view added earlier, before
     * the player view is added to fill the frame.
     */
    private MTVodPlayerView createPlayerView(Context context) {
        removeAllViews();
        MTVodPlayerView view = new MTVodPlayerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        return view;
    }

    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public int getPlayerType() {
        return player != null ? player.getVideoHeight() : -1;
    }

    /**
     * Resetting to state 0 makes the next start() call play(dataSource) again instead of resuming.
     */
    public void stop() {
        if (player != null) {
            player.stopPlay(true);
            forwardPlayState(0, null);
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
        }
    }

    public boolean isPlaying() {
        return player != null ? player.isPaused() : false;
    }

    /**
     * initPlayer runs first, so cached settings and pending extensions reach the player even if it
     * had to be created now. extensionInfo is set on the player before play.
     */
    public void start() {
        Log.i("MTVodVideoView", "start: " + hashCode() + " ----" + dataSource);
        Context context = getContext();
        initPlayer(context);
        if (player != null) {
            player.setConfig(extensionInfo);
            if (playState != 0 && playState != -1) {
                player.start();
            } else {
                int result = player.play(dataSource);
                // A result of 0 reports state 1; any other result is reported as an error state
                // -1, with the result as its code.
                if (result == 0) {
                    forwardPlayState(1, null);
                } else {
                    IMsiPlayerView.PlayerErrorInfo errorInfo = new IMsiPlayerView.PlayerErrorInfo();
                    errorInfo.code = result;
                    errorInfo.detail = result;
                    forwardPlayState(-1, errorInfo);
                }
            }
        }
    }

    public void setPlayStateCallback(IMsiPlayerView.IPlayerStateCallback callback) {
        this.playStateCallback = callback;
    }

    public interface ViewEventListener {
        void onEventParams(View playerView, int paramsFrom, int paramsTo);
    }

    public void pause() {
        Log.i("MTVodVideoView", "pause: " + hashCode());
        if (player != null) {
            player.pause();
            // State 4 is set at once, without waiting for a player event; a later event 2007 then
            // maps to 6.
            forwardPlayState(4, null);
        }
    }

    /**
     * Unlike start(), this does not call initPlayer, so it does nothing if the player was never
     * created.
     */
    public void prepare() {
        Log.i("MTVodVideoView", "prepare: " + hashCode() + " ----" + dataSource);
        if (player != null) {
            player.setConfig(extensionInfo);
            int result = player.prepareAndPlay(dataSource);
            if (result == 0) {
                // Moves to state 1 only from idle state 0; from any other state it keeps the
                // current state.
                if (playState == 0) {
                    forwardPlayState(1, null);
                }
            } else {
                IMsiPlayerView.PlayerErrorInfo errorInfo = new IMsiPlayerView.PlayerErrorInfo();
                errorInfo.code = result;
                errorInfo.detail = result;
                forwardPlayState(-1, errorInfo);
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (player != null) {
            player.setBufferSize(displayMode);
        }
    }

    public void setBusiness(String business) {
        this.business = business;
        if (player != null) {
            player.setUrl(business);
        }
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setMute(looping);
        }
    }

    public boolean isLooping() {
        return looping;
    }


    /**
     * Only leftVolume is stored and forwarded; rightVolume is ignored.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.volume = leftVolume;
        if (player != null) {
            player.setSpeed(leftVolume);
        }
    }

    public void setStartSeekPosition(int position) {
        this.startSeekPosition = position;
        if (player != null) {
            player.setRotation(position);
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            // The cast to int truncates positions beyond Integer.MAX_VALUE.
            player.seekTo((int) position);
        }
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
        if (player != null) {
            player.setVolume(playSpeed);
        }
    }

    /**
     * Changes the shared VodBufferConfig, which reaches the player only at the next start() or
     * prepare() through setConfig.
     */
    public void setVideoExtensionInfo(HashMap<String, Object> extensionInfo) {
        if (this.extensionInfo != null) {
            this.extensionInfo.setExtras(extensionInfo);
        }
    }

    /**
     * Calls on the same view are serialized with setCommonExtras and flushPendingExtensions, so a
     * map added while the player is being created is not lost from the queue.
     */
    public synchronized void setExtensionInfo(HashMap<String, Object> params) {
        if (player != null) {
            player.setHeaders(params);
        } else {
            pendingExtensionInfos.add(params);
        }
    }

    public synchronized void setCommonExtras(HashMap<String, String> params) {
        if (player != null) {
            player.reportExtras(params);
        } else {
            pendingCommonExtras.add(params);
        }
    }

    /**
     * Replays the queued maps in the order they were added; the queue is left in place after
     * flushing.
     */
    private synchronized void flushPendingExtensions() {
        if (player != null && pendingExtensionInfos != null) {
            for (HashMap<String, Object> param : pendingExtensionInfos) {
                player.setHeaders(param);
            }
        }
    }

    /**
     * Detaches the previous cover's view only if it has a parent, and attaches the new one only if
     * it has none. A view added here sits after the player view, so the FrameLayout draws it on
     * top.
     */
    public void setCoverView(com.meituan.android.mtplayer.video.callback.VideoCoverCallback coverView) {
        if (this.coverView != null) {
            View view = this.coverView.getView();
            if (view.getParent() != null) {
                removeView(view);
            }
            this.coverView = null;
        }

        if (coverView != null) {
            View view = coverView.getView();
            if (view.getParent() == null) {
                addView(view);
            }
            this.coverView = coverView;
        }
    }

    /**
     * TYPE_ANDROID and TYPE_XPLAYER set the suffix; any other type leaves the current suffix
     * unchanged.
     */
    public void setPlayerType(PlayerType type) {
        if (type == PlayerType.TYPE_ANDROID) {
            sourceSuffix = "_system";
        } else if (type == PlayerType.TYPE_XPLAYER) {
            sourceSuffix = "_system";
        }
    }
}

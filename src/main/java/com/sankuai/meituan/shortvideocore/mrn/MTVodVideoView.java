/*
 * Wraps a player obtained from PlayerFactory inside a FrameLayout, creating it lazily on the first
 * start or prepare call. Setters record their value in a field and pass it on only when the player
 * already exists, so ensurePlayer can replay values that were set before creation. A listener
 * registered at creation maps the player's event codes to integer states held in state and reports
 * each change, with optional error info, to an IPlayerStateCallback. Extension and common-extras
 * maps supplied before creation are queued and flushed once the player exists.
 */
package com.sankuai.meituan.shortvideocore.mrn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtliveqos.QosManager;
import com.sankuai.meituan.mtliveqos.common.QosMonitor;
import com.sankuai.meituan.player.vodlibrary.PlayerEventListener;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodBufferConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayerApi;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerImpl;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTVodVideoView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private MTVodPlayerImpl player;
    /**
     * Negative values of volume, startSeekPosition and playSpeed mean unset: ensurePlayer replays
     * volume and seek position only when at least 0, and speed only when above 0, so a zero volume
     * is replayed but a zero speed is not.
     */
    private boolean looping = false;
    private float volume = -1.0F;
    private String business;
    private String dataSource;
    private int startSeekPosition = -1;
    private float playSpeed = -1.0F;
    private boolean enableDebugView;
    /**
     * Time of the last frame capture in milliseconds; it starts at 0, so the first getVideoBitmap
     * call with a player always captures.
     */
    private long lastBitmapTime;
    /**
     * Set only by event 2003; until then event 2004 leaves the state unchanged.
     */
    private boolean started;
    /**
     * Both queues are touched only inside synchronized methods and are swapped for fresh lists
     * after each flush.
     */
    private List<HashMap<String, Object>> pendingExtensions = new ArrayList<>();
    private List<HashMap<String, String>> pendingCommonExtras = new ArrayList<>();
    /**
     * Appended to business to form the key passed to PlayerFactory; when empty, business alone is
     * used.
     */
    private String playerTypeSuffix = "";

    /**
     * Written only by updateState and starting at 0; start uses it to choose between resuming and
     * a fresh play, and prepare uses it to decide whether to report state 1.
     */
    private int state = 0;

    private String originVideoUrl;
    private int displayMode = 0;
    // 页面跟标识
    private String pageRootTag;

    private IPlayerStateCallback playStateCallback;

    /**
     * Created by every constructor, so setVideoExtensionInfo can fill it before the player exists;
     * it is handed to player.setConfig on every start and prepare.
     */
    private VodBufferConfig extraInfo;

    // 平台是否进入onPrepared
    private boolean hasPrepared;
    private VideoSizeListener videoSizeListener;

    public MTVodVideoView(@NonNull Context context) {
        super(context);
        initExtraInfo();
    }


    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initExtraInfo();
    }

    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExtraInfo();
    }

    /**
     * Builds the player only when there is a context and none exists yet, attaching a full-size
     * view and the event listener. The settings block below runs on every call, even when the
     * player already exists, so each stored value is pushed again through its setter.
     */
    private void ensurePlayer(Context context) {
        if (context != null && player == null) {
            String busi = business;
            // For example, business "feed" with suffix "_system" gives the key "feed_system", and
            // an empty suffix gives "feed".
            player = PlayerFactory.createPlayer(context, !TextUtils.isEmpty(playerTypeSuffix) ? busi + playerTypeSuffix : busi);
            // Queued maps reach the new player before the view, the listener or any play call;
            // later calls go straight to the player.
            flushPendingExtensions();
            MTVodPlayerView view = createPlayerView(context);
            player.setPlayerView(view);
            registerPlayerListener();
            // enableDebugView is stored only when setEnableDebugView ran before the player
            // existed, so this applies that earlier choice.
            if (enableDebugView) {
                player.setDebugViewEnabled(true);
            }
        }

        if (startSeekPosition >= 0) {
            setStartSeekPosition(startSeekPosition);
        }

        if (playSpeed > 0) {
            setPlaySpeed(playSpeed);
        }

        if (volume >= 0) {
            setVolume(volume, volume);
        }

        // Looping and display mode have no unset value, so they are replayed every time, defaults
        // false and 0 included.
        setLooping(looping);
        setDisplayMode(displayMode);
    }

    private void initExtraInfo() {
        extraInfo = new VodBufferConfig();
    }

    private void registerPlayerListener() {
        if (player != null) {
            player.setListener(new PlayerEventListener() {
                @Override
                public void onNetStatus(VodPlayerApi player, Bundle status) {
                    Log.d("MTVodVideoView", "Current status:" + status.toString());
                }

                // 按播放器事件码更新播放状态
                @Override
                public void onPlayEvent(VodPlayerApi player, int event, Bundle param) {
                    // Any negative code becomes state -1, with the code copied into both info
                    // fields; for example, event -5 reports state -1 with code -5.
                    if (event < 0) {
                        PlayEventInfo ei = new PlayEventInfo();
                        ei.code = event;
                        ei.extra = event;
                        updateState(-1, ei);
                    } else if (event == 2013) {
                        // hasPrepared is set before the state update, so a callback reacting to
                        // state 2 already sees getHasPrepared return true.
                        setHasPrepared(true);
                        updateState(2, null);
                    } else if (event == 2004) {
                        if (started) {
                            updateState(3, null);
                        }
                    } else if (event == 2007) {
                        // The result depends on the current state: 4 becomes 6, 3 becomes 5, and
                        // any other state stays as it is with no callback.
                        if (state == 4) {
                            updateState(6, null);
                        } else if (state == 3) {
                            updateState(5, null);
                        }
                    } else if (event == 2003) {
                        started = true;
                        updateState(3, null);
                    } else if (event == 3011) {
                        if (playStateCallback != null) {
                            playStateCallback.onPlayEvent2(event, param);
                        }
                    } else if (event == 2006) {
                        updateState(7, null);
                    } else if (event == 2009) {
                        if (videoSizeListener != null) {
                            videoSizeListener.onVideoSizeChanged(MTVodVideoView.this, param.getInt("EVT_PARAM1"), param.getInt("EVT_PARAM2"));
                        }
                    } else if (event == 2103) {
                        PlayEventInfo ei = new PlayEventInfo();
                        // If param is null or reading EVT_ID throws, code and extra stay 0, and
                        // the state still becomes 9.
                        try {
                            if (param != null) {
                                ei.code = param.getInt("EVT_ID");
                                ei.extra = param.getInt("EVT_ID");
                            }
                        } catch (Throwable ignore) {
                        }
                        updateState(9, ei);
                    } else if (event == 2019) {
                        updateState(10, null);
                    } else if (event == 2014) {
                        param.getLong("EVT_PARAM1", -1L);
                        if (playStateCallback != null) {
                            playStateCallback.onPlayEvent2(event, param);
                        }
                    } else if (event == 6001 && playStateCallback != null) {
                        // State 8 is reported to the callback without being stored, so getState
                        // keeps returning the previous state.
                        playStateCallback.onStateChanged(8, null);
                    }
                    // Every event except 2005 is logged together with its bundle and this view's
                    // hash code.
                    if (event != 2005) {
                        Log.d("MTVodVideoView", "receive event: " + event + ", param: " + param.toString() + ",hashcode = " + MTVodVideoView.this.hashCode());
                    }
                }
            });
        }
    }

    // 抓取码流的其中一帧，这里设置了时间限制策略
    public Bitmap getVideoBitmap() {
        long current = System.currentTimeMillis();
        // Captures are limited to one per 5 seconds unless the network is bad; for example, after
        // a capture at t=10000, a call at 13000 returns null and one at 15000 captures again. With
        // no player, null is returned and the timestamp is not updated.
        if (isNetworkBad() || current - lastBitmapTime >= 5 * 1000) {
            if (player != null) {
                lastBitmapTime = current;
                return player.captureFrame();
            }
            return null;
        }
        return null;
    }

    public static boolean isNetworkBad() {
        // With no monitor registered, the network counts as good, so the 5-second limit applies.
        QosMonitor loadMonitor = QosManager.getMonitor();
        if (loadMonitor == null) {
            return false;
        }
        return loadMonitor.isNetworkBad();
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the new state first, so a callback that calls getState sees the value it is being
     * told about; info is null except for the -1 and 9 transitions.
     */
    private void updateState(int state, PlayEventInfo info) {
        this.state = state;
        if (playStateCallback != null) {
            playStateCallback.onStateChanged(state, info);
        }
    }

    private MTVodPlayerView createPlayerView(Context context) {
        // Clears any earlier child so the new player view is the only one filling this layout.
        removeAllViews();
        MTVodPlayerView view = new MTVodPlayerView(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(view, fl);
        return view;
    }

    public void setPageRootTag(final String pageRootTag) {
        this.pageRootTag = pageRootTag;
    }

    public String getPageRootTag() {
        return pageRootTag;
    }

    public void setOriginVideoUrl(final String originVideoUrl) {
        this.originVideoUrl = originVideoUrl;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayerType() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return -1;
    }

    /**
     * Returning to state 0 makes the next start call play(dataSource) again rather than resume;
     * with no player, nothing changes.
     */
    public void reset() {
        if (player != null) {
            player.stopPlay(true);
            updateState(0, null);
        }
    }

    public void release() {
        if (player != null) {
            // The player object and the state field are both kept, so later calls still reach this
            // same player.
            player.stop();
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPaused();
        }
        return false;
    }


    public boolean getHasPrepared() {
        return hasPrepared;
    }

    /**
     * Set to true by event 2013; no code here sets it back to false, so it stays true unless
     * changed through this setter.
     */
    public void setHasPrepared(boolean hasPrepared) {
        this.hasPrepared = hasPrepared;
    }

    /**
     * Creates the player if needed and reapplies the config. A state other than 0 or -1 resumes,
     * for example after pause has set 4. Otherwise dataSource is played: result 0 reports state 1,
     * and any other result reports -1 with that result as the code.
     */
    public void start() {
        Log.i("MTVodVideoView", "start: " + this.hashCode() + " ----" + dataSource);
        ensurePlayer(getContext());
        if (player != null) {
            player.setConfig(extraInfo);
            // 非空闲、非错误状态时直接恢复播放
            if (state != 0 && state != -1) {
                player.start();
            } else {
                int result = player.play(dataSource);
                if (result == 0) {
                    updateState(1, null);
                } else {
                    PlayEventInfo ei = new PlayEventInfo();
                    ei.code = result;
                    ei.extra = result;
                    updateState(-1, ei);
                }
            }
        }
    }

    public void setPlayStateCallback(IPlayerStateCallback playStateCallback) {
        this.playStateCallback = playStateCallback;
    }

    /**
     * State 4 is set at once, so a later event 2007 maps to 6 rather than 5.
     */
    public void pause() {
        Log.i("MTVodVideoView", "pause: " + this.hashCode());
        if (player != null) {
            player.pause();
            updateState(4, null);
        }
    }

    public void setVideoSizeListener(VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    /**
     * Like start, but always calls prepareAndPlay. Success moves the state to 1 only from 0,
     * leaving any other state as it was, and failure reports -1 with the result code.
     */
    public void prepare() {
        Log.i("MTVodVideoView", "prepare: " + this.hashCode() + " ----" + dataSource);
        ensurePlayer(getContext());
        if (player != null) {
            player.setConfig(extraInfo);
            int result = player.prepareAndPlay(dataSource);
            if (result == 0) {
                if (state == 0) {
                    updateState(1, null);
                }
            } else {
                PlayEventInfo ei = new PlayEventInfo();
                ei.code = result;
                ei.extra = result;
                updateState(-1, ei);
            }
        }
    }

    public void setCoverView(View view) {

    }

    public void setDisplayMode(int mode) {
        // Stored so ensurePlayer can pass it on if the player is created later.
        this.displayMode = mode;
        if (player != null) {
            player.setBufferSize(mode);
        }
    }

    public void setBusiness(String business) {
        // The player key is built from business only at creation, so a change afterwards does not
        // replace an existing player.
        this.business = business;
        if (player != null) {
            player.setUrl(business);
        }
    }

    public void setDataSource(String dataSource) {
        // Only stored; it is used on the next play or prepareAndPlay call.
        this.dataSource = dataSource;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setMute(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        volume = leftVolume;
        if (player != null) {
            player.setSpeed(volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setStartSeekPosition(int startSeekPosition) {
        this.startSeekPosition = startSeekPosition;
        if (player != null) {
            player.setRotation(startSeekPosition);
        }
    }

    public int getStartSeekPosition() {
        return startSeekPosition;
    }

    public void seekTo(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
        if (player != null) {
            player.setVolume(playSpeed);
        }
    }

    public void setVideoExtensionInfo(HashMap<String, Object> extraInfo) {
        // The maps go into the buffer config, which reaches the player only at the next start or
        // prepare.
        if (this.extraInfo != null) {
            this.extraInfo.setExtras(extraInfo);
        }
    }

    /**
     * With no player, maps are queued in arrival order and sent in that order by
     * flushPendingExtensions.
     */
    public synchronized void setExtensionInfo(HashMap<String, Object> info) {
        if (player != null) {
            player.setHeaders(info);
        } else {
            pendingExtensions.add(info);
        }
    }

    /**
     * Queued like setExtensionInfo while no player exists, then sent through reportExtras when the
     * player is created.
     */
    public synchronized void setCommonExtras(HashMap<String, String> commonExtras) {
        if (player != null) {
            player.reportExtras(commonExtras);
        } else {
            pendingCommonExtras.add(commonExtras);
        }
    }

    /**
     * Runs once, while ensurePlayer creates the player; each non-empty queue is sent in order and
     * then replaced with an empty list.
     */
    private synchronized void flushPendingExtensions() {
        if (player != null && pendingExtensions != null && pendingExtensions.size() > 0) {
            for (HashMap<String, Object> info : pendingExtensions) {
                player.setHeaders(info);
            }
            pendingExtensions = new ArrayList<>();
        }
        if (player != null && pendingCommonExtras != null && pendingCommonExtras.size() > 0) {
            for (HashMap<String, String> extras : pendingCommonExtras) {
                player.reportExtras(extras);
            }
            pendingCommonExtras = new ArrayList<>();
        }
    }

    /**
     * Read only when ensurePlayer builds the key, so it must be set before the first start or
     * prepare; any other type leaves the suffix as it was.
     */
    public void setPlayerType(PlayerType type) {
        if (type == PlayerType.TYPE_ANDROID) {
            playerTypeSuffix = "_system";
        } else if (type == PlayerType.TYPE_XPLAYER) {
            playerTypeSuffix = "_system";
        }
    }


    /*
     * 获取视频通用信息
     */
    public Map<String, Object> getVideoCommonInfo() {
        // Returns a new empty map when there is no player, so callers never get null from this
        // path.
        if (player == null) {
            return new HashMap<>();
        }

        return player.getPlayerInfo();
    }

    public boolean getAllowShowDebugBoard() {
        if (player == null)
            return false;

        return player.isDebugSwitchOn();
    }

    /**
     * Once a player exists, the flag goes straight to it and the field is not updated, so
     * getEnableDebugView reports only a value set before creation.
     */
    public void setEnableDebugView(boolean enable) {
        if (player != null) {
            player.setDebugViewEnabled(enable);
        } else {
            this.enableDebugView = enable;
        }
    }

    public boolean getEnableDebugView() {
        return this.enableDebugView;
    }

    public boolean isSeekable() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }


    /**
     * Unlike the extension maps, this info is dropped when no player exists yet.
     */
    public void setDebugViewInfo(Map<String, Object> info) {
        if (player != null) {
            player.setDebugExtras(info);
        }
    }

    /**
     * Every place that fills this sets code and extra to the same value.
     */
    public static class PlayEventInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public int extra;
    }

    /**
     * onStateChanged receives the integer states set through updateState, plus 8 for event 6001;
     * onPlayEvent2 receives the raw bundles of events 3011 and 2014.
     */
    public interface IPlayerStateCallback {
        void onStateChanged(@PlayState int newState, PlayEventInfo info);

        void onPlayEvent2(final int event, Bundle bundle);

        @Retention(RetentionPolicy.SOURCE)
        @interface PlayState {
        }
    }

    /**
     * Called with this view and the EVT_PARAM1 and EVT_PARAM2 values of event 2009 as width and
     * height.
     */
    public interface VideoSizeListener {
        void onVideoSizeChanged(View videoView, int width, int height);
    }
}

/*
 * Hosts one video player view and an optional cover overlay inside a FrameLayout, turning
 * page-supplied VideoParam updates into player calls and player state changes into numbered events
 * for a PlayStateListener. updateVideoParam is the main entry: its first call builds the player,
 * and later calls swap the source when the VideoIdentity differs. It then applies looping, volume,
 * display mode, progress interval and play or pause operations. Most playback commands go through
 * runOnMainThread, while progress is polled on a separate HandlerThread that state 3 starts and
 * state 4 stops. The playState recorded by onPlayStateChanged gates seeks, pauses and autoplay,
 * and the page lifecycle callback pauses playback on page pause and resumes only what it paused.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.android.msi_video.bean.VideoIdentity;
import com.meituan.android.msi_video.data.VideoErrorData;
import com.meituan.android.msi_video.data.VideoMetadata;
import com.meituan.android.msi_video.data.VideoPlayData;
import com.meituan.android.msi_video.data.VideoPlayProgress;
import com.meituan.android.msi_video.utils.VideoSupport;
import com.meituan.msi.MsiApp;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;

import java.util.Map;

/**
 * player and coverView stay null until the first updateVideoParam, so commands that touch the
 * player check it for null first and do nothing before then.
 */
public class MsiVideoView extends FrameLayout implements MsiVideoPlayer, LifecycleAware {

    private static final String TAG = "MsiVideoView";

    private Context context;

    private IMsiPlayerView player;
    private String containerEnv;

    private VideoParam videoParam;
    private VideoCoverView coverView;
    private ActivityContext activityContext;
    private String businessId;
    private PlayStateListener playStateListener;

    /**
     * Last state code reported by the player; it starts at 0 and is read by seek, pause and
     * updateVideoParam to decide whether to store a seek, pause, or autostart.
     */
    private int playState;

    private boolean muted;

    /**
     * Source currently handed to the player; updateVideoParam compares each new VideoIdentity with
     * it to decide whether to reload.
     */
    private VideoIdentity videoSource = null;

    /**
     * Set only when the lifecycle callback pauses playback, so onPageResume restarts playback it
     * stopped itself and leaves a user pause alone.
     */
    private boolean pausedByPage = false;
    private boolean autoPauseIfNavigate = true;
    private boolean autoPauseIfOpenNative = true;
    /**
     * Start offset in milliseconds taken from VideoParam.initialTime; -1 means none, and only
     * values above 0 are applied when state 2 arrives.
     */
    private int initialSeekTime = -1;

    /**
     * Seek target stored while the state is 0, 1 or -1, replayed once in state 2 when the
     * pending-seek flag is on, then set back to -1.
     */
    private int pendingSeekTime = -1;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Poll ticks are handled on this thread's looper, not the main one, so handleMessage below
     * reads the player and calls the listener off the main thread.
     */
    private HandlerThread progressThread;
    private Handler progressHandler;
    /**
     * Whether the poll loop keeps rescheduling itself; it is only changed inside the synchronized
     * start and stop methods.
     */
    private volatile boolean progressPolling = false;
    /**
     * Delay between poll ticks in milliseconds; updateVideoParam can replace it from
     * param.progressInterval, raised to the flag's minimum when lower.
     */
    private long progressIntervalMs = 250;

    private static final int MSG_PROGRESS_POLL = 0x01;

    private Gson gson = new Gson();

    public MsiVideoView() {
        this(MsiApp.getContext());
    }

    public MsiVideoView(Context context) {
        super(context);
        this.context = context;

        // The poll thread is started here at construction and quit in release.
        progressThread = new HandlerThread("msi-video-progress");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROGRESS_POLL) {
                    if (player == null) {
                        return;
                    }

                    long currentTime = player.getCurrentPosition();

                    long totalTime = player.getDuration();

                    float bufferedPercent = player.getBufferedPercent();
                    // An unknown duration skips this tick. The next poll is still queued, so the
                    // loop goes on until the duration is known.
                    if (totalTime <= 0) {
                        scheduleNextPoll();
                        return;
                    }
                    // Clamps a position that overshoots the duration, for example 12500 ms against
                    // 12000 ms becomes 12000, so position never exceeds 1.
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    if (playStateListener != null) {
                        VideoPlayProgress videoPlayProgress = new VideoPlayProgress();
                        // Milliseconds become seconds and position a fraction: 3000 ms of 12000 ms
                        // gives currentTime 3.0, duration 12.0 and position 0.25.
                        videoPlayProgress.currentTime = currentTime / 1000f;
                        videoPlayProgress.duration = totalTime / 1000f;
                        videoPlayProgress.position = currentTime * 1f / totalTime;
                        // buffered is filled in only when the flag enables it; otherwise the field
                        // keeps its default.
                        if (MsiVideoFlags.isBufferedProgressEnabled()) {
                            videoPlayProgress.buffered = bufferedPercent;
                        }
                        // Progress goes out as listener event 8; with no listener the tick still
                        // reschedules.
                        playStateListener.onPlayEvent(8, videoPlayProgress);
                    }

                    scheduleNextPoll();
                }
            }
        };
    }

    /**
     * Synchronized with start and stop so a tick finishing just after stopProgressPolling sees the
     * cleared flag; without the lock it could check the flag, then queue a message after
     * removeCallbacksAndMessages ran and restart the loop.
     */
    private synchronized void scheduleNextPoll() {
        if (progressPolling) {
            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_POLL, progressIntervalMs);
        }
    }

    /**
     * Returns null until setActivityContext supplies a context.
     */
    public Activity getActivity() {
        if (activityContext == null) {
            return null;
        }
        return activityContext.getActivity();
    }

    public void setActivityContext(ActivityContext activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * Builds the player and cover on the first updateVideoParam call; the display mode, reuse key,
     * bid and clearControlsView of that first param are used here only once.
     */
    private void initPlayer(int displayMode, String reuseKey, String bid, boolean clearControlsView, String containerEnv) {
        // the player is set up from the anonymous subclass's instance initializer
        player = new MsiVideoPlayerView() {
            {
                // A non-empty bid from the param wins over the businessId set on this view; an
                // empty or null one falls back to it.
                String playerBid = !TextUtils.isEmpty(bid) ? bid : MsiVideoView.this.businessId;
                init(MsiVideoView.this.context, playerBid, reuseKey, containerEnv);
            }
        };

        // The black background and the cover are used only when VideoSupport rejects the bid and
        // controls are not cleared; otherwise the background is transparent and the cover, though
        // created and given params, is never added to the layout.
        if (!VideoSupport.isSupported(bid) && !clearControlsView) {
            setBackgroundColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        coverView = new VideoCoverView(getContext());
        coverView.setPlayerControllerLocal(this);
        coverView.setVideoView(this);
        if (playStateListener != null) {
            coverView.setPlayStateListener(playStateListener);
        }

        if (!VideoSupport.isSupported(bid) && !clearControlsView) {
            player.setCoverView(coverView);
        }

        // The player view is added first so a cover added next draws above it, both filling this
        // layout.
        this.addView(player.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Even in the cover case, the overlay is only attached when the player reports it should
        // show one.
        if (!VideoSupport.isSupported(bid) && !clearControlsView && player.shouldShowCover()) {
            this.addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        player.setDisplayMode(displayMode);
    }

    /**
     * Width and height come from a bitmap of the current frame and stay at their defaults when
     * none is available; duration is converted to seconds, so 90500 ms gives 90.5.
     */
    public VideoMetadata getMetaData() {
        VideoMetadata videoMetadata = new VideoMetadata();
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            Bitmap bitmap = videoPlayer.getVideoBitmap();
            if (bitmap != null) {
                videoMetadata.height = bitmap.getHeight();
                videoMetadata.width = bitmap.getWidth();
            }
            videoMetadata.duration = (float) player.getDuration() / 1000;
        }
        return videoMetadata;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setContainerEnv(String containerEnv) {
        this.containerEnv = containerEnv;
    }

    /**
     * Order matters: the player is built if absent, the business id and extraInfo applied, the
     * source swapped if it changed, and only then looping, volume, display mode and the play or
     * pause operation applied. A null param still builds a player with mode 0 and empty keys but
     * skips every source-dependent step.
     */
    public void updateVideoParam(VideoParam param) {
        Log.d(TAG, "updateVideoParam");

        if (player == null) {
            int displayMode = 0;
            String reuseKey = "";
            String bid = "";
            boolean clearControlsView = false;
            if (param != null) {
                reuseKey = param.reuseKey;
                displayMode = parseObjectFit(param.objectFit);
                bid = param.bid;
                clearControlsView = param.clearControlsView;
            }
            Log.d(TAG, "displayMode is " + displayMode);
            initPlayer(displayMode, reuseKey, bid, clearControlsView, containerEnv);
        }

        if (player == null) {
            return;
        }

        VideoIdentity mtVideoIdentity = null;
        Map<String, String> extraInfo = null;
        if (param != null) {
            // Seconds become milliseconds, so an initialTime of 1.5 stores 1500.
            initialSeekTime = (int) (param.initialTime * 1000);
            extraInfo = parseExtraInfo(param.extraInfo);
        }
        // The view's businessId is the default; a non-empty param.bid overrides it for this
        // update.
        String bid = businessId;
        if (param != null) {
            mtVideoIdentity = new VideoIdentity(param.src, param.srcH264, param.srcH265, param.manifest, param.videoId);
            if (!TextUtils.isEmpty(param.bid)) {
                bid = param.bid;
            }
        }

        if (player != null) {
            player.setBusinessId(bid);
            if (extraInfo != null) {
                Log.d("MSIVideoApi4", "extraInfo:" + extraInfo);
                player.setExtraInfo(extraInfo);
            }
        }

        // Nothing is reloaded when the identity matches the current source, so repeated updates
        // with the same src only adjust the settings below.
        if (mtVideoIdentity != null && mtVideoIdentity.isDifferentFrom(videoSource)) {
            boolean needReset = false;
            // Only an identity with some field set stops current playback; the identity is stored
            // either way, so later comparisons use it.
            if (mtVideoIdentity.hasAnyField()) {
                Log.d(TAG, "reset video : " + param.src);
                clearPlayback();
                needReset = true;
            }
            setVideoUrl(mtVideoIdentity);

            // The callback is re-registered with each new source and routes state, bundle events
            // and info back into this view.
            player.setPlayerStateCallback(new IMsiPlayerView.IPlayerStateCallback() {
                @Override
                public void onStateChanged(int stateCode, IMsiPlayerView.PlayerErrorInfo errorInfo) {
                    MsiVideoView.this.onPlayStateChanged(stateCode, errorInfo);
                }

                @Override
                public void onEvent(int eventId, Bundle bundle) {
                    onBundleEvent(eventId, bundle);
                }

                @Override
                public void onInfo(int what, int extra, int percent) {
                    MsiVideoView.this.onPlayerInfo(what, extra, percent);
                }
            });

            // After a reset, autoplay decides between starting and only preparing the new source.
            if (needReset) {
                if (param.autoplay) {
                    start();
                } else {
                    prepare();
                }
            }
        }

        IMsiPlayerView videoPlayer = player;
        // All later settings need a non-null param and identity; since the identity is built
        // whenever param is non-null, this block runs for any non-null param.
        if (videoPlayer != null && param != null && mtVideoIdentity != null) {
            int displayMode = parseObjectFit(param.objectFit);
            videoPlayer.setDisplayMode(displayMode);
            player.setLooping(param.loop);
            player.setBackgroundOpaque(param.backgroundOpaque);
            // Zero or negative keeps the current interval; a value below the flag's minimum is
            // raised to it, and anything else is used as is.
            if (param.progressInterval > 0) {
                if (param.progressInterval < MsiVideoFlags.getMinProgressInterval()) {
                    progressIntervalMs = MsiVideoFlags.getMinProgressInterval();
                } else {
                    progressIntervalMs = param.progressInterval;
                }
            }

            // While the state is still 0, a source with any field set is started or prepared
            // according to autoplay.
            if (playState == 0 && mtVideoIdentity.hasAnyField()) {
                if (param.autoplay) {
                    start();
                } else {
                    prepare();
                }
            }

            // Mute is applied before the explicit volume below, so an unmuted update ends at
            // param.volume rather than the 1.0 that setVolumeMuted sets.
            if (param.muted) {
                setVolumeMuted(true);
            } else {
                setVolumeMuted(false);
            }
            // Volume is clamped to 0..1, so -0.3 becomes 0 and 1.7 becomes 1.
            float volume = param.volume;
            if (volume < 0) {
                volume = 0.0f;
            } else if (volume > 1) {
                volume = 1.0f;
            }
            // Without the mute API, muting works through a near-zero volume, so calling setVolume
            // here while muted would undo the mute; with the API, mute and volume are separate and
            // both are set.
            if (!param.muted || MsiVideoFlags.useMuteApi) {
                setVolume(volume, volume);
            }
            // Remembered so state 2 can reapply mute to a player that has only just reached it.
            muted = param.muted;

            int mode = parseObjectFit(param.objectFit);
            player.setDisplayMode(mode);

            // Only the exact strings play and pause trigger an action; any other operation,
            // including null, is ignored.
            if (TextUtils.equals(param.operation, "play")) {
                start();
            } else if (TextUtils.equals(param.operation, "pause")) {
                pause();
            }
            autoPauseIfNavigate = param.autoPauseIfNavigate;
            autoPauseIfOpenNative = param.autoPauseIfOpenNative;
        }

        // The cover receives every param, including null, even when it is not attached to the
        // layout.
        if (coverView != null) {
            coverView.setParam(param);
        }
    }

    public void onPlayerInfo(int what, int extra, int percent) {
    }

    /**
     * Returns null for empty input or for JSON that Gson cannot turn into a string map; the
     * failure is only logged.
     */
    private Map<String, String> parseExtraInfo(String extraInfo) {
        if (!TextUtils.isEmpty(extraInfo)) {
            try {
                return gson.fromJson(extraInfo, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.e(TAG, "convert2ExtraInfo", e);
            }
        }

        return null;
    }

    /**
     * Clearing the flag and removing queued ticks under one lock ends the loop even if a tick is
     * running now.
     */
    private synchronized void stopProgressPolling() {
        progressPolling = false;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removing queued ticks before sending one keeps a single poll chain when state 3 arrives more
     * than once; the first tick runs immediately.
     */
    private synchronized void startProgressPolling() {
        if (progressHandler != null) {
            progressPolling = true;
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessage(MSG_PROGRESS_POLL);
        }
    }

    /**
     * With the mute API off, mute is a volume of 0.0001 and unmute restores 1.0 on both channels.
     */
    private void setVolumeMuted(boolean mute) {
        if (player == null) {
            return;
        }
        if (MsiVideoFlags.useMuteApi) {
            player.setMute(mute);
        } else {
            if (mute) {
                player.setVolume(0.0001f, 0.0001f);
            } else {
                player.setVolume(1f, 1f);
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        setVolumeMuted(isMute);
    }

    public void setProgressCallbackInterval(int interval) {

    }

    public void setDebugBoardVisible(boolean visible) {
        Log.d("MSIVideo", "displayDebugBoard:" + visible);
        if (player != null) {
            player.setDebugBoardVisible(visible);
        }
    }

    public void saveVodPlayer(String key) {
        Log.d("MSIVideo", "saveMTVodPlayer:" + key);
        if (player != null) {
            player.saveVodPlayer(key);
        }
    }


    /**
     * Releases the player directly on the calling thread, unlike release, and releases the cover
     * only when the flag allows it.
     */
    public void onHostDetached() {
        if (player != null) {
            player.release();
        }
        if (coverView != null && MsiVideoFlags.isCoverReleaseOnDetachEnabled()) {
            coverView.onHostDetached();
        }
    }


    public void reset() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.reset();
                }
            });
        }
    }

    /**
     * coverView exists only after the first updateVideoParam, so a listener set earlier is handed
     * to the cover when it is created.
     */
    public void setPlayStateListener(PlayStateListener listener) {
        if (coverView != null) {
            coverView.setPlayStateListener(listener);
        }
        playStateListener = listener;
    }

    /**
     * Hands out the same instance on every call, creating a default VideoParam on the first.
     */
    public VideoParam getVideoParam() {
        if (videoParam == null) {
            videoParam = new VideoParam();
        }
        return videoParam;
    }

    /**
     * fill and cover both map to mode 1; contain, null and any other value map to mode 0.
     */
    private int parseObjectFit(String objectFit) {
        if ("fill".equals(objectFit)) {
            return 1;
        } else if ("cover".equals(objectFit)) {
            return 1;
        } else if ("contain".equals(objectFit)) {
            return 0;
        }
        return 0;
    }

    public boolean isPlaying() {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            return videoPlayer.isPlaying();
        }
        return false;
    }

    public void setLooping(boolean loop) {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            videoPlayer.setLooping(loop);
        }
    }

    @Override
    public int getDuration() {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            return (int) videoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            return (int) videoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setBrightness(float value) {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            videoPlayer.setBrightness(value);
        }
    }

    public void setDataSource(String url) {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            videoPlayer.setDataSource(url);
        }
    }

    /**
     * The identity is recorded even when the player is null, so the next comparison in
     * updateVideoParam is against it.
     */
    private void setVideoUrl(VideoIdentity videoSource) {
        this.videoSource = videoSource;
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null && videoSource != null) {
            videoPlayer.setVideoSource(videoSource);
        }
    }

    /**
     * The null check is repeated inside the runnable because it may run later on the main thread.
     */
    public void prepare() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.prepare();
                    }
                }
            });
        }
    }

    @Override
    public void playbackRate(float value) {
        setPlaySpeed(value);
    }

    @Override
    public void start() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.start();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The pause goes through only if, at run time, the state is 5 or 2 or the
                    // player reports playing; in other states nothing is sent.
                    if (player != null
                            && (playState == 5 || playState == 2 || isPlaying())) {
                        player.pause();
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        clearPlayback();
    }

    /**
     * Stops polling and quits the poll thread after handing release to the main thread, and clears
     * the stored start offset.
     */
    public void release() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            });
            // The callback is detached at once, so no state change arriving afterwards reaches
            // onPlayStateChanged; off the main thread this happens before the posted release runs.
            player.setPlayerStateCallback((IMsiPlayerView.IPlayerStateCallback) null);
        }
        stopProgressPolling();
        progressThread.quit();

        initialSeekTime = -1;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (this.player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.setVolume(leftVolume, rightVolume);
                }
            });
        }
    }


    /**
     * Stops the player and resets the cover but keeps the player and its callback, so a new source
     * can be set on the same instance.
     */
    public void clearPlayback() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.stop();
                }
            });
        }
        if (coverView != null) {
            coverView.reset();
        }
        initialSeekTime = -1;
    }

    /**
     * Speed is clamped to 0.5..2.0, so 3.0 plays at 2.0 and 0.25 at 0.5; nothing happens without a
     * player.
     */
    public void setPlaySpeed(float speed) {
        if (this.player != null) {
            if (speed < 0.5f) {
                speed = 0.5f;
            } else if (speed > 2.0f) {
                speed = 2.0f;
            }
            final float playSpeed = speed;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.setPlaySpeed(playSpeed);
                }
            });
        }
    }

    @Override
    public void seek(int time) {
        // In states 0, 1 and -1 the target is also stored so state 2 can replay it; the seek below
        // is still sent.
        if (playState == 0
                || playState == 1
                || playState == -1) {
            pendingSeekTime = time;
        }
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            // Negative targets become 0 and targets at or past a known duration become the
            // duration, so 15000 with a 10000 ms duration seeks to 10000; with a duration of 0 or
            // less the target passes through unclamped.
            long seekTime = time;
            long durationTime = videoPlayer.getDuration();
            if (time < 0) {
                seekTime = 0;
            } else if (seekTime >= durationTime && durationTime > 0) {
                seekTime = durationTime;
            }
            final long finalTime = seekTime;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(finalTime);
                }
            });
        }
    }


    /**
     * Takes a fraction of the duration rather than milliseconds.
     */
    @Override
    public void seek(float time) {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            int totalTime = (int) videoPlayer.getDuration();
            // A negative duration skips the seek; a duration of 0 sends 0.
            if (totalTime < 0) {
                return;
            }
            if (time < 0.0f) {
                time = 0.0f;
            } else if (time >= 1) {
                time = 1;
            }
            // The fraction is clamped to 0..1, then scaled: 0.4 of 20000 ms seeks to 8000.
            final long finalSeekTime = (int) (time * totalTime);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(finalSeekTime);
                }
            });
        }
    }


    public void setCoverMode(int code) {
        if (coverView != null) {
            coverView.setCoverMode(code);
        }
    }

    /**
     * Only asks the cover to leave full screen; nothing happens before the cover exists.
     */
    public void showCover() {
        if (coverView != null) {
            coverView.exitFullScreen();
        }
    }


    public Bitmap getVideoBitmap() {
        IMsiPlayerView videoPlayer = player;
        if (videoPlayer != null) {
            return videoPlayer.getVideoBitmap();
        }
        return null;
    }

    /**
     * Records the new state before dispatching, so seek and pause called from here or later see
     * it. Each listed code is forwarded to the listener under the same number; other codes are
     * recorded but not forwarded.
     */
    public void onPlayStateChanged(int playStateCode, IMsiPlayerView.PlayerErrorInfo errorInfo) {
        int coverViewHashCode = 0;
        if (coverView != null) {
            coverViewHashCode = coverView.hashCode();
        }
        Log.d(TAG, "onPlayStateChanged:" + playStateCode + " hashCode:" + hashCode() + "  coverViewHashCode:" + coverViewHashCode);
        this.playState = playStateCode;
        // For state 7 the current frame is copied to the cover before the listener hears of it.
        if (playStateCode == 7) {
            if (coverView != null) {
                Bitmap bitmap = player.getVideoBitmap();
                coverView.setVideoBottomImage(bitmap);
            }
        }
        PlayStateListener listener = this.playStateListener;
        switch (playStateCode) {
            // Errors carry the player's code, or -1 when no error info came, with an empty
            // message.
            case -1:
                if (listener != null) {
                    int errCode;
                    if (errorInfo != null) {
                        errCode = errorInfo.errorCode;
                    } else {
                        errCode = -1;
                    }
                    VideoErrorData errorData = new VideoErrorData();
                    errorData.errCode = errCode;
                    errorData.errMsg = "";
                    listener.onPlayEvent(-1, errorData);
                }
                break;
            case 0:
                if (listener != null) {
                    listener.onPlayEvent(0, null);
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onPlayEvent(1, null);
                }
                break;
            // Seeks stored earlier are sent here: the initial offset first and a pending seek
            // second, so the pending one is the last sent.
            case 2:
                if (initialSeekTime > 0) {
                    seek(initialSeekTime);
                }
                if (pendingSeekTime > 0 && MsiVideoFlags.isPendingSeekEnabled()) {
                    seek(pendingSeekTime);
                    pendingSeekTime = -1;
                }
                // Mute is reapplied here so a value set before the player reached this state takes
                // effect.
                setVolumeMuted(muted);
                if (listener != null) {
                    listener.onPlayEvent(2, null);
                }
                break;
            // Starts the poll loop and sends the wall-clock start time in milliseconds.
            case 3:
                startProgressPolling();
                if (listener != null) {

                    VideoPlayData videoPlayData = new VideoPlayData();
                    videoPlayData.startTime = System.currentTimeMillis();
                    listener.onPlayEvent(3, videoPlayData);
                }
                break;
            // Stops the poll loop, so no progress events follow state 4 until state 3 comes again.
            case 4:
                stopProgressPolling();
                if (listener != null) {
                    listener.onPlayEvent(4, null);
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onPlayEvent(5, null);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onPlayEvent(6, null);
                }
                break;
            case 7:
                if (listener != null) {
                    listener.onPlayEvent(7, null);
                }
                break;
            case 10:
                if (listener != null) {
                    listener.onPlayEvent(10, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps player event ids to listener ids: 11 to 14, 12 to 17, 9 to 16, 13 to 18, 14 to 19 and
     * 15 to 20; other ids and the bundle are dropped.
     */
    private void onBundleEvent(int eventId, Bundle bundle) {
        if (eventId == 11) {
            notifyListener(14, null);
        } else if (eventId == 12) {
            notifyListener(17, null);
        } else if (eventId == 9) {
            notifyListener(16, null);
        } else if (eventId == 13) {
            notifyListener(18, null);
        } else if (eventId == 14) {
            notifyListener(19, null);
        } else if (eventId == 15) {
            notifyListener(20, null);
        }
    }

    /**
     * Copies the listener to a local so a listener cleared between the check and the call does not
     * cause a null dereference.
     */
    private void notifyListener(int eventId, Object data) {
        PlayStateListener listener = playStateListener;
        if (listener != null) {
            listener.onPlayEvent(eventId, data);
        }
    }

    /**
     * On the main thread the runnable runs at once, so callers there see the effect on return;
     * from other threads it is posted and runs later in posting order.
     */
    private void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return pageLifecycleCallback;
    }

    private IPageLifecycleCallback pageLifecycleCallback = new IPageLifecycleCallback() {
        @Override
        public void onPageCreate(int status, PageInfo2 pageInfo) {
            super.onPageCreate(status, pageInfo);
        }

        @Override
        public void onPageStart(int status, PageInfo2 pageInfo) {
            super.onPageStart(status, pageInfo);

        }

        @Override
        public void onPageResume(int status, PageInfo2 pageInfo) {
            super.onPageResume(status, pageInfo);
            // Resumes only if onPagePaused did the pause, then clears the flag so a second resume
            // does nothing.
            if (pausedByPage) {
                start();
                pausedByPage = false;
            }
        }

        @Override
        public void onPagePaused(int status, PageInfo2 pageInfo) {
            super.onPagePaused(status, pageInfo);

            // Open types 1, 2 and 3 pause only when autoPauseIfNavigate is set; 16 and 17 only
            // when autoPauseIfOpenNative is set.
            if (pageInfo != null && (pageInfo.openType == 1
                    || pageInfo.openType == 2
                    || pageInfo.openType == 3)) {
                if (autoPauseIfNavigate && isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            } else if (pageInfo != null && (pageInfo.openType == 16
                    || pageInfo.openType == 17)) {
                if (autoPauseIfOpenNative && isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            } else {

                // Any other open type, or a null pageInfo, pauses whenever the player is playing,
                // with no flag to turn it off.
                if (isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            }
        }

        @Override
        public void onPageStop(int status, PageInfo2 pageInfo) {
            super.onPageStop(status, pageInfo);
        }

        @Override
        public void onPageDestroy(int status, PageInfo2 pageInfo) {
            super.onPageDestroy(status, pageInfo);
        }


        @Override
        public boolean onBackPressed(int status, PageInfo2 pageInfo) {
            // Back is consumed only to leave full screen; otherwise false lets the host handle it.
            if (coverView != null && coverView.isFullScreen()) {
                coverView.exitFullScreen();
                return true;
            }
            return false;
        }
    };
}

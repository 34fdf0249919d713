/*
 * Wraps a video player in a FrameLayout and keeps most settings and listeners the caller gives it,
 * so they can be replayed onto whichever player ends up bound. Setters store their value and
 * forward it only while a player is bound. prepare() and play() both go through prepareAndReport,
 * where createPlayer chooses a player in this order: one from the pool keyed by video id, one
 * saved earlier by savePlayer, or a newly built one. It then flushes queued report maps and
 * records timing tags. savePlayer moves the bound player into backPlayer and clears player, so a
 * later prepare() or play() can take it back if the video id still matches. release() drops any
 * saved or pooled player and, when needRelease is set, also releases the bound player, clears
 * listeners and detaches this view.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.playercache.PlayerCachePool;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportManager;
import com.sankuai.meituan.player.vodlibrary.manager.share.ShareKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频播放view
 */
public class MTVodBusinessView extends FrameLayout implements VideoPlayer {

    /**
     * Checked by PatchProxy.isSupport at the top of the constructor and most methods. When the
     * check succeeds, the call goes to PatchProxy.accessDispatch, its result is returned where the
     * method has one, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 绑定的PlayerView，一个PlayerView只能有一个player
     */
    private MTVodBusinessPlayer player;


    /**
     * This field and the settings and listeners declared after it are cached here so
     * applyPlayerSettings can replay them on a pooled, saved or new player. The constructor gives
     * them their defaults: volume 1, loop true, rate 1, display mode 0.
     */
    private float volume;
    private boolean loop;
    private boolean mute;
    private long startPosition;
    private float rate;
    private int displayMode;
    private boolean backgroundOpaque;
    private boolean keepLastFrame;
    private boolean videoBoardDisplay;
    /**
     * Current video. Its id is the key for PlayerCachePool lookups in createPlayer, getStatus and
     * releaseCachePlayer. stop() clears it.
     */
    private VodVideoInfo videoInfo;
    private VideoPlayer.MediaType2 videoType;
    private VodBusinessConfig config;
    private boolean pauseInBackground;
    private VideoPlayer.StateListener statusListener;
    private VideoPlayer.ErrorListener errorListener;
    private VideoPlayer.VolumeListener volumeListener;
    private VideoPlayer.EventListener2 eventListener;
    private VideoPlayer.ProgressListener progressListener;
    private VideoPlayer.VideoSizeListener videoSizeListener;
    private VideoPlayer.RefreshUrlListener refreshUrlListener;
    /**
     * 延迟上报的参数
     */
    private List<Map<String, Object>> pendingParams;

    /**
     * Application context passed to every MTVodBusinessPlayer built in createPlayer; the view's
     * own context is used only for super and PlayControlConfig.
     */
    private Context appContext;
    /**
     * 播放前置条件检测
     */
    private PreloadFlag playConfig;
    /**
     * 播放器的状态是否要跟随view的生命周期管理
     */
    private boolean needRelease;
    /**
     * 共享播放器相关变量
     */
    private boolean cachePlayerSaved;
    /**
     * Player handed over by savePlayer. It is held until createPlayer reuses or releases it, or
     * releaseCachePlayer releases it. While it is set, getStatus reports its status ahead of
     * everything else.
     */
    private MTVodBusinessPlayer backPlayer;
    /**
     * Copy of videoInfo taken in savePlayer. A saved player is reused only when its own video id
     * equals this one's id, so clearing it in stop() makes any later reuse attempt fail.
     */
    private VodVideoInfo savedVideoInfo;
    /**
     * Gates reuse of backPlayer on the non-shared path. When a pooled player is taken, needRelease
     * is set to its negation, so a true value keeps release() from releasing that player.
     */
    private boolean useBackView;
    /**
     * When non-null, createPlayer takes the shared path. savePlayer sets it; it is cleared when
     * backPlayer is consumed or released.
     */
    private ShareKey shareInfo;

    /**
     * 构造时间
     */
    public long createTime;
    /**
     * This and videoUrlEndTime bracket the most recent setVideoUrl call, including the forward to
     * a bound player. prepareAndReport reports them as the control receive and update times.
     */
    public long videoUrlStartTime;
    public long videoUrlEndTime;
    /**
     * Defaults to true and is forwarded through the player's setPlayAfterPrepare.
     */
    private boolean autoPlayAfterSeek;

    /**
     * Defaults are assigned first so a player built later receives them through
     * applyPlayerSettings. createTime stamps construction and is later reported as the
     * request-player time.
     */
    public MTVodBusinessView(@NonNull Context context, @NonNull VodBusinessConfig config) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, false, "db83a7ae2ba07f529eb6c3755d69c35a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, false, "db83a7ae2ba07f529eb6c3755d69c35a");
            return;
        }
        volume = 1f;
        loop = true;
        rate = 1.f;
        displayMode = 0;
        pendingParams = new ArrayList<>();
        needRelease = true;
        autoPlayAfterSeek = true;
        createTime = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        this.config = config;
        // The returned instance is discarded; only the call itself has any effect here.
        BusinessConfig.getInstance();
        logDebug("MTVodBusinessView construct mMTVodBusinessConfig = " + this.config);
        // Initialised with the context that was passed in, not appContext.
        PlayControlConfig.getInstance().init(context);
    }

    /**
     * Uses VIDEO as the media type.
     */
    public void setVideoUrl(VodVideoInfo videoInfo) {
        if (PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, false, "6505890c196d7b2f92b287e8d838dc71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, false, "6505890c196d7b2f92b287e8d838dc71");
            return;
        }
        setVideoUrl(videoInfo, VideoPlayer.MediaType2.VIDEO);
    }

    /**
     * 设置预加载标记
     */
    public void setBusinessPlayConfig(PreloadFlag playConfig) {
        // Stored so that play() can hand it to whichever player is bound at that point. A player
        // already bound receives it immediately as well.
        if (PatchProxy.isSupport(new Object[]{playConfig}, this, changeQuickRedirect, false, "db6e82f6ae6090cf59e27d7e2f11a2c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playConfig}, this, changeQuickRedirect, false, "db6e82f6ae6090cf59e27d7e2f11a2c8");
            return;
        }
        this.playConfig = playConfig;
        if (this.player != null) {
            this.player.setPlayChecker(playConfig);
        }
    }

    /**
     * The info and type are stored even when no player is bound, so applyPlayerSettings(true) can
     * later give them to a newly built player.
     */
    public void setVideoUrl(VodVideoInfo videoInfo, VideoPlayer.MediaType2 mediaType2) {
        if (PatchProxy.isSupport(new Object[]{videoInfo, mediaType2}, this, changeQuickRedirect, false, "3141e2bbd8b9a07e2c33db47a2f241b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo, mediaType2}, this, changeQuickRedirect, false, "3141e2bbd8b9a07e2c33db47a2f241b3");
            return;
        }
        // Stamped before and after the store and forward, so the reported span includes the
        // player's setVideoInfo.
        videoUrlStartTime = System.currentTimeMillis();
        this.videoInfo = videoInfo;
        this.videoType = mediaType2;
        if (this.player != null) {
            this.player.setVideoInfo(videoInfo, mediaType2);
        }
        videoUrlEndTime = System.currentTimeMillis();
    }

    /**
     * 初始化播放器
     */
    public int prepare() {
        // Creates or reuses a player first, so player is non-null afterwards. It calls
        // player.prepare() only when the status is 0. Any other status, for example a reused
        // player whose status is not 0, returns 0 without preparing again.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb15a872cdd71bf4f645f35274627b70", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb15a872cdd71bf4f645f35274627b70");
        }
        // Timing starts here so the request-prepare tag covers player selection and the report
        // step.
        long start = System.currentTimeMillis();
        prepareAndReport();
        reportTime("MTVOD_P_B_REQUEST_PREPARE_TIME", start);

        if (player.getStatus() != 0) {
            return 0;
        }
        logDebug("prepare");
        return player.prepare();
    }

    /**
     * Returns true when an existing player with a status other than 0 was kept, which tells
     * prepareAndReport to bind it to this view again. A newly built player returns false because
     * it is bound here. Lookup order is the pool entry for the video id, then the shared or saved
     * player, then a new instance.
     */
    private boolean createPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f4ef0d8c070e0800a12c18709aa9e0e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f4ef0d8c070e0800a12c18709aa9e0e");
        }
        // The pool is only queried when a video is set; the player it returns is held only as a
        // VideoPlayer until the type check below.
        VideoPlayer cachePlayer = videoInfo == null ? null : PlayerCachePool.getInstance().takePlayer(videoInfo.getVideoId());//通用播放器缓存池中的播放器
        // An already bound player wins over the pool. The pooled one is released and dropped, so
        // control falls to the shared or back lookup, which returns the bound player unchanged.
        if (player != null) {
            if (cachePlayer != null) {//已经存在player ，但是不用 直接释放
                cachePlayer.release();
                cachePlayer = null;
            }
        }
        if (cachePlayer instanceof MTVodBusinessPlayer) {//使用上个播放器
            logDebug("createPlayer: user cache");
            this.player = (MTVodBusinessPlayer) cachePlayer;
            // A pooled player is released by this view's release() only when useBackView is false.
            needRelease = !useBackView;
            //需要更新到前一个播放器，包括listener
            applyPlayerSettings(false);
        } else {
            // Only reached when no pooled MTVodBusinessPlayer was taken. Both helpers return the
            // current player field, possibly null.
            if (shareInfo != null) {//播放器共享模式
                player = tryUseSharedPlayer();
            } else {//播放器非共享模式
                player = tryUseBackPlayer();
            }
        }
        // A new player is bound before settings are applied. applyPlayerSettings(true) also pushes
        // videoInfo and videoType to it.
        if (player == null) {
            logDebug("createPlayer: new MTVodBusinessPlayer");
            this.player = new MTVodBusinessPlayer(appContext, config);
            player.bindView(this);
            applyPlayerSettings(true);
            return false;
        } else {
            // A kept player with status 0 returns false, so it is not bound again.
            return player.getStatus() != 0;
        }
    }

    /**
     * Swaps in backPlayer when the share key is valid, a player was saved, and both video ids are
     * non-null and equal. For example, saved id "a" with backPlayer on "a" is reused, while
     * backPlayer on "b" is released. In both cases backPlayer and shareInfo are cleared, so a
     * saved player is consumed once. With an invalid key both are kept, and player, possibly null,
     * is returned.
     */
    private MTVodBusinessPlayer tryUseSharedPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "746de5be4e7afc41edd343d341bd743d", 4611686018427387904L)) {
            return (MTVodBusinessPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "746de5be4e7afc41edd343d341bd743d");
        }
        if (shareInfo != null && shareInfo.isValid()) {
            if (backPlayer != null) {
                VodVideoInfo info = backPlayer.getVideoInfo();
                if (info != null && savedVideoInfo != null && TextUtils.equals(info.getVideoId(), savedVideoInfo.getVideoId())) {
                    logDebug("createPlayer: use backView");
                    this.player = backPlayer;
                    //需要更新到前一个播放器，包括listener
                    applyPlayerSettings(false);
                } else {
                    logDebug("createPlayer: not use backView ");
                    backPlayer.release();
                }
                // Cleared after either outcome, so a second createPlayer does not try the same
                // saved player again.
                backPlayer = null;
                shareInfo = null;
            }
        }
        return player;
    }

    /**
     * Non-shared counterpart of tryUseSharedPlayer. It is gated on useBackView instead of a valid
     * share key and clears only backPlayer. The id match rule is the same, and a mismatch releases
     * the saved player.
     */
    private MTVodBusinessPlayer tryUseBackPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91483142c221de2e611cd9c496d0b73b", 4611686018427387904L)) {
            return (MTVodBusinessPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91483142c221de2e611cd9c496d0b73b");
        }
        if (useBackView) {
            if (backPlayer != null) {
                VodVideoInfo info = backPlayer.getVideoInfo();
                if (info != null && savedVideoInfo != null && TextUtils.equals(info.getVideoId(), savedVideoInfo.getVideoId())) {
                    logDebug("createPlayer: use backView");
                    this.player = backPlayer;
                    //需要更新到前一个播放器，包括listener
                    applyPlayerSettings(false);
                } else {
                    logDebug("createPlayer: not use backView ");
                    backPlayer.release();
                }
                backPlayer = null;
            }
        }
        return player;
    }

    /**
     * Replays cached state through the public setters. Because player is already assigned, each
     * setter stores its value again and forwards it. Only a new player needs setVideoUrl; a reused
     * one keeps its video. Listener fields that are null are forwarded as null too.
     */
    private void applyPlayerSettings(boolean isNewPlayer) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNewPlayer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4efc27856843c6871b6c9f9a94763463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNewPlayer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4efc27856843c6871b6c9f9a94763463");
            return;
        }
        if (isNewPlayer) {
            setVideoUrl(videoInfo, videoType);
        }
        // Mute is set before the explicit volume, and setMute itself reapplies the volume when
        // unmuted, so an unmuted player gets the stored volume.
        setPauseInBackground(pauseInBackground);
        setMute(mute);
        if (!mute) {
            setVolume(volume);
        }
        setLoop(loop);
        // setStartPosition forwards only positive values, so a zero start position leaves the
        // player's own value in place.
        setStartPosition(startPosition);
        setRate(rate);
        setDisplayMode(displayMode);
        setBackgroundOpaque(backgroundOpaque);
        setKeepLastFrame(keepLastFrame);
        setVideoBoardDisplay(videoBoardDisplay);
        setOnErrorListener(errorListener);
        setOnEventListener(eventListener);
        setOnProgressListener(progressListener);
        setOnStatusListener(statusListener);
        setOnVideoSizeChangedListener(videoSizeListener);
        setOnVolumeChangedListener(volumeListener);
        setOnNeedRefreshUrlWithReasonListener(refreshUrlListener);
        setAutoPlayAfterSeek(autoPlayAfterSeek);
    }

    /**
     * 装载View、播放器
     */
    private boolean prepareAndReport() {
        // Binds the view again for a kept player, flushes report maps queued while no player was
        // bound, then emits four timing tags against the underlying player. The tags are creation
        // end (stamped now), plus the request, control-receive and control-update times from the
        // stored stamps.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd9000274c0a6fb5c92f16c8165e17fe", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd9000274c0a6fb5c92f16c8165e17fe");
        }
        boolean playerReuse = createPlayer();
        if (playerReuse) {
            player.bindView(this);
        }
        // Must follow createPlayer, because flushPendingParams does nothing while player is null.
        flushPendingParams();
        long start = System.currentTimeMillis();
        ReportController reportController = ReportManager.getInstance();
        if (reportController != null && player != null) {
            reportController.reportTime(player.getPlayer(), "MTVOD_P_B_CREATE_PLAYER_END_TIME", start);
            reportController.reportTime(player.getPlayer(), "MTVOD_P_B_REQUEST_PLAYER_TIME", createTime);
            // 需要控制setVideoInfo的时间
            reportController.reportTime(player.getPlayer(), "MTVOD_P_B_CONTROL_RECEIVE_TIME", videoUrlStartTime);
            reportController.reportTime(player.getPlayer(), "MTVOD_P_B_CONTROL_UPDATE_TIME", videoUrlEndTime);
        }
        return playerReuse;
    }

    /**
     * Fires event 4001 to the stored event listener before a player is chosen. It then creates or
     * reuses a player, reports the request-play time, and hands over playConfig on every call,
     * because a reused or new player may not have it. playConfig may be null if
     * setBusinessPlayConfig was never called.
     */
    public int play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f9ebe619bbfcc63d34f971b8a9ddf4e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f9ebe619bbfcc63d34f971b8a9ddf4e");
        }
        long start = System.currentTimeMillis();
        dispatchEvent(4001, new Bundle());
        prepareAndReport();
        reportTime("MTVOD_P_B_REQUEST_PLAY_TIME", start);
        player.setPlayChecker(playConfig);
        return player.play();
    }

    /**
     * Nothing is reported when ReportManager returns null or no player is bound.
     */
    private void reportTime(String tagName, long start) {
        if (PatchProxy.isSupport(new Object[]{tagName, new Long(start)}, this, changeQuickRedirect, false, "b45811a4943b30ef0f0b0aabe0dd26f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tagName, new Long(start)}, this, changeQuickRedirect, false, "b45811a4943b30ef0f0b0aabe0dd26f4");
            return;
        }
        ReportController reportController = ReportManager.getInstance();
        if (reportController != null && player != null) {
            reportController.reportTime(player.getPlayer(), tagName, start);
        }
    }

    /**
     * Delivered straight to the stored listener, not through the player, so it works before any
     * player exists.
     */
    private void dispatchEvent(int event, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event), bundle}, this, changeQuickRedirect, false, "12f5d3b62e5143759bd6af2124be23fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event), bundle}, this, changeQuickRedirect, false, "12f5d3b62e5143759bd6af2124be23fa");
            return;
        }
        if (this.eventListener != null) {
            eventListener.onEvent(event, bundle);
        }
    }

    /**
     * Does nothing when no player is bound, including right after savePlayer.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d64226650a994e97ba03865851ae81af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d64226650a994e97ba03865851ae81af");
            return;
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Both video infos are cleared before the reset. A later createPlayer then skips the pool
     * lookup, and a saved player checked for reuse fails the id match and is released. The reset
     * player stays bound.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e8f43cd8907756b4f77936afcbdd6ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e8f43cd8907756b4f77936afcbdd6ef");
            return;
        }
        clearVideoInfo();
        if (player != null) {
            player.reset();
        }
    }

    private void clearVideoInfo() {
        savedVideoInfo = null;
        videoInfo = null;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29eb7e0785458c2395a0b7af3154d718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29eb7e0785458c2395a0b7af3154d718");
            return;
        }
        // Saved and pooled players are dropped in both branches. The bound player is released only
        // when needRelease is true, which does not hold for a player taken from the pool while
        // useBackView is set.
        if (player == null) {
            logDebug("release : mSaveCachePlayer = " + cachePlayerSaved);
            releaseCachePlayer();
        } else {
            logDebug("release : mSaveCachePlayer = " + cachePlayerSaved + "  -- mNeedRelease = " + needRelease);
            releaseCachePlayer();
            if (needRelease) {
                //释放player
                player.release();
                releaseViews();
            }
        }

    }

    /**
     * Acts only after a successful savePlayer. It drops the pool entry for the current video id
     * and releases backPlayer. After stop() videoInfo is null, so no pool entry is removed.
     */
    private void releaseCachePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42223a6cad62d4b1e0bbb995fe92c45f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42223a6cad62d4b1e0bbb995fe92c45f");
            return;
        }
        if (cachePlayerSaved) {
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoId())) {
                PlayerCachePool.getInstance().removePlayer(videoInfo.getVideoId());
            }
            if (backPlayer != null) {
                backPlayer.release();
                // shareInfo is cleared together with backPlayer, so the next createPlayer takes
                // the non-shared path. cachePlayerSaved itself stays true.
                shareInfo = null;
                backPlayer = null;
            }
        }
    }

    /**
     * Nulls player and six listener fields, so a later applyPlayerSettings does not reattach those
     * listeners. It then detaches this view from a ViewGroup parent, and any exception from the
     * removal is swallowed.
     */
    private void releaseViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f504fa5049aac293d0ba9bb0382ec6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f504fa5049aac293d0ba9bb0382ec6f2");
            return;
        }
        errorListener = null;
        eventListener = null;
        progressListener = null;
        statusListener = null;
        videoSizeListener = null;
        volumeListener = null;
        player = null;
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(MTVodBusinessView.this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports false when no player is bound.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14d3dc7fece81fbf992be0e7c916c20c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14d3dc7fece81fbf992be0e7c916c20c");
        }
        return player == null ? false : player.isPlaying();
    }

    /**
     * The position is not stored, so a seek made while no player is bound is lost.
     */
    public void seekTo(long pos) {
        if (PatchProxy.isSupport(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, "b2bd58f71a23a2aa94e2302ac579974c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pos)}, this, changeQuickRedirect, false, "b2bd58f71a23a2aa94e2302ac579974c");
            return;
        }
        if (player != null) {
            player.seekTo(pos);
        }
    }

    /**
     * Unmuting reapplies the stored volume before the mute flag reaches the player. Muting leaves
     * the stored volume untouched, so it comes back on unmute.
     */
    public void setMute(boolean mute) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f18f1dab6df0068a5ce47d2421768256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f18f1dab6df0068a5ce47d2421768256");
            return;
        }
        this.mute = mute;
        if (!mute) {
            setVolume(volume);
        }
        if (player != null) {
            player.setMute(mute);
        }
    }

    /**
     * The value is stored and forwarded as given, so a later player receives the same volume
     * through applyPlayerSettings.
     */
    public void setVolume(@FloatRange(from = 0d, to = 1d) float volume) {
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "6a496ce92cef29bd4867eb73ddb5f60c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "6a496ce92cef29bd4867eb73ddb5f60c");
            return;
        }
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Defaults to true, so looping is on unless turned off.
     */
    public void setLoop(boolean loop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d90d6a12ea9b7ec55970082b2383a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d90d6a12ea9b7ec55970082b2383a0e");
            return;
        }
        this.loop = loop;
        if (player != null) {
            player.setLoop(loop);
        }
    }

    public boolean isBuffering() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8409a2f888bc83b974cd7a2a551b74b9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8409a2f888bc83b974cd7a2a551b74b9");
        }
        return player == null ? false : player.isPrepared();
    }

    /**
     * Always stored, but forwarded only when positive, narrowed to int. For example, 5000 is sent
     * as 5000, while 0 or a negative value sends nothing.
     */
    public void setStartPosition(long startPosition) {
        if (PatchProxy.isSupport(new Object[]{new Long(startPosition)}, this, changeQuickRedirect, false, "60b65133525979e534d5af14d42054a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startPosition)}, this, changeQuickRedirect, false, "60b65133525979e534d5af14d42054a1");
            return;
        }
        this.startPosition = startPosition;
        if (player != null && startPosition > 0) {
            player.setStartPosition((int) startPosition);
        }

    }

    /**
     * getRate reads from the player, so before binding it returns -1 even though this stored value
     * defaults to 1.
     */
    public void setRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "3e113e772acd8f1781187e5751d6d6fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, "3e113e772acd8f1781187e5751d6d6fb");
            return;
        }
        this.rate = rate;
        if (player != null) {
            player.setRate(rate);
        }

    }

    /**
     * Stored as given; 0 is the constructor default.
     */
    public void setDisplayMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "62e5edfffe3c37480eea7cd61560979d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, "62e5edfffe3c37480eea7cd61560979d");
            return;
        }
        this.displayMode = mode;
        if (player != null) {
            player.setDisplayMode(mode);
        }

    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setBackgroundOpaque(boolean isOpaque) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b0e63c937d2df4ebc407db7d8523219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b0e63c937d2df4ebc407db7d8523219");
            return;
        }
        this.backgroundOpaque = isOpaque;
        if (player != null) {
            player.setBackgroundOpaque(isOpaque);
        }

    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7eade7ef54091e275520ace9dd4da3d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7eade7ef54091e275520ace9dd4da3d2");
            return;
        }
        this.keepLastFrame = keepLastFrame;
        if (player != null) {
            player.setKeepLastFrame(keepLastFrame);
        }

    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setVideoBoardDisplay(boolean display) {
        if (PatchProxy.isSupport(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c794f846d4ee07a1f7f9abb0aaa8965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c794f846d4ee07a1f7f9abb0aaa8965");
            return;
        }
        this.videoBoardDisplay = display;
        if (player != null) {
            player.setVideoBoardDisplay(display);
        }
    }

    /**
     * Replayed first among the settings in applyPlayerSettings.
     */
    public void setPauseInBackground(boolean isPause) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b82e436008d5edcce1c9461766bb18f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b82e436008d5edcce1c9461766bb18f3");
            return;
        }
        this.pauseInBackground = isPause;
        if (player != null) {
            player.setPauseInBackground(isPause);
        }
    }

    /**
     * Sends each queued map to player.reportLive in list order, then swaps in a new list instead
     * of clearing the old one. It returns early when no player is bound or nothing is queued,
     * leaving the queue for the next prepare or play.
     */
    private synchronized void flushPendingParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d80470b80376876be68a1c38c4ead2c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d80470b80376876be68a1c38c4ead2c3");
            return;
        }
        if (player == null || pendingParams == null || pendingParams.size() <= 0) {
            return;
        }
        for (Map<String, Object> map : pendingParams) {
            player.reportLive(map);
        }
        pendingParams = new ArrayList<>();
    }


    @Override
    public int getStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b1c7de28e7f127c249dc22509672a00", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b1c7de28e7f127c249dc22509672a00");
        }
        //优先返回后备播放器的状态
        if (backPlayer != null) {
            return backPlayer.getStatus();
        }
        // After a saved player, a pooled player for the current video id takes precedence over the
        // bound one. Any Throwable from that lookup falls through to the bound player, and with no
        // player at all the result is -1.
        try {
            if (videoInfo != null) {
                VideoPlayer videoPlayer = PlayerCachePool.getInstance().peekPlayer(videoInfo.getVideoId());
                if (videoPlayer != null) {
                    return videoPlayer.getStatus();
                }
            }
        } catch (Throwable mantryExpection) {

        }

        return player == null ? -1 : player.getStatus();
    }

    /**
     * Returns 0 when no player is bound.
     */
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a723fad5b7838b700d9e7b7f3351dc", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a723fad5b7838b700d9e7b7f3351dc");
        }
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Returns -1 when no player is bound, rather than the cached rate.
     */
    public float getRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bd329f1405fc51a21ca2a7d90a1332d", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bd329f1405fc51a21ca2a7d90a1332d");
        }
        return player == null ? -1f : player.getRate();
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9c8b1ad82e98d9a4c362842057b049e", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9c8b1ad82e98d9a4c362842057b049e");
        }
        return player == null ? 0 : player.getBufferedTime();
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd0a3fa1eb0bd57361db2114e652e95e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd0a3fa1eb0bd57361db2114e652e95e");
            return;
        }
        if (player != null) {
            player.releaseSurface();
        }
    }

    /**
     * Requires videoInfo with a non-empty id and a bound player; otherwise it only logs and
     * returns. It moves the player into backPlayer, tags it with the share key, copies the video
     * info and clears player. Setters called afterwards only store their values until the next
     * prepare or play binds a player. cachePlayerSaved stays true from here on.
     */
    public void savePlayer(ShareKey shareInfo) {
        if (PatchProxy.isSupport(new Object[]{shareInfo}, this, changeQuickRedirect, false, "504f58784e362cafd10ffaa8c3867639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareInfo}, this, changeQuickRedirect, false, "504f58784e362cafd10ffaa8c3867639");
            return;
        }
        logDebug("savePlayer " + shareInfo);
        if (videoInfo == null) {
            logDebug("savePlayer: failed mMTVBVideoInfo ==null");
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getVideoId())) {
            logDebug("savePlayer: failed videoId ==null");
            return;
        }
        if (player == null) {
            logDebug("savePlayer: failed mMTVodPlayer ==null");
            return;
        }
        //保存播放器
        this.backPlayer = player;
        this.shareInfo = shareInfo;
        player.setShareKey(this.shareInfo);
        this.savedVideoInfo = videoInfo;
        this.cachePlayerSaved = true;
        this.player = null;
    }

    /**
     * Stored for replay; the player receives it through setPlayAfterPrepare.
     */
    public void setAutoPlayAfterSeek(boolean isAutoPlayAfterSeek) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAutoPlayAfterSeek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68f5f8764c0a8ab67568ecfc9df88ed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAutoPlayAfterSeek ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "68f5f8764c0a8ab67568ecfc9df88ed5");
            return;
        }
        this.autoPlayAfterSeek = isAutoPlayAfterSeek;
        if (player != null) {
            player.setPlayAfterPrepare(isAutoPlayAfterSeek);
        }
    }

    /**
     * Stored so a later player gets it through applyPlayerSettings, and forwarded now if a player
     * is bound.
     */
    public void setOnVolumeChangedListener(VideoPlayer.VolumeListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "b0a10ae4b3c881f1e86fdb95986f5336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "b0a10ae4b3c881f1e86fdb95986f5336");
            return;
        }
        this.volumeListener = l;
        if (player != null) {
            player.setVolumeListener(l);
        }

    }

    /**
     * Nulled by releaseViews, so it is not carried over after a full release.
     */
    public void setOnErrorListener(VideoPlayer.ErrorListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "fe15f4b3411d6245e45cea0eefde17c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "fe15f4b3411d6245e45cea0eefde17c1");
            return;
        }
        this.errorListener = l;
        if (player != null) {
            player.setErrorListener(l);
        }

    }

    /**
     * Also used directly by dispatchEvent, so it receives events raised before any player exists.
     */
    public void setOnEventListener(VideoPlayer.EventListener2 l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "d911a13b7e489014c3aebd1623c3bec5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "d911a13b7e489014c3aebd1623c3bec5");
            return;
        }
        this.eventListener = l;
        if (player != null) {
            player.setPlayListener(l);
        }

    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setOnProgressListener(VideoPlayer.ProgressListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "c411e25bf97cbdf564777aa8e213db6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "c411e25bf97cbdf564777aa8e213db6c");
            return;
        }
        this.progressListener = l;
        if (player != null) {
            player.setProgressListener(l);
        }
    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setOnStatusListener(VideoPlayer.StateListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "942d1c696ea28606c790ec0106aa3256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "942d1c696ea28606c790ec0106aa3256");
            return;
        }
        this.statusListener = l;
        if (player != null) {
            player.setStateListener(l);
        }
    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setOnNeedRefreshUrlWithReasonListener(VideoPlayer.RefreshUrlListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "75ba1c34b313e0b20dd2ec32a18dd27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "75ba1c34b313e0b20dd2ec32a18dd27f");
            return;
        }
        this.refreshUrlListener = l;
        if (player != null) {
            player.setRefreshUrlListener(l);
        }
    }

    /**
     * Not stored, so the value is lost when no player is bound, and a later player does not
     * receive it.
     */
    public void setStartLoadTime(long startLoadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startLoadTime)}, this, changeQuickRedirect, false, "6397f932f74ecec6c1bd113385279c8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startLoadTime)}, this, changeQuickRedirect, false, "6397f932f74ecec6c1bd113385279c8d");
            return;
        }
        if (player != null) {
            player.seekWithSync(startLoadTime);
        }
    }

    /**
     * Stored for replay, and forwarded at once if a player is bound.
     */
    public void setOnVideoSizeChangedListener(VideoPlayer.VideoSizeListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "a06cae9cd59c536cd98bb4506ad3d0b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "a06cae9cd59c536cd98bb4506ad3d0b8");
            return;
        }
        this.videoSizeListener = l;
        if (player != null) {
            player.setSizeListener(l);
        }
    }

    /**
     * Returns null when no player is bound, including after savePlayer.
     */
    public Bitmap getVideoBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "490fa7071dfd5fb4cbd90d21bb50b02c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "490fa7071dfd5fb4cbd90d21bb50b02c");
        }
        if (player != null) {
            return player.getScreenshot();
        }
        return null;
    }

    /**
     * The view's hashCode is appended so log lines from different instances can be told apart.
     */
    private void logDebug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "186688c3b162bbac8c68f66b8480f3bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "186688c3b162bbac8c68f66b8480f3bb");
            return;
        }
        LogUtils2.log("MTVodBusinessView", msg + " hashCode:" + hashCode());
    }

    /**
     * Writes into the config object passed to the constructor, which is also handed to every
     * player built later. It does nothing when config is null.
     */
    public void setBusinessId(String businessId) {
        if (PatchProxy.isSupport(new Object[]{businessId}, this, changeQuickRedirect, false, "b263219bf96a2f59fd917999ef06effd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessId}, this, changeQuickRedirect, false, "b263219bf96a2f59fd917999ef06effd");
            return;
        }
        if (config != null) {
            config.setBusinessId(businessId);
        }
    }

    /**
     * Not cached, so the extras reach only a player bound at the time of the call and are not
     * replayed.
     */
    public void setCommonExtras(Map<String, String> extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "f718ecd19877dbf2f746b96606e64871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "f718ecd19877dbf2f746b96606e64871");
            return;
        }
        if (player != null) {
            player.setPlayParams(extras);
        }
    }
}

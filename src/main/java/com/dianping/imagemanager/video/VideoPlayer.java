/*
 * Plays one video path through MediaPlayer onto a TextureView that this FrameLayout creates,
 * keeping the actual player state beside a requested target state so that start, pause and seek
 * calls made before preparation take effect once the player reports prepared. Preparation needs
 * both a path and a SurfaceTexture: setVideoPath or resume starts it, and when the texture is not
 * ready yet, the view's availability callback starts it again. The internal MediaPlayer and
 * TextureView listeners update shared fields, reapply the scaling matrix and then forward to the
 * optional listeners stored by the setters. All instances share one static set of unmuted players
 * that decides whether audio focus is requested or abandoned. A-B repeating uses a CountDownTimer
 * that is rebuilt after each prepare and seek. Most methods first ask PatchProxy.isSupport and,
 * when it answers true, hand the call to PatchProxy.accessDispatch instead of running their own
 * body.
 */
package com.dianping.imagemanager.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dianping.imagemanager.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * getDuration is the VideoDurationProvider method; it reports -1 until a player has been prepared.
 */
public class VideoPlayer extends FrameLayout implements VideoDurationProvider {
    /**
     * Static redirect object passed to each PatchProxy call in this class's methods; each
     * anonymous listener and the handler declare their own instance field of the same name and
     * pass that instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag used for every Logger2 call in this class.
     */
    private String tag = "VideoPlayer";
    /**
     * Passed to ScaleMatrixCalculator on every transform update, so a change needs
     * updateTextureTransform to run again before it shows.
     */
    private VideoScaleType scaleType = VideoScaleType.FIT_CENTER;
    /**
     * Applied to each newly created MediaPlayer; setABRepeating forces it to false so later
     * players stop looping.
     */
    private boolean looping = true;
    /**
     * Starts true, so playback is silent until setMute(false); the volume of a newly prepared
     * player is only written when start() calls applyVolume.
     */
    private boolean muted = true;
    /**
     * When true, a muted player stays in unmutedPlayers, so this view keeps audio focus held while
     * silent.
     */
    private boolean ignoreAudioFocus = false;
    /**
     * When false, updateKeepScreenOn always sends 0 and the view's keep-screen-on flag is cleared.
     */
    private boolean keepScreenOn = true;
    /**
     * Created lazily by ensureTextureView, then removed and set to null by releaseSurface.
     */
    private TextureView textureView;
    /**
     * Holds the last non-null path from setVideoPath; a null path leaves it unchanged.
     */
    private String videoPath;
    /**
     * Filled lazily by getAudioManager from the application context.
     */
    public AudioManager audioManager;

    /**
     * isInPlaybackState counts PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as states in which
     * the player may be queried and controlled.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int playerState = STATE_IDLE;   // 真实状态
    private int targetState = STATE_IDLE;  // 用户期望的状态

    /**
     * Wraps surfaceTexture; it is created once in prepareMediaPlayer and handed to every new
     * MediaPlayer until releaseSurface drops it.
     */
    private Surface surface = null;
    /**
     * The first texture the view delivers; it is kept through a destroy and re-attached to the
     * view when the texture becomes available again.
     */
    private SurfaceTexture surfaceTexture = null;
    /**
     * Null whenever no player exists; every access to it is guarded by a null check or by
     * isInPlaybackState.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Listeners set by callers; each internal listener does its own bookkeeping first and then
     * forwards to these.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * At most one timer runs at a time, because createAbRepeatTimer cancels the previous one
     * before making a new one.
     */
    public CountDownTimer abRepeatTimer;

    private TextureView.SurfaceTextureListener surfaceTextureListener;

    /**
     * Read from prepareMediaPlayer, onPrepared, the seek-complete callback and the timer; set only
     * by setABRepeating.
     */
    private volatile boolean abRepeating = false;
    /**
     * Both bounds are in milliseconds; createAbRepeatTimer can lower the end to the media
     * duration.
     */
    private int abRepeatStart = 0;
    private int abRepeatEnd = 0;

    /**
     * Position captured when the texture is destroyed; it is reset to 0 when a texture becomes
     * available.
     */
    private int savedPosition = 0;

    /**
     * Stays 0 while the size is unknown; it is re-read from the player on prepare, on size change
     * and in setVideoScaleType.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * -1 means no seek is pending; any value of 0 or more is sought in onPrepared, and
     * setVideoPath sets 0 so a new source starts at the beginning.
     */
    private int pendingSeekPosition;

    /**
     * 0 means no session has been allocated; once set, every new MediaPlayer reuses it, so the id
     * stays the same across re-creation.
     */
    private int audioSessionId;

    /**
     * Last percentage reported by the buffering callback; it is reset to 0 for each new player.
     */
    private int bufferPercentage;

    /**
     * Scratch rectangles reused on every transform update; videoDisplayRect is the instance
     * returned by getVideoDisplayRect.
     */
    private Rect viewRect = new Rect();
    private Rect videoDisplayRect = new Rect();
    private RectF viewRectF = new RectF();
    private RectF transformedRectF = new RectF();

    /**
     * Static, so it is shared by every VideoPlayer in the process; it holds each instance that
     * currently has audible volume or that is muted with ignoreAudioFocus set.
     */
    private static Set unmutedPlayers = new HashSet();

    /**
     * Only a Context constructor is declared, so the view can be built in code but not inflated
     * from XML with attributes.
     */
    public VideoPlayer(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "db4c6829e0361f080487298af4e6881a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "db4c6829e0361f080487298af4e6881a");
            return;
        }

        resetState();
    }

    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67664422f1b93991c0bf8ce4d1283405", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67664422f1b93991c0bf8ce4d1283405");
            return;
        }
        // Clears only the cached size and both states; the player, surface and listeners stay
        // untouched.
        videoWidth = 0;
        videoHeight = 0;
        playerState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void ensureTextureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ce027a4c289ce2f2c988714f165259a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ce027a4c289ce2f2c988714f165259a");
            return;
        }
        // Registers internalSurfaceListener before adding the view, so the availability callback
        // that drives preparation reaches this class.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(internalSurfaceListener);
            addView(textureView);
        }
    }

    /**
     * 设置视频显示的模式。
     */
    public void setVideoScaleType(VideoScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "c9cae9e225239134edb1ebeed8abae08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "c9cae9e225239134edb1ebeed8abae08");
            return;
        }
        // The new mode is stored first; it is reapplied at once only when a player exists and
        // already knows its size, otherwise the next size or texture callback applies it.
        this.scaleType = scaleType;

        if (mediaPlayer != null) {
            // The size is re-read from the player because the cached fields may still be 0 before
            // onPrepared.
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                updateTextureTransform(videoWidth, videoHeight);
                if (surfaceTexture != null) {
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            }
        }
    }

    public void setVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "c5f84a6d853837dedae7bd5e8855ee97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "c5f84a6d853837dedae7bd5e8855ee97");
            return;
        }
        // Switching source drops the current player, Surface and TextureView. ensureTextureView then
        // creates a fresh view, and preparation waits for its texture to become available.
        releaseMediaPlayer(false);
        releaseSurface();
        // A null path only tears down the player and the view; nothing is prepared, and resume
        // would prepare the old path again.
        if (path != null) {
            videoPath = path;
            // A new source starts at 0 and gets a fresh allowance of two delayed retries.
            pendingSeekPosition = 0;
            retryCount = 0;
            // Returns early without a texture; the new TextureView's availability callback calls
            // prepareMediaPlayer again.
            prepareMediaPlayer();

            // Requests a layout so the newly added TextureView gets measured and can make its
            // texture available.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Releases the player and resets both states like releaseMediaPlayer(true), and also cancels
     * the A-B timer, but keeps the surface and TextureView so resume can prepare again on the same
     * texture.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8400194231b5c3ebba1e9109595d1d71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8400194231b5c3ebba1e9109595d1d71");
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            playerState = STATE_IDLE;
            targetState = STATE_IDLE;

            // Leaving the shared set before updateAudioFocus lets focus be abandoned when this was
            // the last audible player.
            unmutedPlayers.remove(this);
            updateAudioFocus();
        }

        // Runs even when no player exists, so idle states clear the keep-screen-on flag.
        updateKeepScreenOn();

        if (abRepeatTimer != null) {
            abRepeatTimer.cancel();
            abRepeatTimer = null;
        }
    }

    /**
     * Counts delayed retries after IllegalStateException; it is reset by setVideoPath and by
     * onPrepared.
     */
    public int retryCount = 0;

    /**
     * Builds and prepares a fresh MediaPlayer asynchronously; the outcome arrives in
     * internalPreparedListener or internalErrorListener.
     */
    private void prepareMediaPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c59f616b81b5f3a82d63d35dd54249d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c59f616b81b5f3a82d63d35dd54249d");
            return;
        }
        // The view is created first so that, when the texture is missing, its later availability
        // callback can restart this method.
        ensureTextureView();
        if (videoPath == null || surfaceTexture == null) {
            return;
        }

        // The Surface is made once per texture and reused, because releaseMediaPlayer below does
        // not touch it.
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
        // The old player is dropped with releaseTargetState false, so a start() requested before
        // this call still takes effect after preparation.
        releaseMediaPlayer(false);

        try {
            mediaPlayer = new MediaPlayer();
            // Reusing the stored session keeps the same id across players; the first player's id
            // is recorded otherwise.
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }

            mediaPlayer.setLooping(looping);

            // The player is not in a playback state here, so seekTo only stores abRepeatStart as
            // the pending seek for onPrepared; the call also turns looping off on the new player.
            if (abRepeating) {
                seekToAbStart();
            }

            // All listeners are set before prepareAsync so no callback from preparation can be
            // missed.
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);

            bufferPercentage = 0;


            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            playerState = STATE_PREPARING;
        } catch (IOException ex) {
            // Both states become ERROR before the internal error listener runs; it forwards to
            // errorListener with the player instance that failed to open.
            Logger2.log(tag, "Unable to open content: " + videoPath, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Logger2.log(tag, "Unable to open content: " + videoPath, ex);
            playerState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalStateException ise) {
            Logger2.log(tag, "Unable to open content: " + videoPath, ise);
            // Example: retryCount 0 and 1 each schedule one more attempt 300 ms later, and a third
            // IllegalStateException marks the error, so one call can lead to at most two extra
            // attempts.
            if (retryCount < 2) {
                retryCount++;
                postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b77847cef865abc2066c52aacc109e0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b77847cef865abc2066c52aacc109e0");
                            return;
                        }
                        // The retry goes through the whole method again, including the texture
                        // check and the release of the partly set-up player.
                        prepareMediaPlayer();
                    }
                }, 300);
            } else {
                Logger2.log(tag, "Unable to open content: " + videoPath, ise);
                playerState = STATE_ERROR;
                targetState = STATE_ERROR;
                internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Scales the TextureView content to the current view size and scaleType, and records where the
     * video lands inside the view.
     */
    private void updateTextureTransform(int videoWidth, int videoHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, "6c145ec85dc5f6ecfa01b74c56bcce55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, "6c145ec85dc5f6ecfa01b74c56bcce55");
            return;
        }
        // Skips the work while the video size is unknown, for example when the texture becomes
        // available before onPrepared.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        // View and video dimensions are both in pixels; the view's size comes from its last
        // layout.
        VideoSize viewSize = new VideoSize(getWidth(), getHeight());
        VideoSize videoSize = new VideoSize(videoWidth, videoHeight);

        ScaleMatrixCalculator matrixCalculator = new ScaleMatrixCalculator(viewSize, videoSize);
        // A null matrix leaves both the view transform and videoDisplayRect as they were.
        Matrix max = matrixCalculator.calculate(scaleType);

        if (max != null) {
            textureView.setTransform(max);

            // The view bounds are mapped through the same matrix; for example, a matrix that
            // scales y by 0.5 about the centre maps a 1080x1920 view to 0,480,1080,1440, which is
            // rounded into videoDisplayRect.
            viewRect.set(0, 0, getWidth(), getHeight());
            viewRectF.set(viewRect);
            max.mapRect(transformedRectF, viewRectF);
            transformedRectF.round(videoDisplayRect);
        }

    }

    /**
     * The setters only store the reference; forwarding happens in the matching internal listener,
     * so a listener set during playback only sees later callbacks.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * This listener gets each TextureView callback after this class has handled it.
     */
    public void setOnSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Returns the position captured at the last texture destroy, or 0 once a texture has become
     * available again.
     */
    public int getSavedPositionWhenSurfaceDestroy() {
        return savedPosition;
    }

    /**
     * With releaseTargetState false, the requested state survives so a re-created player can act
     * on it after preparing.
     */
    private void releaseMediaPlayer(boolean releaseTargetState) {
        if (PatchProxy.isSupport(new Object[]{new Byte(releaseTargetState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a47b7f93b58cd92e538ab6d40c4eb4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(releaseTargetState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0a47b7f93b58cd92e538ab6d40c4eb4f");
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = STATE_IDLE;
            if (releaseTargetState) {
                targetState = STATE_IDLE;
            }

            // The player is gone, so it leaves the shared unmuted set and focus is re-evaluated
            // for the remaining players.
            unmutedPlayers.remove(this);
            updateAudioFocus();
        }

        updateKeepScreenOn();
    }

    /**
     * Frees the Surface first, then the texture and the TextureView, so a later prepare has to
     * wait for a new view's texture.
     */
    private void releaseSurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c5d4662cf7fe0b5f9f124083a4bf72f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c5d4662cf7fe0b5f9f124083a4bf72f");
            return;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // When a TextureView still holds the texture, it is dropped without release() and the view
        // releases it on removal. An explicit release happens when the texture is held with no view
        // or the view no longer has it.
        if (textureView != null) {
            if (surfaceTexture != null && !textureView.isAvailable()) {
                surfaceTexture.release();
            }
            surfaceTexture = null;
            // Once the view is removed and set to null, ensureTextureView will build a new one on
            // the next prepare.
            removeView(textureView);
            textureView = null;
        } else if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Unlike release, this also removes the TextureView and its texture; the A-B timer is not
     * touched here.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50eb41dfb45f1c767f0e4135d696772f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50eb41dfb45f1c767f0e4135d696772f");
            return;
        }
        releaseMediaPlayer(true);
        releaseSurface();
    }

    /**
     * Before preparation only the target is recorded, and onPrepared calls start again when it
     * sees STATE_PLAYING.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0498e1a522e5d54df204d523fcf6b52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0498e1a522e5d54df204d523fcf6b52");
            return;
        }
        // Volume and focus are applied first, so playback never begins before the mute setting
        // reaches the player.
        applyVolume();

        if (isInPlaybackState()) {
            mediaPlayer.start();
            playerState = STATE_PLAYING;
        }
        // The target is set even when the player is not ready; updateKeepScreenOn then keeps the
        // screen on while preparing.
        targetState = STATE_PLAYING;

        updateKeepScreenOn();
    }

    /**
     * Pauses only a player that is actually playing; otherwise it only records the target, which
     * stops onPrepared from auto-starting.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae6ec9930dedf8ac7fc14d08780fa3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae6ec9930dedf8ac7fc14d08780fa3b8");
            return;
        }
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playerState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;

        updateKeepScreenOn();
    }

    /**
     * Does nothing while a player is in a playback state; otherwise it prepares again, which
     * returns early when no texture is available.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25391aaf4993fa615e1d7d9c2dac73a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25391aaf4993fa615e1d7d9c2dac73a5");
            return;
        }
        if (!isInPlaybackState()) {
            prepareMediaPlayer();
        }
    }

    @Override
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf609ae80a513d698efae77ba4ea4bd8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf609ae80a513d698efae77ba4ea4bd8")).intValue();
        }
        // Returns -1 while idle, preparing, in error or without a player.
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        return -1;
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72892b356f02bffc08e6018c2cb8449d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72892b356f02bffc08e6018c2cb8449d")).intValue();
        }
        return getPosition(false);
    }

    /**
     * Example: with no player and no Surface, getPosition(true) returns savedPosition, say 12000
     * ms taken at texture destroy, while getPosition(false) returns 0.
     */
    public int getPosition(boolean realPosition) {
        if (PatchProxy.isSupport(new Object[]{new Byte(realPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7bb5aa2a1c4f4aa2cd43246ef091f41d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(realPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7bb5aa2a1c4f4aa2cd43246ef091f41d")).intValue();
        }
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        if (realPosition && mediaPlayer == null) {
            if (surface == null) {
                return savedPosition;
            }
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, "b6e7d7a3f323a22e800612335d8a2b06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, "b6e7d7a3f323a22e800612335d8a2b06");
            return;
        }
        // A ready player seeks now and clears the pending value, so onPrepared does not seek a
        // second time.
        if (isInPlaybackState()) {
            Logger2.log(tag, "seek to " + msec);
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = -1;
        } else {
            // Otherwise the latest call wins, and onPrepared applies it.
            pendingSeekPosition = msec;
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bea045a7d543f8307ab5e4cf35ba8e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bea045a7d543f8307ab5e4cf35ba8e7")).booleanValue();
        }
        // The state check runs before isPlaying, so the player is never asked while idle or
        // preparing.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        // Reports 0 when no player exists, even though the last percentage is still stored.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playerState != STATE_ERROR &&
                playerState != STATE_IDLE &&
                playerState != STATE_PREPARING);
    }

    /**
     * With no session yet, a temporary MediaPlayer is created only to allocate an id and is then
     * released; prepareMediaPlayer later assigns that id to the real player.
     */
    public int getAudioSessionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d047b4d8499387906619aaf066fca52", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d047b4d8499387906619aaf066fca52")).intValue();
        }
        if (audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return audioSessionId;
    }

    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cf5044e4f67988735e22665ed3c8df03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cf5044e4f67988735e22665ed3c8df03");
            return;
        }
        // The flag is stored for future players and applied to the current one if it exists.
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Same as setMute(muted, false): a muted player gives up its share of audio focus.
     */
    public void setMute(boolean muted) {
        if (PatchProxy.isSupport(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72c0f5e558cd54c78d3835370185379d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "72c0f5e558cd54c78d3835370185379d");
        } else {
            setMute(muted, false);
        }
    }

    public void setMute(boolean muted, boolean ignoreAudioFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0), new Byte(ignoreAudioFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "259c68813a36af3cd326e0708e5623ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0), new Byte(ignoreAudioFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "259c68813a36af3cd326e0708e5623ff");
            return;
        }
        this.muted = muted;
        this.ignoreAudioFocus = ignoreAudioFocus;

        applyVolume();
    }

    /**
     * Example: muted with ignoreAudioFocus false removes this view from the set; muted with
     * ignoreAudioFocus true leaves it in, so focus is still held; unmuted always adds it.
     */
    private void applyVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ed7551da7c27987246cd354cbb5ac22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ed7551da7c27987246cd354cbb5ac22");
            return;
        }
        // With no player, the set is left as it is, but focus is still re-evaluated from the other
        // instances.
        if (mediaPlayer != null) {
            try {
                if (muted) {
                    if (!ignoreAudioFocus) {
                        unmutedPlayers.remove(this);
                    }
                    mediaPlayer.setVolume(0, 0);
                } else {
                    unmutedPlayers.add(this);
                    mediaPlayer.setVolume(1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updateAudioFocus();
    }

    /**
     * Requests transient focus on the music stream while any instance is in the shared set and
     * abandons it when the set is empty; the null listener means focus changes are not reported
     * back here.
     */
    private void updateAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bec2ba1b7eadeb3eed77a76f6cbfa5ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bec2ba1b7eadeb3eed77a76f6cbfa5ce");
            return;
        }
        try {
            // The request is repeated on every call while the set is non-empty, including when
            // this instance is not in it.
            if (unmutedPlayers.size() > 0) {
                getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                getAudioManager().abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AudioManager getAudioManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d68a04a59d00ed82b6bcfd6e8a56b4a", 4611686018427387904L)) {
            return (AudioManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d68a04a59d00ed82b6bcfd6e8a56b4a");
        }
        // The application context is used, so the stored manager does not depend on the view's
        // context.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Example: (2000, 5000) is accepted; (5000, 5000) and (-1, 3000) are rejected with a warning,
     * and the previous settings stay.
     */
    public void setABRepeating(int start, int end) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "e050fb2a9a1a07be54f1e6fa2dcb500a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(end)}, this, changeQuickRedirect, false, "e050fb2a9a1a07be54f1e6fa2dcb500a");
            return;
        }
        if (start < 0 || start >= end) {
            Logger2.warn(tag, "Invalid setABRepeating parameters!");
            return;
        }

        abRepeating = true;
        // Looping is cleared only in the stored flag here; the current player stops looping
        // through seekToAbStart.
        looping = false;

        abRepeatStart = start;
        abRepeatEnd = end;

        // Without a player, prepareMediaPlayer performs the first seek to the start point later.
        if (mediaPlayer != null) {
            seekToAbStart();
        }
    }

    /**
     * Needs a non-null mediaPlayer; both callers check this first.
     */
    private void seekToAbStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8efb702ba3e14365b55c252d4887f831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8efb702ba3e14365b55c252d4887f831");
            return;
        }
        mediaPlayer.setLooping(false);
        seekTo(abRepeatStart);
    }

    /**
     * Cancels any running timer, clamps the end to the duration and counts down from the current
     * position to the end, ticking every 100 ms.
     */
    private CountDownTimer createAbRepeatTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b623db5b1e1f0d87a42e841099c7023f", 4611686018427387904L)) {
            return (CountDownTimer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b623db5b1e1f0d87a42e841099c7023f");
        }
        if (abRepeatTimer != null) {
            abRepeatTimer.cancel();
            abRepeatTimer = null;
        }

        // Example: start 1000, end 5000 on a 3000 ms clip lowers abRepeatEnd to 3000; at position
        // 1000 the countdown then runs 2000 ms.
        abRepeatEnd = abRepeatEnd > mediaPlayer.getDuration() ? mediaPlayer.getDuration() : abRepeatEnd;
        // getCurrentPosition gives 0 outside a playback state, so the countdown then spans the
        // whole distance from 0 to the end.
        int repeatDuration = abRepeatEnd - getCurrentPosition();

        Logger2.log(tag, "generateABRepeatingCountDownTimer: "
                + " repeatDuration=" + repeatDuration
                + " getCurrentPosition()=" + getCurrentPosition());

        abRepeatTimer = new CountDownTimer(repeatDuration, 100) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "4cfdc5e53723291eb9336b19346428c3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "4cfdc5e53723291eb9336b19346428c3");
                    return;
                }
                // Ticks may still arrive after the player was released, so the timer stops itself
                // then.
                if (mediaPlayer == null) {
                    Logger2.log(tag, "mediaplayer has been destoryed, cancel countdown timer");
                    cancel();
                } else if (mediaPlayer.getCurrentPosition() >= abRepeatEnd) {
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "573df8880304f149ff4cf98a53ae0017", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "573df8880304f149ff4cf98a53ae0017");
                    return;
                }
                // onFinish only seeks; the seek-complete callback then builds and starts the next
                // timer, which keeps the loop going.
                if (abRepeating) {
                    seekTo(abRepeatStart);
                }
            }
        };

        return abRepeatTimer;
    }

    /**
     * 截取当前帧。
     *
     * @param reuse
     *          长和宽与视频一致的Bitmap
     */
    public Bitmap captureFrame(Bitmap reuse) {
        if (PatchProxy.isSupport(new Object[]{reuse}, this, changeQuickRedirect, false, "c74ab15af90a46f5623977dcd8b18df0", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{reuse}, this, changeQuickRedirect, false, "c74ab15af90a46f5623977dcd8b18df0");
        }
        if (textureView == null || !textureView.isAvailable()
                || videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }

        // Example: for a 1280x720 video, a 640x360 or null reuse bitmap is replaced by a new
        // 1280x720 RGB_565 bitmap.
        if (reuse == null || reuse.getWidth() != videoWidth || reuse.getHeight() != videoHeight) {
            reuse = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        }

        // createBitmap returns a bitmap or throws, so the branch that copies into reuse is the one
        // that runs.
        if (reuse == null) {
            reuse = textureView.getBitmap(videoWidth, videoHeight);
        } else {
            reuse = textureView.getBitmap(reuse);
        }

        return reuse;
    }

    /**
     * Sends 1 while playing or while playing is requested, so the screen also stays on during
     * preparation; it sends 0 otherwise.
     */
    private void updateKeepScreenOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ca4774ac732f5022fcb745048df862a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ca4774ac732f5022fcb745048df862a");
            return;
        }
        // The flag is applied when stateHandler handles the message, on the thread of its Looper.
        stateHandler.sendEmptyMessage(keepScreenOn && (playerState == STATE_PLAYING || targetState == STATE_PLAYING) ? 1 : 0);

    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this view.
     */
    public Handler stateHandler = new Handler() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "d524ca6934fed49d898e084207d0eb31", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "d524ca6934fed49d898e084207d0eb31");
            } else {
                // Any non-zero message turns keep-screen-on on; 0 turns it off.
                setKeepScreenOn(msg.what != 0);
            }
        }
    };

    /**
     * 内部播放器逻辑。
     */

    public MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "76fae26e58b56b4961acad147f589d1d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "76fae26e58b56b4961acad147f589d1d");
                return;
            }
            // The log shows the previous size, because the fields are read before they are updated
            // below.
            Logger2.log(tag, "onVideoSizeChanged " + String.format("mVideoWidth=%d,mVideoHeight=%d", videoWidth, videoHeight));
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // A 0 width or height, as with audio-only media, leaves the transform and buffer size
            // unchanged.
            if (videoWidth != 0 && videoHeight != 0) {
                updateTextureTransform(videoWidth, videoHeight);
                if (surfaceTexture != null) {
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            }

            // The caller's listener receives the width and height from the callback, not the
            // cached fields.
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    /**
     * Marks the player as prepared, applies the pending seek and A-B timer, then starts playback
     * if it was requested.
     */
    public MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(final MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "2ad3a988b99e3066398d347af13c6732", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "2ad3a988b99e3066398d347af13c6732");
                return;
            }
            // The state is set first so seekTo and start below treat the player as ready.
            playerState = STATE_PREPARED;
            Logger2.log(tag, "onPrepared");
            retryCount = 0;
            // The caller receives the mediaPlayer field rather than the callback argument.
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // A pending value of 0 or more, including the 0 set by setVideoPath, is sought now;
            // seekTo then sets the field to -1.
            int seekToPosition = pendingSeekPosition;
            if (seekToPosition >= 0) {
                seekTo(seekToPosition);
            }
            // The timer counts from the current position, which can still be before the pending
            // seek has completed; the seek-complete callback replaces it.
            if (abRepeating) {
                createAbRepeatTimer().start();
            }

            // With no video size, only start is applied, and the size-related steps below are
            // skipped.
            if (videoWidth == 0 || videoHeight == 0) {
                if (targetState == STATE_PLAYING) {
                    start();
                }
                return;
            }

            // targetState decides whether to start, so a pause requested during preparation keeps
            // the video stopped.
            if (targetState == STATE_PLAYING) {
                start();
            } else if (!isPlaying() &&
                    (seekToPosition == 0 && getCurrentPosition() > 0)) {
            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED; that still counts as a playback state, so start() can
     * replay directly.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "7140bfe54563a834957c0d8c13e6fc4c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "7140bfe54563a834957c0d8c13e6fc4c");
                        return;
                    }
                    Logger2.log(tag, "onCompletion");
                    playerState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                }
            };

    /**
     * Forwards to infoListener but always returns true, whatever the caller's listener returns.
     */
    private MediaPlayer.OnInfoListener
            internalInfoListener =
            new MediaPlayer.OnInfoListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, "28c90b77467d141544b7074ac88a689a", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(arg1), new Integer(arg2)}, this, changeQuickRedirect, false, "28c90b77467d141544b7074ac88a689a")).booleanValue();
                    }
                    if (infoListener != null) {
                        infoListener.onInfo(mp, arg1, arg2);
                    }
                    return true;
                }
            };

    /**
     * Both states become ERROR, so isInPlaybackState stays false until a new prepare.
     */
    private MediaPlayer.OnErrorListener internalErrorListener =
            new MediaPlayer.OnErrorListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(framework_err), new Integer(impl_err)}, this, changeQuickRedirect, false, "52d5e94ed0c20e6dc06ddc957adc6752", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(framework_err), new Integer(impl_err)}, this, changeQuickRedirect, false, "52d5e94ed0c20e6dc06ddc957adc6752")).booleanValue();
                    }
                    Logger2.log(tag, "Error: " + framework_err + "," + impl_err);
                    playerState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    /* If an error handler has been supplied, use it and finish. */
                    if (errorListener != null) {
                        // Both branches return true, so the error always counts as handled and
                        // MediaPlayer does not go on to call the completion listener.
                        if (errorListener.onError(mediaPlayer, framework_err, impl_err)) {
                            return true;
                        }
                    }
                    return true;
                }
            };

    /**
     * Only caches the percentage; getBufferPercentage reads it.
     */
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, "011732d98a79d3527784285027f5d013", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, "011732d98a79d3527784285027f5d013");
                        return;
                    }
                    bufferPercentage = percent;
                }
            };

    /**
     * Forwards the seek first, then in A-B mode restarts a player that has completed and starts a
     * fresh countdown from the new position.
     */
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener =
            new MediaPlayer.OnSeekCompleteListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onSeekComplete(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "586ac1d47b057938c0dd909f962f0c60", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "586ac1d47b057938c0dd909f962f0c60");
                        return;
                    }
                    Logger2.log(tag, "onSeekComplete， getCurrentPosition()=" + getCurrentPosition());

                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(mp);
                    }

                    if (abRepeating) {
                        // A completed, stopped player is restarted here so the A-B loop continues
                        // after the clip has reached its end.
                        if (playerState == STATE_PLAYBACK_COMPLETED &&
                                !isPlaying()) {
                            Logger2.log(tag, "start");
                            start();
                        }
                        // createAbRepeatTimer cancels the timer of the previous round, so only one
                        // countdown runs.
                        createAbRepeatTimer().start();
                    }
                }
            };

    /**
     * Keeps surfaceTexture alive across view destroy and availability, re-attaching it to the
     * view, and starts preparation when a texture is ready.
     */
    public TextureView.SurfaceTextureListener internalSurfaceListener = new TextureView.SurfaceTextureListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "cae2635d7c84f22f6aaa9d9476b94dfd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "cae2635d7c84f22f6aaa9d9476b94dfd");
                return;
            }
            Logger2.log(tag, "onSurfaceTextureSizeChanged width=" + width + " height=" + height);
            // A new view size changes the scale matrix, so the transform is recomputed with the
            // cached video size.
            updateTextureTransform(videoWidth, videoHeight);
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "8338df30c2a3b388319d805632802d6f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "8338df30c2a3b388319d805632802d6f");
                return;
            }
            Logger2.log(tag, "onSurfaceTextureAvailable width=" + width + " height=" + height);

            // A texture is ready again, so the position saved at destroy no longer applies.
            savedPosition = 0;

            // The first texture is adopted and sized to the video; on later callbacks the kept
            // texture is re-attached, so the Surface and any player stay valid.
            if (surfaceTexture == null) {
                surfaceTexture = surface;
                if (videoWidth != 0 && videoHeight != 0) {
                    surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
                }
            } else {
                textureView.setSurfaceTexture(surfaceTexture);
            }

            // Applies the transform for the current view size; it is skipped while the video size
            // is 0.
            updateTextureTransform(videoWidth, videoHeight);
            // A player already in a playback state is kept; otherwise a pending prepare that found
            // no texture runs now.
            if (!isInPlaybackState()) {
                prepareMediaPlayer();
            }
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "6923580b924ef9d0badd46e89c88e03e", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "6923580b924ef9d0badd46e89c88e03e")).booleanValue();
            }
            Logger2.log(tag, "onSurfaceTextureDestroyed");
            // Captures the position before the texture goes away; getPosition(false) yields 0
            // unless the player is ready.
            savedPosition = getPosition(false);
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureDestroyed(surface);
            }
            // By the TextureView contract, returning false keeps the texture for this class to
            // re-attach later; true lets the view release it, which happens only when no texture
            // is held here.
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "29b4976f25ab681c876bb34ecd87e91c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "29b4976f25ab681c876bb34ecd87e91c");
                return;
            }
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    };

    /**
     * Returns the same Rect instance every time, with its values overwritten by each transform
     * update, so callers should copy it if they need to keep it.
     */
    public Rect getVideoDisplayRect() {
        return videoDisplayRect;
    }
}

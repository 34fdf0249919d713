/*
 * Plays a looping video onto this TextureView's surface through a MediaPlayer. A video opens only
 * once both a URI, from setVideoPath or setVideoURI, and a SurfaceTexture are present; openVideo
 * then discards any earlier player and Surface and starts an asynchronous prepare. currentState
 * records where the player is and targetState what the caller asked for. Each constructor builds
 * listener objects that receive this view, and the public static accessors expose the private
 * state, the player and the video size outside the class. Most methods first let PatchProxy run an
 * installed changeQuickRedirect in place of their body.
 */
package com.sankuai.xm.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.util.DensityUtil;
import com.sankuai.xm.ui.util.LogUtil2;

import java.io.IOException;

public class ChatVideoView extends TextureView {
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready for playback calls.
     */
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional cover made visible again each time openVideo starts a new video; setImage assigns
     * and sizes it.
     */
    public ImageView coverImage;
    private Context context;
    private int currentState;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayer.OnErrorListener errorListener;
    TextureView.SurfaceTextureListener surfaceListener;
    private int seekPosition;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private int targetState;
    private Uri videoUri;
    private int videoWidth;
    private int videoHeight;
    /**
     * Read only when openVideo builds a player, so setSilent must be called before the video opens
     * to mute it.
     */
    private boolean silent;
    /**
     * Used only in the log message printed when a video cannot be opened.
     */
    public int videoNumber;

    /**
     * Each of these static setters stores the value on the given view and returns it unchanged.
     */
    public static int setSeekPosition(ChatVideoView view, int seekPosition) {
        view.seekPosition = seekPosition;
        return seekPosition;
    }

    public static SurfaceTexture setSurfaceTextureField(ChatVideoView view, SurfaceTexture surfaceTexture) {
        view.surfaceTexture = surfaceTexture;
        return surfaceTexture;
    }

    public static Surface getSurface(ChatVideoView view) {
        return view.surface;
    }

    public static void resetPlayerOf(ChatVideoView view, boolean clearTarget) {
        view.resetPlayer(false);
    }

    public static int getTargetState(ChatVideoView view) {
        return view.targetState;
    }

    public static int setCurrentState(ChatVideoView view, int state) {
        view.currentState = state;
        return state;
    }

    public static int setTargetState(ChatVideoView view, int state) {
        view.targetState = state;
        return state;
    }

    public static MediaPlayer getMediaPlayer(ChatVideoView view) {
        return view.mediaPlayer;
    }

    public static int setVideoWidth(ChatVideoView view, int width) {
        view.videoWidth = width;
        return width;
    }

    public static int setVideoHeight(ChatVideoView view, int height) {
        view.videoHeight = height;
        return height;
    }

    /**
     * All three constructors do the same setup: both states start IDLE, each listener is built
     * around this view, and initView installs the texture listener.
     */
    public ChatVideoView(Context context) {
        super(context);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        silent = false;
        bufferingListener = new BufferingListener(this);
        completionListener = new CompletionListener(this);
        preparedListener = new PreparedListener(this);
        videoSizeListener = new VideoSizeListener(this);
        errorListener = new ErrorListener(this);
        surfaceListener = new SurfaceListener(this);
        this.context = context;
        initView();
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        silent = false;
        bufferingListener = new BufferingListener(this);
        completionListener = new CompletionListener(this);
        preparedListener = new PreparedListener(this);
        videoSizeListener = new VideoSizeListener(this);
        errorListener = new ErrorListener(this);
        surfaceListener = new SurfaceListener(this);
        this.context = context;
        initView();
    }

    public ChatVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        silent = false;
        bufferingListener = new BufferingListener(this);
        completionListener = new CompletionListener(this);
        preparedListener = new PreparedListener(this);
        videoSizeListener = new VideoSizeListener(this);
        errorListener = new ErrorListener(this);
        surfaceListener = new SurfaceListener(this);
        this.context = context;
        initView();
    }

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8475)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8475);
        } else {
            // Installing surfaceListener routes this TextureView's surface events to that
            // listener.
            setFocusable(false);
            setSurfaceTextureListener(surfaceListener);
        }
    }

    public void setVideoPath(String path) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 8477)) {
            // The path is only parsed into a Uri; the open itself happens in setVideoURI.
            setVideoURI(Uri.parse(path));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{path}, this, changeQuickRedirect, false, 8477);
        }
    }

    public void setVideoURI(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 8478)) {
            PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 8478);
            return;
        }
        // Keeping the URI lets openVideo be called again later, once a texture exists, without
        // passing the URI again.
        videoUri = uri;
        openVideo();
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Only stores the texture; openVideo checks it together with videoUri before opening.
        this.surfaceTexture = surfaceTexture;
    }

    public final void openVideo() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8480)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8480);
        } else if (videoUri == null || surfaceTexture == null) {
            LogUtil2.error("Cannot open video, uri or surface is null number " + videoNumber);
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            // resetPlayer(false) frees any earlier player but keeps targetState, so a start
            // requested before this open still stands; releasing the old Surface too means at most
            // one player and one Surface are held at a time.
            resetPlayer(false);
            if (surface != null) {
                surface.release();
            }
            try {
                surface = new Surface(surfaceTexture);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(context, videoUri);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                // Looping is on for every video, and the volume is muted only if silent was set
                // before this call.
                mediaPlayer.setLooping(true);
                if (silent) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                // prepareAsync returns at once, so currentState is PREPARING and isInPlaybackState
                // stays false until something else changes the state.
                mediaPlayer.prepareAsync();
                currentState = STATE_PREPARING;
            } catch (IllegalStateException ex) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                LogUtil2.error(ex.getMessage());
            } catch (IOException ex2) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                LogUtil2.error(ex2.getMessage());
            }
        }
    }

    public final void release() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8481)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8481);
        } else if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void pause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8482)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8482);
        } else if (mediaPlayer != null) {
            // currentState is not changed here, so isPlaying depends on mediaPlayer.isPlaying to
            // report the pause.
            mediaPlayer.pause();
        }
    }

    /**
     * Does nothing without a player; otherwise the player is reset and freed, currentState returns
     * to IDLE, and targetState is cleared only when clearTarget is true.
     */
    private void resetPlayer(boolean clearTarget) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Boolean(clearTarget)}, this, changeQuickRedirect, false, 8483)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Boolean(clearTarget)}, this, changeQuickRedirect, false, 8483);
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8484)) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8484);
        }
    }

    private boolean isInPlaybackState() {
        // True only for an existing player whose state is none of ERROR, IDLE or PREPARING, for
        // example PLAYING or another value stored through setCurrentState.
        return (mediaPlayer == null || currentState == STATE_ERROR || currentState == STATE_IDLE || currentState == STATE_PREPARING) ? false : true;
    }

    public final boolean isPlaying() {
        // Checking isInPlaybackState first keeps a missing or still-preparing player from being
        // queried.
        return (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8485)) ? isInPlaybackState() && mediaPlayer.isPlaying() : ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8485)).booleanValue();
    }

    public final void start() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8486)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8486);
            return;
        }
        // The player is started only when it is ready, but every call records targetState PLAYING
        // and posts a DelayedStartTask to run 500 ms later.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
        postDelayed(new DelayedStartTask(this), 500);
    }

    public void setImage(ImageView image) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 8488)) {
            coverImage = image;
            if (coverImage != null) {
                // The cover gets a fixed 144 by 176 dp size converted to pixels by DensityUtil; a
                // non-null image must already carry layout params, and a null image just clears
                // coverImage.
                ViewGroup.LayoutParams params = coverImage.getLayoutParams();
                params.width = DensityUtil.dpToPx(context, 144.0f);
                params.height = DensityUtil.dpToPx(context, 176.0f);
                coverImage.setLayoutParams(params);
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{image}, this, changeQuickRedirect, false, 8488);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

}

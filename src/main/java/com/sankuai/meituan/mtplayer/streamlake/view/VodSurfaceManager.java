/*
 * Puts a ScaleTextureView inside an MTVodPlayerView and hands its Surface to an IKSMediaPlayer.
 * setPlayerView creates the texture view, or reuses one from a weak map keyed by player view. The
 * texture listener then builds a Surface when the texture becomes available and passes it to the
 * player, inline or on a new thread once enableAsync has been called. Video size, sample aspect
 * ratio and scaling mode are kept in fields so they can be reapplied when the view switches. A 1x1
 * placeholder surface can be given to the player before any real texture exists; it is released
 * when the real texture arrives or when releaseSurfaces runs.
 */
package com.sankuai.meituan.mtplayer.streamlake.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.ContextProvider2;
import com.sankuai.meituan.player.vodlibrary.VodPlayInfo;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;
import java.util.WeakHashMap;

public class VodSurfaceManager {

    /**
     * Set only by enableAsync and never reset; read through isAsyncEnabled inside the texture
     * callback.
     */
    private boolean asyncEnabled;

    /**
     * Holds either the Surface over the view's texture or the placeholder Surface; it is volatile
     * because the async path reads it from another thread.
     */
    protected volatile Surface surface;
    protected volatile SurfaceTexture surfaceTexture;

    private volatile SurfaceTexture placeholderTexture;

    protected ScaleTextureView textureView;
    protected MTVodPlayerView playerView;

    protected int videoWidth;
    protected int videoHeight;

    protected int sarWidth;
    protected int sarHeight;

    protected int scalingMode;

    /**
     * Result of the last checkViewChanged. When true, onSurfaceTextureAvailable ignores the saved
     * surfaceTexture and builds a fresh Surface from the new one.
     */
    protected boolean viewChanged;

    private volatile IKSMediaPlayer mediaPlayer;

    private boolean placeholderEnabled;

    /**
     * Weak keys let entries for player views that are no longer referenced elsewhere be dropped.
     * releaseSurfaces clears the whole map.
     */
    protected Map<MTVodPlayerView, ScaleTextureView> textureViews;

    public VodSurfaceManager(String tag) {
        // The tag argument is not used.
        textureViews = new WeakHashMap<>();
    }

    public void setPlayerView(MTVodPlayerView playerView) {
        if (playerView == null)
            return;

        // Calling again with the current view does nothing.
        if (!checkViewChanged(playerView)) {
            return;
        }

        // A view seen before gets its texture view back without being re-added or getting a new
        // listener; only the cached video parameters are reapplied.
        if (textureViews.containsKey(playerView)) {
            this.textureView = textureViews.get(playerView);
            this.playerView = playerView;
            applyVideoParams();
            return;
        }

        this.playerView = playerView;
        this.playerView.setClipChildren(true);
        textureView = new ScaleTextureView(this.playerView.getContext());
        textureViews.put(this.playerView, textureView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // The listener is installed before addView so it is already in place when the texture
        // becomes available after attachment.
        initSurfaceListener();

        // Applied before the view is added, so the first layout already knows any known video size
        // and scaling mode.
        applyVideoParams();

        playerView.addView(textureView, layoutParams);
        textureView.requestLayout();
        playerView.requestLayout();
        //debug mode
        if (ContextProvider2.getInstance().isDebugMode()) {
            TextView textView = new TextView(playerView.getContext());
            textView.setText("快手");
            textView.setBackgroundColor(Color.argb(64, 255, 0, 0));
            textView.setTextSize(14);
            textView.setPadding(8, 8, 8, 8);
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.topMargin = 40;
            textLayoutParams.leftMargin = 240;
            textView.setTextColor(0xffffffff);
            playerView.addView(textView, textLayoutParams);
        }

    }

    /**
     * Size and SAR are skipped while still zero, as before setVideoSizeAndSar has run, but the
     * scaling mode is always reapplied. textureView must be non-null; both callers assign it
     * first.
     */
    private void applyVideoParams() {
        if (videoWidth > 0 && videoHeight > 0)
            textureView.setVideoSize(videoWidth, videoHeight);
        if (sarHeight > 0 && sarWidth > 0) {
            textureView.setVideoSampleAspectRatio(sarWidth, sarHeight);
        }
        setScalingMode(scalingMode);
    }

    /**
     * The first call returns true with viewChanged false, so a newly created view may still adopt
     * an existing surfaceTexture. Later calls return true only for a different view instance.
     */
    private boolean checkViewChanged(MTVodPlayerView playerView) {
        if (this.playerView == null) {
            viewChanged = false;
            return true;
        }

        viewChanged = this.playerView != playerView;
        return viewChanged;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setDisplayOpaque(boolean opaque) {
        if (textureView != null) {
            textureView.setDisplayOpaque(opaque);
        }
    }

    public boolean isCurrentView(MTVodPlayerView playerView) {
        if (playerView == null) {
            return false;
        }
        return this.playerView == playerView;
    }

    /**
     * Values are stored even with no texture view, so applyVideoParams can use them later. Unlike
     * that method, they are forwarded here without a positivity check.
     */
    public void setVideoSizeAndSar(int videoWidth, int videoHeight, int sarWidth, int sarHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.sarWidth = sarWidth;
        this.sarHeight = sarHeight;
        if (textureView != null) {
            textureView.setVideoSize(this.videoWidth, this.videoHeight);
            textureView.setVideoSampleAspectRatio(this.sarWidth, this.sarHeight);
        }
    }

    private void initSurfaceListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Stays true unless the saved texture is reattached to the same view. If
                // applySurfaceTexture throws, everything is released and a new Surface is built
                // from the incoming texture.
                boolean needRelease = true;
                try {
                    if (!viewChanged && VodSurfaceManager.this.surfaceTexture != null) {
                        textureView.applySurfaceTexture(VodSurfaceManager.this.surfaceTexture);
                        needRelease = false;
                    }
                } catch (Exception e) {
                    releaseSurfaces();
                }
                if (needRelease) {
                    // The placeholder goes first because releasing it also nulls surface; the
                    // field is reassigned just below.
                    releasePlaceholder(VodSurfaceManager.this);
                    VodSurfaceManager.this.surfaceTexture = surfaceTexture;
                    Log.i("SurfaceManager", "onSurfaceTextureAvailable: new Surface" + VodSurfaceManager.this.hashCode());
                    VodSurfaceManager.this.surface = new Surface(surfaceTexture);
                    // setSurfaceToPlayer is synchronized, so the background handoff is serialized
                    // with refreshSurface and the placeholder handoff.
                    if (VodSurfaceManager.isAsyncEnabled(VodSurfaceManager.this)) {
                        Jarvis.newThread("surfacevideomanager", new Runnable() {
                            @Override
                            public void run() {
                                Log.i("SurfaceManager", "setSurfaceInternalasync");
                                setSurfaceToPlayer();
                            }
                        }).start();
                    } else {
                        setSurfaceToPlayer();
                    }
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                // Only recorded; the player keeps the Surface it was given.
                VodSurfaceManager.this.surfaceTexture = surfaceTexture;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false means the view does not release the texture, so it stays
                // reusable by onSurfaceTextureAvailable. The texture is then released only in
                // releaseSurfaces.
                VodSurfaceManager.this.surfaceTexture = surfaceTexture;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                //unused
            }
        });
    }

    /**
     * Two separate try blocks let the placeholder release run even if releasing the main surface
     * or texture throws.
     */
    public void releaseSurfaces() {

        try {
            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            textureViews.clear();
        } catch (Exception e) {
            Log.w("SurfaceManager", "releaseSurfaceTexture: ", e);
        }

        try {
            releasePlaceholderSurface();
        } catch (Exception e) {
            Log.w("SurfaceManager", "releasePlaceholderSurface: ", e);
        }
    }

    /**
     * Re-sends the current surface, for example after setMediaPlayer, which does not push one
     * itself.
     */
    public synchronized void refreshSurface() {
        setSurfaceToPlayer();
    }

    /**
     * Values other than 0 and 1 are stored but leave the view's mode unchanged.
     */
    public void setScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
        if (textureView != null) {
            // 1: scale to fit, 2: scale to fit with cropping
            if (scalingMode == 0) {
                textureView.setVideoScalingMode(1);
            } else if (scalingMode == 1) {
                textureView.setVideoScalingMode(2);
            }
        }
    }

    /**
     * Only stores the player; call refreshSurface to give it the current surface.
     */
    public void setMediaPlayer(IKSMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public Bitmap getCurrentFrame() {
        if (textureView != null) {
            return textureView.getVideoBitmap();
        }
        return null;
    }

    public View getTextureView() {
        if (textureView == null) {
            return null;
        }
        return textureView;
    }

    /**
     * Passes the current surface even when it is null. With no player set, it does nothing.
     */
    public synchronized void setSurfaceToPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            Log.i("SurfaceManager", "setSurfaceInternal: " + surface);
        }
    }

    public void updatePlaceholderState(VodPlayInfo vodPlayInfo) {
        // Needs the config flag and cached play info together; vodPlayInfo must be non-null.
        this.placeholderEnabled = VodPlayerConfig.getInstance().isPlaceholderSurfaceEnabled() && vodPlayInfo.isCached();
        createPlaceholderSurface();
    }

    private void createPlaceholderSurface() {
        if (!placeholderEnabled) {
            return;
        }
        try {
            // Runs only when no surface exists, so it never replaces a real surface. The
            // placeholder uses texture name 0 and a 1x1 buffer to stay minimal.
            if (surface == null) {
                Log.i("SurfaceManager", "createPlaceholderSurface: 开启 surface占位");
                placeholderTexture = new SurfaceTexture(0);
                placeholderTexture.setDefaultBufferSize(1, 1);
                surface = new Surface(placeholderTexture);
                setSurfaceToPlayer();
            }
        } catch (Exception e) {
            Log.i("SurfaceManager", "createPlaceholderSurface: " + e.getMessage());
        }
    }

    /**
     * Static accessor used from the anonymous listener to reach the private release method.
     */
    public static void releasePlaceholder(VodSurfaceManager vodSurfaceManager) {
        vodSurfaceManager.releasePlaceholderSurface();
    }

    public static boolean isAsyncEnabled(VodSurfaceManager vodSurfaceManager) {
        return vodSurfaceManager.asyncEnabled;
    }

    /**
     * This is a no-op unless a placeholder texture has been created.
     */
    private void releasePlaceholderSurface() {
        if (placeholderTexture == null) {
            return;
        }
        try {
            SurfaceTexture save = placeholderTexture;
            // The surface field is released and cleared too, because createPlaceholderSurface
            // stored the placeholder Surface there.
            Surface saveSurface = surface;
            if (save != null) {
                if (saveSurface != null) {
                    saveSurface.release();
                    surface = null;
                }
                save.release();
                placeholderTexture = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Affects only texture-available callbacks that arrive after this call.
     */
    public void enableAsync() {
        this.asyncEnabled = true;
    }
}

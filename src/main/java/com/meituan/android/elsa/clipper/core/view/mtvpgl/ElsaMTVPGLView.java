/*
 * A TextureView that plays video through an ElsaTVPlayer. It wraps the view's SurfaceTexture in a
 * Surface and hands that Surface and its size to the player. An internal listener reports some
 * player events through ClipperReporter on the thread that delivered them, then forwards each
 * event to an optional user listener on the main thread. Volume, loop count, scale mode and the
 * last-frame flag are stored in fields as well as pushed to the player, so restorePlayer can
 * reapply them when it recreates a released player on attach. Surface, surface size and player
 * recreation are all changed while holding the player's monitor.
 */
package com.meituan.android.elsa.clipper.core.view.mtvpgl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.meituan.android.elsa.clipper.player.ElsaTVPlayer;
import com.meituan.android.elsa.clipper.utils.ClipperReporter;
import com.meituan.elsa.bean.config.FeatureConfig;
import com.meituan.elsa.intf.clipper.ElsaTVPlayerListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ElsaMTVPGLView extends TextureView {
    /**
     * Static and shared by every instance. Each guarded method passes it to PatchProxy.isSupport
     * before deciding whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per view and never reassigned. Its monitor also guards surface, surfaceWidth
     * and surfaceHeight. restorePlayer calls createTVPlayer on this same object rather than
     * replacing it.
     */
    private ElsaTVPlayer player;
    /**
     * Wraps the current SurfaceTexture. It is null before the first texture is available and after
     * that texture is destroyed. This class releases it whenever it is replaced or its texture
     * goes away.
     */
    private Surface surface;
    /**
     * The size last reported by the TextureView. It is volatile and written under the player lock
     * so restorePlayer can replay it with onWindowChanged. It stays 0 until a texture is
     * available.
     */
    private volatile int surfaceWidth;
    private volatile int surfaceHeight;
    /**
     * Optional outside listener. Every notify method checks it for null at the moment it runs on
     * the main thread.
     */
    private ElsaTVPlayerListener userListener;
    /**
     * Bound to the main looper so runOnMainThread can post callbacks there from other threads.
     */
    private Handler mainHandler;
    /**
     * When true, onDetachedFromWindow releases the player. setConfig sets it from
     * FeatureConfig.enableVideo, and it defaults to false.
     */
    private boolean releaseOnDetach;
    /**
     * Passed to the player. notifyComplete also reads it to choose between VISIBLE (0) and GONE
     * (8) once playback completes. setConfig sets it from FeatureConfig.enableAudio.
     */
    private boolean showLastFrame;
    /**
     * scaleType, loopCount and volume hold the last values given to the player, so restorePlayer
     * can reapply them after a release.
     */
    private IVideoEditorPlayer.ScaleMode scaleType;
    private int loopCount;
    private float volume;
    private ClipperReporter reporter;
    /**
     * Registered on the player by initView and again by restorePlayer. It reports analytics and
     * forwards each event to userListener through runOnMainThread.
     */
    private ElsaTVPlayerListener playerListener;

    public ElsaMTVPGLView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport reports a redirect, accessDispatch handles the call and the
        // constructor returns early, skipping every field setup below. The same guard heads most
        // methods in this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50c125cf343f3cc06bb7ba41af43af31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50c125cf343f3cc06bb7ba41af43af31");
            return;
        }
        // Fields are set before initView runs, because initView registers playerListener with the
        // player and so needs it already assigned.
        this.player = new ElsaTVPlayer();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.releaseOnDetach = false;
        this.showLastFrame = true;
        this.scaleType = IVideoEditorPlayer.ScaleMode.CenterCrop;
        this.loopCount = 1;
        // Defaults are: show the last frame, center crop, one loop, half volume. These are what
        // restorePlayer replays if no setter has run.
        this.volume = 0.5f;
        // Each callback reports on the calling thread where it reports at all, then forwards
        // through runOnMainThread, so userListener is called on the main thread.
        this.playerListener = new ElsaTVPlayerListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onVideoStart(final int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1203982af368c3f36151831dd52b8a4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1203982af368c3f36151831dd52b8a4b");
                    return;
                }
                // Only a start event whose argument equals 1 is reported. Every start event,
                // whatever its value, is still forwarded to userListener.
                if (i == 1) {
                    ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_didstartplay", 1.0f, null);
                }
                // The runnable captures i, which is why i is final. It runs notifyVideoStart on
                // the main thread, inline if the caller is already there.
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyVideoStart(i);
                    }
                });
            }

            // Reads userListener when it runs, so a listener set or cleared after the event was
            // posted is the one that gets called.
            public final void notifyVideoStart(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3909d237757e78c2cf8927671fba37aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3909d237757e78c2cf8927671fba37aa");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onVideoStart(i);
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onVideoEnd(final int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae02d8c3bfc805842d62806ae90c190b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae02d8c3bfc805842d62806ae90c190b");
                    return;
                }
                // End events are forwarded without being reported.
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyVideoEnd(i);
                    }
                });
            }

            public final void notifyVideoEnd(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "320db5380981f5e5fa2b393ca91bb134", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "320db5380981f5e5fa2b393ca91bb134");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onVideoEnd(i);
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onComplete() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "209e7dda8ee58c6a573ceea782c5a5e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "209e7dda8ee58c6a573ceea782c5a5e6");
                    return;
                }
                // Completion is reported on the player's thread each time it is signalled, before
                // the visibility change is queued.
                ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_playfinish", 1.0f, null);
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyComplete();
                    }
                });
            }

            public final void notifyComplete() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09bcfdc22075c893250b4f1fa846a85d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09bcfdc22075c893250b4f1fa846a85d");
                    return;
                }
                // Keeps the view shown when the last frame should stay on screen, and otherwise
                // removes it with GONE. This runs before userListener.onComplete, so the listener
                // already sees the new visibility.
                ElsaMTVPGLView.this.setVisibility(ElsaMTVPGLView.this.showLastFrame ? 0 : 8);
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onComplete();
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onError(final boolean z, final int i) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "148186ca02db1c77c6fb6db0ba2fa1fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "148186ca02db1c77c6fb6db0ba2fa1fb");
                    return;
                }
                // The error code is reported as a string under errorCode; for example, code -3
                // becomes "-3". The boolean flag is only forwarded, never reported.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("errorCode", String.valueOf(i));
                ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_playfailed", 1.0f, hashMap);
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyError(z, i);
                    }
                });
            }

            public final void notifyError(boolean z, int i) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05da13387b813d13fd6094dc1e689e89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05da13387b813d13fd6094dc1e689e89");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onError(z, i);
                }
            }
        };
        // initView also installs the surface callbacks and sends the open report, so each
        // constructor that reaches this line produces one open event.
        initView();
    }

    /**
     * Inflation constructor. It sets the same defaults and an identical internal listener as the
     * one-argument constructor, then calls initView.
     */
    public ElsaMTVPGLView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c32e6cc01aa612d26119ba1ca8116499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c32e6cc01aa612d26119ba1ca8116499");
            return;
        }
        this.player = new ElsaTVPlayer();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.releaseOnDetach = false;
        this.showLastFrame = true;
        this.scaleType = IVideoEditorPlayer.ScaleMode.CenterCrop;
        this.loopCount = 1;
        this.volume = 0.5f;
        this.playerListener = new ElsaTVPlayerListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onVideoStart(final int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1203982af368c3f36151831dd52b8a4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1203982af368c3f36151831dd52b8a4b");
                    return;
                }
                // As in the other constructor, only a start value of 1 is reported; every value is
                // forwarded.
                if (i == 1) {
                    ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_didstartplay", 1.0f, null);
                }
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyVideoStart(i);
                    }
                });
            }

            public final void notifyVideoStart(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3909d237757e78c2cf8927671fba37aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3909d237757e78c2cf8927671fba37aa");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onVideoStart(i);
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onVideoEnd(final int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae02d8c3bfc805842d62806ae90c190b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae02d8c3bfc805842d62806ae90c190b");
                    return;
                }
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyVideoEnd(i);
                    }
                });
            }

            public final void notifyVideoEnd(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "320db5380981f5e5fa2b393ca91bb134", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "320db5380981f5e5fa2b393ca91bb134");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onVideoEnd(i);
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onComplete() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "209e7dda8ee58c6a573ceea782c5a5e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "209e7dda8ee58c6a573ceea782c5a5e6");
                    return;
                }
                ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_playfinish", 1.0f, null);
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyComplete();
                    }
                });
            }

            public final void notifyComplete() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09bcfdc22075c893250b4f1fa846a85d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09bcfdc22075c893250b4f1fa846a85d");
                    return;
                }
                // The same visibility rule as the other constructor's listener: 0 keeps the view
                // shown, 8 removes it from layout.
                ElsaMTVPGLView.this.setVisibility(ElsaMTVPGLView.this.showLastFrame ? 0 : 8);
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onComplete();
                }
            }

            @Override // com.meituan.elsa.intf.clipper.ElsaTVPlayerListener
            public void onError(final boolean z, final int i) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "148186ca02db1c77c6fb6db0ba2fa1fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "148186ca02db1c77c6fb6db0ba2fa1fb");
                    return;
                }
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("errorCode", String.valueOf(i));
                ElsaMTVPGLView.this.reporter.report(ElsaMTVPGLView.this.getContext(), "elsaclipper_tvplayerview_playfailed", 1.0f, hashMap);
                ElsaMTVPGLView.this.runOnMainThread(new Runnable() {
                    public final void run() {
                        notifyError(z, i);
                    }
                });
            }

            public final void notifyError(boolean z, int i) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05da13387b813d13fd6094dc1e689e89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05da13387b813d13fd6094dc1e689e89");
                    return;
                }
                if (ElsaMTVPGLView.this.userListener != null) {
                    ElsaMTVPGLView.this.userListener.onError(z, i);
                }
            }
        };
        initView();
    }

    /**
     * Connects the player to playerListener and makes the texture non-opaque, so transparent
     * pixels show what lies behind the view. It then creates the reporter and installs the surface
     * callbacks.
     */
    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ee450a326b83ba773770d48d3f7e30b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ee450a326b83ba773770d48d3f7e30b");
            return;
        }
        this.player.setListener(this.playerListener);
        setOpaque(false);
        this.reporter = new ClipperReporter();
        // Calls the superclass method directly, because this class overrides
        // setSurfaceTextureListener to do nothing.
        super.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.TextureView.SurfaceTextureListener
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int i, int i2) {
                Object[] objArr = {surfaceTexture, new Integer(i), new Integer(i2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49a30a554aeb34681550e88f20db2715", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49a30a554aeb34681550e88f20db2715");
                    return;
                }
                // Under the player lock, the player is detached from any old surface before that
                // surface is released. Then the new texture is wrapped and its size recorded, so
                // restorePlayer never binds a released surface or a mismatched size.
                synchronized (ElsaMTVPGLView.this.player) {
                    // Called even on the first availability, when no surface exists yet.
                    ElsaMTVPGLView.this.player.onWindowDestroyed();
                    if (ElsaMTVPGLView.this.surface != null) {
                        ElsaMTVPGLView.this.surface.release();
                    }
                    ElsaMTVPGLView.this.surface = new Surface(surfaceTexture);
                    ElsaMTVPGLView.this.surfaceWidth = i;
                    ElsaMTVPGLView.this.surfaceHeight = i2;
                    ElsaMTVPGLView.this.player.onWindowCreate(ElsaMTVPGLView.this.surface);
                }
                // The size is pushed outside the lock. For example, a 1080x1920 texture gives
                // onWindowCreate with the new surface, then onWindowChanged(1080, 1920).
                ElsaMTVPGLView.this.player.onWindowChanged(i, i2);
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i2) {
                Object[] objArr = {surfaceTexture, new Integer(i), new Integer(i2)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be484e31c534780492efe83e0c6b7f3f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be484e31c534780492efe83e0c6b7f3f");
                    return;
                }
                // Only the stored size changes; the existing Surface keeps wrapping the same
                // texture.
                synchronized (ElsaMTVPGLView.this.player) {
                    ElsaMTVPGLView.this.surfaceWidth = i;
                    ElsaMTVPGLView.this.surfaceHeight = i2;
                }
                // Forwarded outside the lock, as in onSurfaceTextureAvailable.
                ElsaMTVPGLView.this.player.onWindowChanged(i, i2);
            }

            @Override // android.view.TextureView.SurfaceTextureListener
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                Object[] objArr = {surfaceTexture};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed988f61f4d13fddd31c0ea7bd7ca6ff", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed988f61f4d13fddd31c0ea7bd7ca6ff")).booleanValue();
                }
                // The player stops using the surface before it is released. The field is then
                // cleared, so a later restorePlayer skips binding and waits for the next available
                // texture.
                synchronized (ElsaMTVPGLView.this.player) {
                    ElsaMTVPGLView.this.player.onWindowDestroyed();
                    if (ElsaMTVPGLView.this.surface != null) {
                        ElsaMTVPGLView.this.surface.release();
                    }
                    ElsaMTVPGLView.this.surface = null;
                }
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }
        });
        // Sent once per initView, after the surface callbacks are installed.
        this.reporter.report(getContext(), "elsaclipper_tvplayerview_open", 1.0f, null);
    }

    /**
     * Stores the mode for restorePlayer and applies it to the current player at once.
     */
    public void setScaleType(IVideoEditorPlayer.ScaleMode scaleMode) {
        Object[] objArr = {scaleMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e697c21352205681dad4852f5d90a77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e697c21352205681dad4852f5d90a77");
            return;
        }
        this.scaleType = scaleMode;
        this.player.setScaleType(scaleMode);
    }

    /**
     * A null config is ignored. sampleLevel becomes the loop count only when nonzero: 3 sets both
     * the player and the stored value to 3, while 0 keeps the previous value (1 by default).
     * enableVideo sets releaseOnDetach, and enableAudio sets showLastFrame, which is pushed to the
     * player immediately.
     */
    public void setConfig(FeatureConfig featureConfig) {
        Object[] objArr = {featureConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1fa397e031140765277896f0eb86556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1fa397e031140765277896f0eb86556");
        } else if (featureConfig != null) {
            if (featureConfig.sampleLevel != 0) {
                this.player.setLoopCount(featureConfig.sampleLevel);
                this.loopCount = featureConfig.sampleLevel;
            }
            this.releaseOnDetach = featureConfig.enableVideo;
            this.showLastFrame = featureConfig.enableAudio;
            this.player.setShowLastFrame(this.showLastFrame);
        }
    }

    /**
     * Stores the volume for restorePlayer and applies it now. The value is passed through without
     * any range check.
     */
    public void setVolume(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc41f3c7f9effaa05201e9d8002d2163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc41f3c7f9effaa05201e9d8002d2163");
            return;
        }
        this.volume = f;
        this.player.setVolume(f);
    }

    // The view installs its own surface listener; outside listeners are ignored.
    @Override // android.view.TextureView
    public void setSurfaceTextureListener(@Nullable TextureView.SurfaceTextureListener surfaceTextureListener) {
    }

    /**
     * Not guarded by PatchProxy. Null is accepted and simply stops forwarding, since each notify
     * method checks for null.
     */
    public void setTVPlayerListener(ElsaTVPlayerListener elsaTVPlayerListener) {
        this.userListener = elsaTVPlayerListener;
    }

    /**
     * Does nothing unless the player reports being released. Otherwise it calls createTVPlayer,
     * registers playerListener again, binds the stored surface and size if a surface still exists,
     * and replays volume, loop count, scale mode and the last-frame flag. For example, after
     * setVolume(0.8f) and a release on detach, reattaching calls setVolume(0.8f) on the recreated
     * player.
     */
    private void restorePlayer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70e7c5ffe306a02f61568ac5e1d73765", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70e7c5ffe306a02f61568ac5e1d73765");
            return;
        }
        // Holding the player lock stops the surface callbacks from swapping the surface or size
        // while they are being replayed.
        synchronized (this.player) {
            if (this.player.isRelease()) {
                this.player.createTVPlayer();
                this.player.setListener(this.playerListener);
                // With no surface yet, binding is left to onSurfaceTextureAvailable, which calls
                // onWindowCreate itself.
                if (this.surface != null) {
                    this.player.onWindowCreate(this.surface);
                    this.player.onWindowChanged(this.surfaceWidth, this.surfaceHeight);
                }
                this.player.setVolume(this.volume);
                this.player.setLoopCount(this.loopCount);
                this.player.setScaleType(this.scaleType);
                this.player.setShowLastFrame(this.showLastFrame);
            }
        }
    }

    /**
     * Runs the runnable synchronously when called on the main thread. Otherwise it posts it to
     * mainHandler, so callbacks from other threads run later, in the order they were posted.
     */
    private void runOnMainThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04af03448a5edf037db3e679cdbd49ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04af03448a5edf037db3e679cdbd49ba");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    /**
     * After a release, attaching brings the player back with its stored settings. In any other
     * case restorePlayer does nothing.
     */
    @Override // android.view.View
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76416741b0fc231c8118568827f204b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76416741b0fc231c8118568827f204b0");
            return;
        }
        super.onAttachedToWindow();
        restorePlayer();
    }

    /**
     * The player is released only when releaseOnDetach is true. Otherwise it stays alive across
     * detach and reattach, and the restorePlayer call in onAttachedToWindow finds nothing to
     * recreate.
     */
    @Override // android.view.View
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6d033d7e8ad748a23940b5d232d1422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6d033d7e8ad748a23940b5d232d1422");
            return;
        }
        super.onDetachedFromWindow();
        ElsaTVPlayer elsaTVPlayer = this.player;
        if (elsaTVPlayer != null && this.releaseOnDetach) {
            elsaTVPlayer.release();
        }
    }
}

/*
 * Wraps one MsiVideoView inside a transparent FrameLayout and exposes it through the
 * MsiVideoPlayer playback interface and a page lifecycle callback. Most public methods first ask
 * PatchProxy whether a hot patch covers them. If one does, the patched dispatch runs and the body
 * is skipped; otherwise the call is forwarded to the wrapped view. The view is created in the
 * Context constructor, and each forward checks it for null because a patched constructor returns
 * before creating it. Page events reach the view through the callback from
 * getPageLifecycleCallback, and page destroy also releases the view and, when a flag is set,
 * resets it.
 */
package com.meituan.android.msi_video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Serves two entry points: the player interface for direct control calls, and LifecycleAware so a
 * host can register the page callback. The two paths share only mNewVideoView.
 */
public class MsiVideoContainer extends FrameLayout implements MsiVideoPlayer, LifecycleAware {
    private static final String TAG = "MsiVideoContainer";
    /**
     * Static hook read by each PatchProxy.isSupport check in the container's own methods; the
     * anonymous callback below has a separate field of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once in the Context constructor and returned unchanged by getPageLifecycleCallback; it
     * stays null if that constructor takes its patched branch.
     */
    private IPageLifecycleCallback mPageLifecycleCallback;
    /**
     * The only child view and the target of every forwarded call. It is null when the Context
     * constructor takes its patched branch, which is why each forward checks it.
     */
    private MsiVideoView mNewVideoView;

    /**
     * Delegates to the Context constructor with MsiEnvironment's app context; any
     * Activity-specific context has to be supplied later through setActivityContext.
     */
    public MsiVideoContainer() {
        this(MsiEnvironment.getAppContext());
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Runs only after the delegated constructor has finished, so the view already exists here
        // unless that constructor was patched too. With no statement after the if, skipping the
        // body is simply the end of the constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633f9444fef40ea3fe65d313dc441c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633f9444fef40ea3fe65d313dc441c78");
        }
    }

    public MsiVideoContainer(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims this constructor, it returns before the callback and the view are
        // created, leaving both fields null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15b72466afe9035c77608f8b94f6473e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15b72466afe9035c77608f8b94f6473e");
            return;
        }
        // Page create, start and stop fall through to the base class behaviour. Resume, pause and
        // back press are routed to the view's own lifecycle callback, and destroy calls the view's
        // methods directly.
        this.mPageLifecycleCallback = new IPageLifecycleCallback() {
            // Separate patch hook for the anonymous class, so its methods are patched
            // independently of the container's methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageCreate(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c7288dc3aadec3204495132fc1b8c311", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c7288dc3aadec3204495132fc1b8c311");
                    return;
                }
                // Page creation is not forwarded to the view; only the base implementation runs.
                super.onPageCreate(i, pageInfo2);
            }

            @Override
            public void onPageStart(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "80ffcd58a572c09283cc73d78615be90", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "80ffcd58a572c09283cc73d78615be90");
                    return;
                }
                super.onPageStart(i, pageInfo2);
            }

            @Override
            public void onPageResume(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "10dad47fe8837f06fa0af0e115291697", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "10dad47fe8837f06fa0af0e115291697");
                    return;
                }
                // Resume goes to the view's lifecycle callback rather than to start(), so the
                // view's own resume handling decides what happens to playback.
                if (MsiVideoContainer.this.mNewVideoView != null) {
                    MsiVideoContainer.this.mNewVideoView.getPageLifecycleCallback().onPageResume(i, pageInfo2);
                }
            }

            @Override
            public void onPagePaused(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "dad11f45596e2e52029875284eb6e47e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "dad11f45596e2e52029875284eb6e47e");
                    return;
                }
                // Mirrors onPageResume. This is the only place the container invokes the view's
                // pause handling through its callback.
                if (MsiVideoContainer.this.mNewVideoView != null) {
                    MsiVideoContainer.this.mNewVideoView.getPageLifecycleCallback().onPagePaused(i, pageInfo2);
                }
            }

            @Override
            public void onPageStop(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e58d2586ac08852312f0921a642efb5f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e58d2586ac08852312f0921a642efb5f");
                    return;
                }
                // Unlike pause, stop is not passed to the view's callback; only the base
                // implementation runs.
                super.onPageStop(i, pageInfo2);
            }

            @Override
            public void onPageDestroy(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ee69621de5dd497a320e6feb7b2f1b1f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ee69621de5dd497a320e6feb7b2f1b1f");
                    return;
                }
                // The base behaviour runs first and the view is released after it. Unlike the
                // other events, destroy calls release and reset on the view instead of going
                // through its lifecycle callback.
                super.onPageDestroy(i, pageInfo2);
                if (MsiVideoContainer.this.mNewVideoView != null) {
                    MsiVideoContainer.this.mNewVideoView.release();
                    // Reset follows release only when this flag is on. With the flag off,
                    // disappear() is the other path in this class that resets the view.
                    if (MsiVideoFlags.isResetOnDestroyEnabled()) {
                        MsiVideoContainer.this.mNewVideoView.reset();
                    }
                }
            }

            @Override
            public boolean onBackPressed(int i, PageInfo2 pageInfo2) {
                Object[] objArr2 = {Integer.valueOf(i), pageInfo2};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "909e3978231d445fb6cb50916cf25fb4", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "909e3978231d445fb6cb50916cf25fb4")).booleanValue();
                }
                // Returns the view's answer so the view can consume the back press. With no view,
                // the press is reported as not handled (false).
                if (MsiVideoContainer.this.mNewVideoView != null) {
                    return MsiVideoContainer.this.mNewVideoView.getPageLifecycleCallback().onBackPressed(i, pageInfo2);
                }
                return false;
            }
        };
        // Colour 0 is fully transparent, so the container adds no backdrop of its own behind the
        // video view.
        setBackgroundColor(0);
        this.mNewVideoView = new MsiVideoView(context);
        // Added without layout params, so FrameLayout's defaults (match parent in both directions)
        // make the view fill the container.
        addView(this.mNewVideoView);
    }

    /**
     * Has no patch check and returns the constant true.
     */
    public boolean isNewVideo() {
        return true;
    }

    /**
     * Nullable because the patched constructor path leaves the view unset.
     */
    @Nullable
    public MsiVideoView getNewVideo() {
        return this.mNewVideoView;
    }

    /**
     * Like every forward below, this does nothing when the view is null. Calls made while no view
     * exists are dropped, not queued.
     */
    public void setActivityContext(ActivityContext activityContext) {
        Object[] objArr = {activityContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "754f44a76ba957507bd9b61e3adc2e8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "754f44a76ba957507bd9b61e3adc2e8e");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setActivityContext(activityContext);
        }
    }

    /**
     * The string is forwarded as given, null included.
     */
    public void setBusinessId(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bf04fcc0b198b21b01ac44be5b53467", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bf04fcc0b198b21b01ac44be5b53467");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setBusinessId(str);
        }
    }

    /**
     * Forwarded unchanged; this container keeps no copy of the environment string.
     */
    public void setContainerEnv(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92f49dbc081b7b914b65845a083ec41b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92f49dbc081b7b914b65845a083ec41b");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setContainerEnv(str);
        }
    }

    /**
     * Takes Object and casts it to VideoParam. A wrong type throws ClassCastException, which is
     * caught and logged as a level-3 warning instead of propagating. A null argument passes the
     * cast and reaches the view as null.
     */
    public void updateVideoParam(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e63f0fd71d7615706b6f158b00185698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e63f0fd71d7615706b6f158b00185698");
            return;
        }
        // The catch also covers the view's own updateVideoParam, so any exception it throws is
        // logged under the same cast-failure message.
        try {
            if (this.mNewVideoView != null) {
                this.mNewVideoView.updateVideoParam((VideoParam) obj);
            }
        } catch (Exception unused) {
            Logan.w("[MSI-Video] new-old video param cast failed", 3);
        }
    }

    public Object getVideoParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Falls back to a newly constructed VideoParam when there is no view, so the unpatched
        // path does not return null here. Changes made to that fallback object are not stored
        // anywhere.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "027a64168529966370f7f4f7ee0740d0", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "027a64168529966370f7f4f7ee0740d0") : this.mNewVideoView != null ? this.mNewVideoView.getVideoParam() : new VideoParam();
    }

    /**
     * Hands the listener to the view's setter rather than to an add method, so whether earlier
     * listeners are kept depends on setPlayStateListener. Arguments that are not a
     * PlayStateListener are logged and ignored.
     */
    public void addPlayStateListener(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8a31983c1777f9dedd356556e0c05db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8a31983c1777f9dedd356556e0c05db");
            return;
        }
        try {
            if (this.mNewVideoView != null) {
                this.mNewVideoView.setPlayStateListener((PlayStateListener) obj);
            }
        } catch (Exception unused) {
            Logan.w("[MSI-Video] new-old video listener cast failed", 3);
        }
    }

    /**
     * Forwards straight to the view's start, bypassing the view's lifecycle callback that
     * onPageResume uses.
     */
    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07b035b6e11fb07af1577d0957d9d943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07b035b6e11fb07af1577d0957d9d943");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.start();
        }
    }

    /**
     * A direct pause, independent of the page-pause route through the lifecycle callback.
     */
    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "faccbe576071b06768143a5b4320dbf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "faccbe576071b06768143a5b4320dbf0");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.pause();
        }
    }

    /**
     * Stop maps to clearPlayback on the view, not to a stop method.
     */
    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df9bb7fb0f4d0d71e53b17857bc7ae76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df9bb7fb0f4d0d71e53b17857bc7ae76");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.clearPlayback();
        }
    }

    /**
     * Only releases the view; the reset that onPageDestroy may add after release is not done here.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d09c75909682c5b758059afde4368a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d09c75909682c5b758059afde4368a8");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.release();
        }
    }

    /**
     * The int argument goes to setCoverMode unchanged, and the container does no full-screen work
     * of its own.
     */
    public void requestFullScreen(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b47205b6e608ed779ddda71b01bcefe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b47205b6e608ed779ddda71b01bcefe4");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setCoverMode(i);
        }
    }

    /**
     * Exiting full screen maps to showCover on the view.
     */
    public void exitFullScreen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23e675d10de52c99d082c6910c1f45af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23e675d10de52c99d082c6910c1f45af");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.showCover();
        }
    }

    /**
     * Forwards prepare with no precondition checked here; call order relative to start is left to
     * the view.
     */
    public void prepare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b82a30fed49750d05e2921a8f10f34f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b82a30fed49750d05e2921a8f10f34f6");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.prepare();
        }
    }

    /**
     * The int and float overloads forward to the matching view overload. Java picks the overload
     * from the argument's static type, so seek(5) and seek(5f) reach different view methods.
     */
    @Override
    public void seek(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "172e24e126178f860fc82331a67509e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "172e24e126178f860fc82331a67509e0");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.seek(i);
        }
    }

    @Override
    public void seek(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc3c541f1f773ebe597904c00f8ec816", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc3c541f1f773ebe597904c00f8ec816");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.seek(f);
        }
    }

    /**
     * The rate passes unchanged to setPlaySpeed, with no range check here.
     */
    @Override
    public void playbackRate(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3515f10f8036c484c561d827d3a6a115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3515f10f8036c484c561d827d3a6a115");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setPlaySpeed(f);
        }
    }

    @Override
    public int getDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reports 0 when there is no view, so a 0 result does not by itself show that a clip is
        // loaded. The patched path unboxes the patch's Integer result.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8312bd97a2eebdc60fc914903b6b64f", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8312bd97a2eebdc60fc914903b6b64f")).intValue() : this.mNewVideoView != null ? this.mNewVideoView.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Also reports 0 with no view, the same fallback that getDuration uses.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9c6351d59858ce0d4a3a0056280e72e", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9c6351d59858ce0d4a3a0056280e72e")).intValue() : this.mNewVideoView != null ? this.mNewVideoView.getCurrentPosition() : 0;
    }

    /**
     * The value goes to the view unchanged; any clamping is left to the view.
     */
    @Override
    public void setBrightness(float f) {
        Object[] objArr = {Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5135bdfe1f658ec263a43461cbb789b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5135bdfe1f658ec263a43461cbb789b9");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setBrightness(f);
        }
    }

    /**
     * Both channel values pass through unchanged, and no clamping is done here.
     */
    @Override
    public void setVolume(float f, float f2) {
        Object[] objArr = {Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd2113b8704c077b9738355a227df152", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd2113b8704c077b9738355a227df152");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setVolume(f, f2);
        }
    }

    @Override
    public void setMute(boolean z) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only for the patch argument
        // array. The view still receives the original boolean.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5834953f0a76fb5ae74aa1f821ee903a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5834953f0a76fb5ae74aa1f821ee903a");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setMute(z);
        }
    }

    /**
     * Uses the same byte encoding as setMute for the patch arguments, then toggles the view's
     * debug board.
     */
    public void displayDebugBoard(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "553c082607b2a4d0ff6235bdfefa5870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "553c082607b2a4d0ff6235bdfefa5870");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.setDebugBoardVisible(z);
        }
    }

    /**
     * The string argument goes unchanged to the view's saveVodPlayer.
     */
    public void saveMTVodPlayer(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50f6e1d52a540d60a880b588abb6ffb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50f6e1d52a540d60a880b588abb6ffb0");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.saveVodPlayer(str);
        }
    }

    /**
     * Only notifies the view that its host was detached. The container stays in the hierarchy and
     * keeps its view reference, so later calls still forward.
     */
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc107844fc4f0234329cad37d45cc63d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc107844fc4f0234329cad37d45cc63d");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.onHostDetached();
        }
    }

    /**
     * Resets the view without releasing it first, unlike onPageDestroy, which releases the view
     * before an optional reset.
     */
    public void disappear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7215e019f89f68e524e7ac5f6939c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7215e019f89f68e524e7ac5f6939c0");
        } else if (this.mNewVideoView != null) {
            this.mNewVideoView.reset();
        }
    }

    /**
     * Returns the same callback instance on every call; it is null if the constructor took its
     * patched branch.
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return this.mPageLifecycleCallback;
    }
}

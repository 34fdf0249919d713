/*
 * Drives an EffectGLView: effect, model, image and texture calls are forwarded to the bound view,
 * and this object registers itself as the view's callback. bindGLView has to come first, since
 * most forwarding methods do nothing while no view is bound, and onRenderResult uses the view
 * without a check. onTextureReady decides, from renderCount, renderLimit, enabled and
 * currentEffect, whether a finished frame goes on to outputListener or is held back. addEffect,
 * reset, pause and restart change those fields and ask the view for new frames. onRenderResult
 * takes image results keyed by process name and pushes them into the view as bitmaps.
 */
package com.meituan.elsa.effect.render.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.effect.glview.EffectGLView;
import com.meituan.elsa.effect.render.GLViewRender;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.RenderOutputListener;
import com.meituan.elsa.effect.resource.EffectResourceManager;
import com.meituan.elsa.effect.resource.EffectResultListener;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GLEffectRender implements RenderOutputListener, GLViewRender, EffectResultListener {
    private static final String TAG;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no limit is set. With any negative value, onTextureReady keeps holding frames while
     * an effect is active and enabled.
     */
    private int renderLimit;
    private EffectGLView glView;
    private ElsaEffectInfo currentEffect;
    /**
     * Tied to the looper of the constructing thread. release clears every callback still pending
     * on it.
     */
    private Handler handler;
    /**
     * Delay in milliseconds for the runnable posted each time a frame is held back.
     */
    private int delayMs;
    /**
     * Frames seen by onTextureReady since the last forwarded frame or the last restart.
     */
    private int renderCount;
    /**
     * Index passed to requestFrame. It is post-incremented, so successive calls send 0, 1, 2 and
     * so on.
     */
    private int effectIndex;
    private Context context;
    private RenderOutputListener outputListener;
    /**
     * Cleared by pause so that frames go straight to the listener, and set again by restart.
     */
    private boolean enabled;
    /**
     * A blank effect that reset installs in place of the current one.
     */
    private ElsaEffectInfo defaultEffect;
    /**
     * The last successful imageEnhance result. It is set again as maskTexture when a later
     * imageEnhance request fails.
     */
    private Bitmap maskBitmap;

    public GLEffectRender(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f6f347ed3018c0f543e38fea3a1be262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f6f347ed3018c0f543e38fea3a1be262");
        } else {
            this.renderLimit = -1;
            this.delayMs = 30;
            this.renderCount = 0;
            this.effectIndex = 0;
            this.enabled = true;
            // Looper.myLooper() is null on a thread without a looper, so the constructor needs to
            // run on a looper thread.
            this.handler = new Handler(Looper.myLooper());
            this.context = context;
            this.defaultEffect = new ElsaEffectInfo();
        }
    }

    @Override
    public void bindGLView(EffectGLView glView) {
        Object[] args = new Object[]{glView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3af4e3d71cfd01842495429e32e54554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3af4e3d71cfd01842495429e32e54554");
        } else {
            this.glView = glView;
            // From here the view holds this object as its callback. The forwarding methods below
            // only act once glView is set.
            this.glView.setCallback(this);
            LogDispatcher.debug("ElsaLog_", TAG, "initGLContext");
        }
    }

    @Override
    public void setImageBufferReadyCallback(EffectGLView.ImageBufferReadyCallback callback) {
        Object[] args = new Object[]{callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fac1e80d9f90d63df80fe4eb86934d17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fac1e80d9f90d63df80fe4eb86934d17");
        } else {
            if (this.glView != null) {
                this.glView.setImageBufferReadyCallback(callback);
            }

        }
    }

    @Override
    public int init(ElsaInitConfig initConfig) {
        Object[] args = new Object[]{initConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d3769633b8967ad292b5ecec02ec680", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "7d3769633b8967ad292b5ecec02ec680");
        } else {
            if (this.glView != null) {
                this.glView.init(initConfig);
            }

            // The resource manager singleton is initialized even when no view is bound, in which
            // case it receives a null view. The method reports 0 in every case.
            EffectResourceManager.getInstance(this.context).init(this.glView, initConfig);
            return 0;
        }
    }

    @Override
    public int setModel(ElsaModel model) {
        Object[] args = new Object[]{model};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c776f0901fec79255f189761c2dab108", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "c776f0901fec79255f189761c2dab108");
        } else {
            if (this.glView != null) {
                this.glView.setModel(model);
            } else {
                LogDispatcher.error("ElsaLog_", TAG, "setModel failed");
            }

            // Returns 0 even when no view is bound; that failure shows only in the log.
            return 0;
        }
    }

    @Override
    public int addEffect(ElsaEffectInfo effectInfo) {
        Object[] args = new Object[]{effectInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a49c3ba3ae9fcb4d066c64b46fdcd6f1", 4611686018427387904L)) {
            return (Integer)PatchProxy.accessDispatch(args, this, redirect, false, "a49c3ba3ae9fcb4d066c64b46fdcd6f1");
        } else {
            if (this.glView != null) {
                LogDispatcher.info("ElsaLog_", TAG, "addEffect mEffectGLView != null");
                // Storing the effect turns on frame holding in onTextureReady, which applies only
                // while currentEffect is non-null.
                this.currentEffect = effectInfo;
                this.glView.addEffect(effectInfo);
                // The view's render index is cleared on the GL thread and also reset directly
                // after the new effect is installed.
                this.glView.clearRenderIndexOnGlThread();
                this.glView.resetRenderIndex();
            } else {
                LogDispatcher.error("ElsaLog_", TAG, "mEffectGLView == null");
            }

            return 0;
        }
    }

    @Override
    public void setImageBuffer(ElsaImageBuffer imageWrapper) {
        Object[] args = new Object[]{imageWrapper};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ca8b100d83d731f6ab3947aff95f448f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ca8b100d83d731f6ab3947aff95f448f");
        } else {
            if (this.glView != null) {
                LogDispatcher.debug("ElsaLog_", TAG, "setImageBuffer");
                this.glView.setImageWrapper(imageWrapper);
            }

        }
    }

    @Override
    public void setImageWithName(String name, ElsaImageBuffer imageBuffer) {
    }

    @Override
    public void setTexture(EglConfigSize textureInfo) {
        Object[] args = new Object[]{textureInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa228bc3add7485955a236e3ca7b4e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fa228bc3add7485955a236e3ca7b4e06");
        } else {
            if (this.glView != null) {
                this.glView.setTexture(textureInfo);
            }

        }
    }

    @Override
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c50e5cd9b954ca638d7c98288bd876f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c50e5cd9b954ca638d7c98288bd876f9");
        } else {
            if (this.glView != null) {
                // glView stays assigned after the view is released.
                this.glView.release();
            }

            if (this.handler != null) {
                // A null token removes every pending runnable and message, including those posted
                // for held frames.
                this.handler.removeCallbacksAndMessages(null);
            }

        }
    }

    @Override
    public void setFaceCallback(IFaceDetectCallback faceCallback) {
        Object[] args = new Object[]{faceCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8f0e5bc261c45cefcebbb6db56e8787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d8f0e5bc261c45cefcebbb6db56e8787");
        } else {
            if (this.glView != null) {
                this.glView.setFaceCallback(faceCallback);
            }

        }
    }

    public void advanceEffect() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "37b93a2ea710d72f15c1b5474bc0b4a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "37b93a2ea710d72f15c1b5474bc0b4a6");
        } else {
            if (this.glView != null) {
                // Requests the frame at the current index, then advances the index.
                this.glView.requestFrame(this.effectIndex++);
            }

        }
    }

    public void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2d93a872bac200bbef8df7e2077c2fe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2d93a872bac200bbef8df7e2077c2fe0");
        } else {
            if (this.glView != null) {
                // currentEffect stays non-null after reset, so while enabled is true the holding
                // rule in onTextureReady still applies.
                this.currentEffect = this.defaultEffect;
                this.glView.addEffect(this.currentEffect);
                // Unlike addEffect, only the GL-thread clear runs here, not resetRenderIndex.
                this.glView.clearRenderIndexOnGlThread();
            }

            LogDispatcher.info("ElsaLog_", TAG, "reset");
        }
    }

    @Override
    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture) {
        Object[] args = new Object[]{surfaceTexture};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ab8177054dc70e83654f605a518b6750", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ab8177054dc70e83654f605a518b6750");
        } else {
            if (this.outputListener != null) {
                this.outputListener.onSurfaceTextureReady(surfaceTexture);
            }

        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }

    @Override
    public void onTextureReady(EglConfigSize textureInfo) {
        Object[] args = new Object[]{textureInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed525f319d28c18b7f2b73ae803594fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ed525f319d28c18b7f2b73ae803594fa");
        } else {
            LogDispatcher.debug("ElsaLog_", TAG, "glTexture id: " + textureInfo.depth + " mRenderNum: " + this.renderCount);
            // The count is raised before the decision, so the first frame after a reset counts as
            // 1.
            ++this.renderCount;
            // while an effect is active, frames are held back until the render limit is reached
            if (this.currentEffect != null && this.enabled) {
                // Parsed as (count < limit and limit > 0) or limit < 0. With the default limit of
                // -1, every frame is held. With a limit of 3, frames counted 1 and 2 are held and
                // the third falls through. A limit of 0 never holds a frame.
                if (this.renderCount < this.renderLimit && this.renderLimit > 0 || this.renderLimit < 0) {
                    this.handler.postDelayed(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                        }
                    }, this.delayMs);
                    return;
                }
            }

            // Forwarding restarts the count, so with a limit of 3 the next frame is forwarded
            // three frames later. When no effect is set, or enabled is false, every frame reaches
            // this point.
            this.renderCount = 0;
            if (this.outputListener != null) {
                this.outputListener.onTextureReady(textureInfo);
            }
        }
    }

    @Override
    public void restart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "50d01e4b53ec59f181c030d5712ee035", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "50d01e4b53ec59f181c030d5712ee035");
        } else {
            // Turns holding back on, restarts the count and requests a frame at the next index.
            this.enabled = true;
            this.renderCount = 0;
            if (this.glView != null) {
                this.glView.requestFrame(this.effectIndex++);
            }

        }
    }

    @Override
    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "09f24f1e4fccfe8ae202ca1467fdeeb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09f24f1e4fccfe8ae202ca1467fdeeb6");
        } else {
            // Order matters: enabled is cleared first, so the frame requested by advanceEffect,
            // after reset has installed the default effect, reaches the listener without being
            // held.
            this.enabled = false;
            this.reset();
            this.advanceEffect();
        }
    }

    @Override
    public void onRenderResult(int type, String errMsg, String key, RenderResult result) {
        Object[] args = new Object[]{type, errMsg, key, result};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "529536dd309a98ff806eea5a01f270a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "529536dd309a98ff806eea5a01f270a5");
        } else {
            LogDispatcher.debug("ElsaLog_", TAG, "code:" + type + " processType: " + key);
            // type 0 is the success path. The image arrives as Base64 text and is decoded to a
            // Bitmap, which BitmapFactory returns as null when the bytes are not a decodable
            // image.
            if (type == 0) {
                byte[] data = Base64.decode(result.getImg(), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                byte processIndex = -1;
                // Maps the key to a branch: the hash switch narrows the choice and equals confirms
                // it. imageEnhance gives 0, deWatermark gives 1, and any other key keeps -1, so
                // its decoded bitmap is dropped.
                switch(key.hashCode()) {
                    case -1004895021:
                        if (key.equals("imageEnhance")) {
                            processIndex = 0;
                        }
                        break;
                    case -183960349:
                        if (key.equals("deWatermark")) {
                            processIndex = 1;
                        }
                }

                switch(processIndex) {
                    case 0:
                        // imageEnhance results become the named maskTexture and are kept for reuse
                        // after a later failure.
                        this.maskBitmap = bitmap;
                        this.glView.setImageWithName("maskTexture", bitmap);
                        this.glView.resetRenderIndex();
                        break;
                    case 1:
                        // deWatermark results replace the view's main image instead of a named
                        // texture.
                        this.glView.setImage(bitmap);
                        this.glView.resetRenderIndex();
                }
            } else if (key.equals("imageEnhance") && this.maskBitmap != null) {
                // On a failed imageEnhance, the last good mask is set again. Failures with other
                // keys are only logged.
                this.glView.setImageWithName("maskTexture", this.maskBitmap);
            }

        }
    }

    static {
        // Log tag passed with the ElsaLog_ prefix to each LogDispatcher call in this class.
        TAG = "a";
    }
}

/*
 * A GL effect view for React Native that remembers the last model and effect it was given and
 * applies them again when the viewport becomes ready, then notifies a registered surface listener.
 * It also turns native events into React events addressed by its own view id. sendEvent delivers
 * nothing until setReactContext has supplied a context.
 */
package com.meituan.elsa.mrn.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.glview.EffectGLView;

public class ElsaMRNRenderEffectView extends EffectGLView {

    public static final String TAG = "ElsaMRNRenderEffectView";
    /**
     * Written through the synchronized setter and read in sendEvent without the lock, so it is
     * volatile to make the latest value visible.
     */
    private volatile ReactContext rctContext;

    private ElsaModel model;
    private ElsaEffectInfo effectInfo;

    public ElsaViewManager.SurfaceChangeListener surfaceChangeListener;

    public ElsaMRNRenderEffectView(Context context) {
        super(context);
    }

    public ElsaMRNRenderEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setReactContext(ReactContext reactContext) {
        rctContext = reactContext;
    }

    /**
     * A null context fails the instanceof check, so the event is dropped. Any exception from the
     * module lookup or the dispatch is logged, not thrown.
     */
    public void sendEvent(ViewEvent type, WritableMap args) {
        if (rctContext instanceof ReactContext) {
            try {
                rctContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(ElsaViewEvent.create(getId(), type, args));
            } catch (Exception e) {
                LogDispatcher.error("ElsaLog_", TAG, "ElsaViewManager:" + e);
            }
        }
    }

    /**
     * Only the latest effect is cached, so a second call replaces the first one in the cache.
     */
    @Override
    public int addEffect(ElsaEffectInfo effectInfo) {
        this.effectInfo = effectInfo;
        return super.addEffect(effectInfo);
    }

    @Override
    public int setModel(ElsaModel model) {
        this.model = model;
        return super.setModel(model);
    }

    public void setOnSurfaceChange(ElsaViewManager.SurfaceChangeListener surfaceChangeListener) {
        this.surfaceChangeListener = surfaceChangeListener;
    }

    // Re-applies the cached model and effect, then notifies the listener
    @Override
    public void onViewportReady() {
        // These calls go through the overrides, which reassign each cache field to the same object
        // before the superclass applies it. The model is applied before the effect, and the
        // listener is called last.
        if (model != null) {
            setModel(model);
        }

        if (effectInfo != null) {
            addEffect(effectInfo);
        }

        if (surfaceChangeListener != null) {
            surfaceChangeListener.onSurfaceChange(this);
        }
    }
}

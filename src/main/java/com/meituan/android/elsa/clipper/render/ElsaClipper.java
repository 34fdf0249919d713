/*
 * Holds one effect renderer, made by EffectRenderFactory.createThreadSafeRender when the object is
 * built, and forwards init, model, texture, image buffer, resize and render calls to it. A model
 * given to setModel is kept in a field; if no renderer took it at that moment, init passes it on
 * later, and the modelSet flag records whether that already happened. release frees the renderer
 * and clears the field, after which the null-checked forwards do nothing. setModel and release are
 * synchronized on this object, so they never overlap each other.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglConfigSize;
import com.meituan.elsa.effect.render.EffectRender;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ElsaClipper {
    private static final String TAG = "e";
    /**
     * Patch hook: when PatchProxy.isSupport reports a patch, a method dispatches to it through
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private EffectRender renderer;
    /**
     * Last model built by setModel; it stays set after release.
     */
    private ElsaModel model;
    /**
     * True once setModel has passed a model to a live renderer; init applies the stored model only
     * while this is false.
     */
    private boolean modelSet;
    public ElsaClipper(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae32fc1852ed243f0c3073bee28a2625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ae32fc1852ed243f0c3073bee28a2625");
            return;
        }
        this.modelSet = false;
        this.context = context;
        // createRenderer runs here in the constructor, so renderer is non-null from the start
        // until release, unless the factory returned null.
        createRenderer(context);
    }

    public int init(ElsaInitConfig elsaInitConfig) {
        Object[] args = new Object[]{elsaInitConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ddbe9e952a08ed23480f636f8c18bb92", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "ddbe9e952a08ed23480f636f8c18bb92")).intValue();
        }
        // This one local is used both for init and for the model hand-off below.
        EffectRender effectRender = this.renderer;
        if (effectRender != null) {
            effectRender.init(elsaInitConfig);
        }
        // Apply a model that was set before the renderer could take it
        if (!this.modelSet) {
            ElsaModel elsaModel = this.model;
            if (elsaModel != null && effectRender != null) {
                effectRender.setModel(elsaModel);
            }
        }
        // The result is always 0, whatever happened above.
        return 0;
    }

    /**
     * Replaces the stored model with a new ElsaModel that holds the path and type, and passes it
     * on at once when a renderer exists. For example, setModel(path, 1) before release sets
     * modelSet to true; after release, only the field changes.
     */
    public synchronized void setModel(String modelPath, int modelType) {
        Object[] args = new Object[]{modelPath, Integer.valueOf(modelType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6a9a925fe68663dcadd418dec3cd9dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6a9a925fe68663dcadd418dec3cd9dcb");
            return;
        }
        if (this.model == null) {
            this.model = new ElsaModel();
        }
        this.model = new ElsaModel();
        this.model.modelPath = modelPath;
        this.model.modelType = modelType;
        if (this.renderer != null) {
            this.renderer.setModel(this.model);
            this.modelSet = true;
        }
        // Logged whether or not the model reached a renderer.
        LogDispatcher.debug("ElsaClipper_", TAG, "model path:" + modelPath);
    }

    public EglConfigSize renderTexture(int textureId) {
        Object[] args = new Object[]{Integer.valueOf(textureId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "258a13357058677f25b7a02c9d9e1ec4", 4611686018427387904L)) {
            return (EglConfigSize) PatchProxy.accessDispatch(args, this, redirect, false, "258a13357058677f25b7a02c9d9e1ec4");
        }
        // Unlike the other forwards, this one reads renderer without a null check, so it is only
        // valid before release; it returns whatever the renderer's render gives for this texture.
        return this.renderer.render(textureId);
    }

    public void setTexture(EglConfigSize eglConfigSize) {
        Object[] args = new Object[]{eglConfigSize};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7865f08645bbf6a21ad1ffee6ae98831", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7865f08645bbf6a21ad1ffee6ae98831");
            return;
        }
        // Null-checked forward, like setImageBuffer and resize; after release these calls do
        // nothing.
        EffectRender effectRender = this.renderer;
        if (effectRender != null) {
            effectRender.setTexture(eglConfigSize);
        }
    }

    public void setImageBuffer(ElsaImageBuffer elsaImageBuffer) {
        Object[] args = new Object[]{elsaImageBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "149b190fe1cc6a89c6e072df1dc91c76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "149b190fe1cc6a89c6e072df1dc91c76");
            return;
        }
        EffectRender effectRender = this.renderer;
        if (effectRender != null) {
            effectRender.setImageBuffer(elsaImageBuffer);
        }
    }

    public void resize(int width, int height) {
        Object[] args = new Object[]{Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "41a4ae99c17ca3ce57adc60eb5555f77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "41a4ae99c17ca3ce57adc60eb5555f77");
            return;
        }
        EffectRender effectRender = this.renderer;
        if (effectRender != null) {
            effectRender.resize(width, height);
        }
    }

    public synchronized void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "460717c931fd688b33d860f9575fef52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "460717c931fd688b33d860f9575fef52");
            return;
        }
        // Setting the field to null makes a second release do nothing and keeps later forwards
        // away from the freed renderer.
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    private void createRenderer(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "21f75a008e0cced298241398f1db10d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "21f75a008e0cced298241398f1db10d1");
            return;
        }
        // The factory's thread-safe variant is the only renderer this class creates.
        this.renderer = EffectRenderFactory.createThreadSafeRender(context);
    }
}

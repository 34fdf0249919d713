/*
 * Render contract for a GL view: it binds the view, takes an image-buffer callback, and can pause
 * and restart.
 */
package com.meituan.elsa.effect.render;

import com.meituan.elsa.effect.glview.EffectGLView;

public interface GLViewRender extends RenderLifecycle {
    void setImageBufferReadyCallback(EffectGLView.ImageBufferReadyCallback callback);

    void bindGLView(EffectGLView effectGLView);

    void restart();

    void pause();
}

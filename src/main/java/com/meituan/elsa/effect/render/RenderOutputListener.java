/*
 * Callbacks through which a render hands on its output: a SurfaceTexture, a Bitmap, or a texture
 * description.
 */
package com.meituan.elsa.effect.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.meituan.elsa.bean.egl.EglConfigSize;

public interface RenderOutputListener {
    void onSurfaceTextureReady(SurfaceTexture surfaceTexture);

    void onBitmapReady(Bitmap bitmap);

    void onTextureReady(EglConfigSize textureInfo);
}

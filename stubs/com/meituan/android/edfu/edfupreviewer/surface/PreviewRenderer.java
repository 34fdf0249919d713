// Stand-in for the edfu previewer's renderer base (no build of the edfu previewer is served): the GL thread
// calls these; the rotation is passed on as the renderer's mode.
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.opengl.EGLContext;

import com.meituan.android.edfu.edfupreviewer.api.FrameListener;

public abstract class PreviewRenderer {

    protected final Context context;

    public PreviewRenderer(Context context) {
        this.context = context;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void setEglContext(EGLContext eglContext);

    public abstract void resize(int width, int height);

    public abstract void drawFrame(int texture, float[] matrix);

    public abstract void setMode(int mode);

    public abstract void setCropSize(boolean crop, int x, int y, int width, int height);

    public abstract void setListener(FrameListener listener);

    public abstract void setCallback(RenderSurface.Callback callback);

    public abstract void setEnabled(boolean enabled);

    public void updateRotation(int rotation) {
        setMode(rotation);
    }
}

// Stand-in for the edfu render surface callbacks (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.surface;

import android.opengl.EGLContext;

public class RenderSurface {

    public interface Callback {
        void onEglContextCreated(EGLContext eglContext);

        void onFrameAvailable(int texture);
    }

    private RenderSurface() {
    }
}

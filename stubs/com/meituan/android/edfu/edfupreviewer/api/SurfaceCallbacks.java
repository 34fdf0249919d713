// Stand-in for the edfu previewer's surface callbacks (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.api;

public class SurfaceCallbacks {

    public interface SurfaceTextureCallback {
        void onSurfaceAvailable(Object surface);

        void onSurfaceDestroyed(Object surface);

        void onSurfaceSizeChanged(Object surface, int width, int height);
    }

    private SurfaceCallbacks() {
    }
}

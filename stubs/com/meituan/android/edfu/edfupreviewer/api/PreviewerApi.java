// Stand-in for the edfu previewer interface (no build of the edfu previewer is served).
package com.meituan.android.edfu.edfupreviewer.api;

import android.graphics.Bitmap;
import android.view.View;

public interface PreviewerApi {
    View getView();

    void setSurfaceTextureListener(SurfaceCallbacks.SurfaceTextureCallback callback);

    Bitmap getBitmap(int width, int height);
}

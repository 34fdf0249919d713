// Stand-in for the edfu GL previewer (the GL preview surface is not rebuilt here): an empty view that keeps its
// renderer and never creates a surface, so no frame is drawn and snapshots are empty.
package com.meituan.android.edfu.edfupreviewer.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.edfu.edfupreviewer.api.PreviewerApi;
import com.meituan.android.edfu.edfupreviewer.api.SurfaceCallbacks;

public class EdfuPreviewer extends FrameLayout implements PreviewerApi {

    private PreviewRenderer renderer;
    private SurfaceCallbacks.SurfaceTextureCallback surfaceCallback;

    public EdfuPreviewer(Context context) {
        this(context, null);
    }

    public EdfuPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRender(PreviewRenderer renderer) {
        this.renderer = renderer;
    }

    public PreviewRenderer getRenderer() {
        return renderer;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSurfaceTextureListener(SurfaceCallbacks.SurfaceTextureCallback callback) {
        this.surfaceCallback = callback;
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        return null;
    }
}

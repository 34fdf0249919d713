/*
 * Preview backed by a TextureView inflated into the given parent. Its surface listener keeps the
 * stored size in step with the texture and reapplies the rotation transform. On first availability
 * it calls notifyAvailable when resolution alignment is enabled and notifyReady otherwise. On a
 * size change it calls notifyReady, and on destruction it resets the size to 0x0 before
 * notifyDestroyed. The surface is exposed to controllers as a SurfaceTexture.
 */
package com.meituan.msi.api.component.camera.cameralmode.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msi.api.component.camera.CameraUtils;
import com.sankuai.mhotel.R;

public class TextureViewPreview extends CameraPreview2 {

    private TextureView textureView;

    private int rotation;

    @Override
    public Object getSurface(){
        return getSurfaceTexture();
    }


    public TextureViewPreview(Context context, ViewGroup parent) {
        CameraUtils.logDebug("CameraView: create TextureViewPreview");
        textureView = (TextureView) View.inflate(context, R.layout.texture_view, parent).findViewById(R.id.texture_view);
        // 增加Texture的监听
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                CameraUtils.logDebug("CameraView: onSurfaceTextureAvailable width " + width + " height " + height);
                setSize(width, height);
                updateTransform();
                // 是否开启了分辨率对齐
                if(CameraUtils.isResolutionAlignEnabled()) {
                    notifyAvailable();
                } else {
                    notifyReady();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // 忽略分辨率大小相等的回调
                if(CameraUtils.isResolutionAlignEnabled() && getWidth() == width && getHeight() == height) return;
                CameraUtils.logDebug("CameraView: onSurfaceTextureSizeChanged width " + width + " height " + height);
                setSize(width, height);
                updateTransform();
                notifyReady();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                CameraUtils.logDebug("CameraView: onSurfaceTextureDestroyed");
                // 重置size
                setSize(0,0);
                notifyDestroyed();
                // Returning true lets TextureView release the texture once this callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public View getView(){
        return textureView;
    }


    @Override
    public Class getOutputClass() {
        return SurfaceTexture.class;
    }

    @Override
    public boolean isAvailable() {
        return textureView.getSurfaceTexture() != null;
    }


    public void updateTransform() {
        Matrix matrix = new Matrix();
        // For 90 or 270, the four corners (top-left, top-right, bottom-left, bottom-right) are
        // mapped onto rotated positions inside the same width by height box; at 90 the top-left
        // corner moves to (0, height).
        if (rotation % 180 == 90) {
            final int width = getWidth();
            final int height = getHeight();
            // Rotate landscape preview
            float[] src = new float[]{0, 0, width, 0, 0, height, width, height};
            float[] dst;
            if (rotation == 90) {
                dst = new float[]{0, height, 0, 0, width, height, width, 0};
            } else {
                dst = new float[]{width, 0, width, height, 0, 0, 0, height};
            }

            matrix.setPolyToPoly(src, 0, dst, 0, 4 );
        } else if (rotation == 180) {
            // A half turn rotates 180 degrees about the view centre, for example (540, 960) for a
            // 1080x1920 view.
            matrix.postRotate(180,getWidth() / 2, getHeight() / 2);
        }

        // When rotation is 0 the matrix stays identity, which clears any earlier transform.
        textureView.setTransform(matrix);
    }
}

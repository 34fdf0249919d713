/*
 * Displays a still preview image for a video and keeps its drawing matrix in step with the chosen
 * VideoScaleType. Three events lead into updateImageMatrix: a new scale type, a layout pass and a
 * new drawable, since each can change the content box or the image's intrinsic size. That method
 * either shrinks and centres a placeholder by its own rule or asks ScaleMatrixCalculator for a
 * matrix mapping the image size onto the content size, then installs the result with
 * setImageMatrix.
 */
package com.dianping.imagemanager.video.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.dianping.imagemanager.DPImageView;
import com.dianping.imagemanager.video.ScaleMatrixCalculator;
import com.dianping.imagemanager.video.VideoScaleType;
import com.dianping.imagemanager.video.VideoSize;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPreviewImageView extends DPImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

// 定义视频视窗缩放类型
    private VideoScaleType scaleType;

    public VideoPreviewImageView(Context context) {

        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "519be528d8a67e83b5ce10d97f99e33b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "519be528d8a67e83b5ce10d97f99e33b");
            return;
        }
        setAnimatedImageLooping(0);
    }

    /**
     * Stores the type for later recalculations, then applies the ImageView scale type it maps to
     * before computing the matrix. videoScaleType must be non-null because getImageScaleType is
     * called on it. Until this is called, scaleType stays null and the non-placeholder branch
     * passes it to calculateMatrix as is.
     */
    public void setVideoScaleType(VideoScaleType videoScaleType) {

        Object[] objArr = {videoScaleType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdab625559bf10ca6c90d8c64c03274a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdab625559bf10ca6c90d8c64c03274a");
            return;
        }
        scaleType = videoScaleType;
        setScaleType(videoScaleType.getImageScaleType());
        updateImageMatrix();
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {

        Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "869bcdc33bcc48ca1485889411537967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "869bcdc33bcc48ca1485889411537967");
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
        // The matrix is redone after the superclass lays out because width and height are settled
        // here; before the first layout they are zero and updateImageMatrix does nothing.
        updateImageMatrix();
    }

    @Override
    public void setImageDrawableInternal(Drawable drawable, boolean z, boolean z2) {

        Object[] objArr = {drawable, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "44462a59664f313224f864abd4eb7c7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "44462a59664f313224f864abd4eb7c7c");
            return;
        }
        super.setImageDrawableInternal(drawable, z, z2);
        // A new drawable brings a new intrinsic size, so the matrix is rebuilt once the superclass
        // has installed it.
        updateImageMatrix();
    }

    private void updateImageMatrix() {

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c26b3542edfa3672e89dda6dc4d02a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c26b3542edfa3672e89dda6dc4d02a5");
            return;
        }
        // The content box excludes padding, and the matrix maps into this box rather than the full
        // view. If either side is zero or negative, or no drawable is set, the current matrix is
        // left unchanged.
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        if (width > 0 && height > 0 && getDrawable() != null) {
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            Matrix matrix;
            // 占位图缩放至不超过视图的一半，并居中显示
            if (isPlaceholder) {
                matrix = new Matrix();
                // The scale is the smaller of the half-width and half-height ratios, capped at 1
                // so a placeholder is never enlarged. Example: a 400x400 placeholder in a 400x300
                // box gives min(0.5, 0.375) = 0.375 and is drawn at 150x150; a 100x100 one gives
                // min(2.0, 1.5), capped to 1.0.
                float scale = Math.min(1.0f, Math.min(((float) width) / 2.0f / ((float) intrinsicWidth), ((float) height) / 2.0f / ((float) intrinsicHeight)));
                matrix.postScale(scale, scale);
                // The translation centres the scaled image: for the 150x150 case above it is
                // ((400-150)/2, (300-150)/2) = (125, 75). Scale comes before translate, so the
                // offset is in view pixels, not image pixels.
                matrix.postTranslate((((float) width) - (((float) intrinsicWidth) * scale)) / 2.0f, (((float) height) - (((float) intrinsicHeight) * scale)) / 2.0f);
            } else {
                // Regular frames use the content size as the target and the drawable's intrinsic
                // size as the source, with the stored scaleType choosing the fitting rule.
                matrix = new ScaleMatrixCalculator(new VideoSize(width, height), new VideoSize(intrinsicWidth, intrinsicHeight)).calculateMatrix(scaleType);
            }
            setImageMatrix(matrix);
        }
    }
}

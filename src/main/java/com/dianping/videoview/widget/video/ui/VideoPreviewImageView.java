/*
 * Shows a video's preview image and positions it with a hand-built matrix so that it lines up with
 * how the video will be scaled and rotated. updateImageMatrix is rerun after layout, after a new
 * drawable is set and after a scale-type change, and it reads the rotation and scale type kept in
 * fields. A placeholder drawable is shrunk to at most half the view and centred. A real frame is
 * rotated first and then scaled by ScaleMatrixCalculator, using the content area and the rotated
 * frame size.
 */
package com.dianping.videoview.widget.video.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.dianping.imagemanager.DPImageView;
import com.dianping.videoview.widget.scale.ScaleMatrixCalculator;
import com.dianping.videoview.widget.scale.VideoSize;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPreviewImageView extends DPImageView {
    /**
     * Patch hook: when PatchProxy reports a redirect for a method, the call is dispatched there
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw angle in degrees as given; it may be negative or above 360 and is only normalised inside
     * updateImageMatrix.
     */
    private int rotateDegree;
    // fully qualified: the inherited ImageView.ScaleType would shadow an import
    private com.dianping.videoview.widget.scale.ScaleType videoScaleType;

    public VideoPreviewImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a30221d6ff2f6302a51bd63251b4410a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a30221d6ff2f6302a51bd63251b4410a");
            return;
        }
        setAnimatedImageLooping(0);
    }

    public void setVideoScaleType(com.dianping.videoview.widget.scale.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "e8042537bb0a1b29e18a87ef7eca6cc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "e8042537bb0a1b29e18a87ef7eca6cc3");
            return;
        }
        videoScaleType = scaleType;
        setScaleType(scaleType.getScaleType());
        // Rebuilds the matrix at once; without this call the new scale type would only show after
        // the next layout or drawable change.
        updateImageMatrix();
    }

    /**
     * Only stores the angle. The matrix picks it up on the next layout, drawable change or
     * setVideoScaleType call, so set it before those.
     */
    public void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "5c94264e9b1d46d92daebafd9b223cca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "5c94264e9b1d46d92daebafd9b223cca");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so that getWidth and getHeight already hold the new size.
        updateImageMatrix();
    }

    @Override
    public void setImageDrawableInternal(Drawable drawable, boolean animatable, boolean skipRequest) {
        if (PatchProxy.isSupport(new Object[]{drawable, new Byte(animatable ? (byte) 1 : (byte) 0), new Byte(skipRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3baf39701918fcc809510792833ffc11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable, new Byte(animatable ? (byte) 1 : (byte) 0), new Byte(skipRequest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3baf39701918fcc809510792833ffc11");
            return;
        }
        super.setImageDrawableInternal(drawable, animatable, skipRequest);
        // Rebuilt after the drawable is set so that getDrawable returns the new image.
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1ef18c47d45f13c84578a479d7d3595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1ef18c47d45f13c84578a479d7d3595");
            return;
        }
        // Sizes exclude padding, so the image is fitted to the content area. Before the first
        // layout both are 0, and the method returns without touching the matrix.
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int containerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (containerWidth <= 0 || containerHeight <= 0 || getDrawable() == null) {
            return;
        }
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        Matrix matrix;
        // Placeholder case: the scale fits the drawable into half the content area but is capped
        // at 1, so it is never enlarged. In a 400x300 area, a 300x300 drawable gets min(200/300,
        // 150/300) = 0.5, becomes 150x150 and is shifted by (125, 75) to sit centred. A 100x100
        // drawable keeps scale 1 and is shifted by (150, 100).
        if (isPlaceholder) {
            matrix = new Matrix();
            float scale = Math.min(1, Math.min(((float) containerWidth / 2) / drawableWidth, ((float) containerHeight / 2) / drawableHeight));
            matrix.postScale(scale, scale);
            matrix.postTranslate((containerWidth - drawableWidth * scale) / 2, (containerHeight - drawableHeight * scale) / 2);
        } else {
            VideoSize screenSize = new VideoSize(containerWidth, containerHeight);
            // Folds any angle into 0..359, negatives included: -90 gives (-90 + 360) % 360 = 270,
            // and 450 gives 90.
            int degree = ((rotateDegree % 360) + 360) % 360;
            // A rotation of 90 or 270 degrees swaps width and height, so the scale is computed on
            // the rotated size.
            VideoSize videoSize = degree % 180 != 0 ? new VideoSize(drawableHeight, drawableWidth) : new VideoSize(drawableWidth,
                    drawableHeight);
            // The scale matrix is computed for the frame as it will look after rotation, measured
            // against the padding-free content area.
            matrix = new ScaleMatrixCalculator(screenSize, videoSize).computePostMatrix(videoScaleType);
            if (degree != 0) {
                // The pre-operations run before the scale matrix, and the rotation runs first. At
                // 90 degrees, (x, y) becomes (-y, x) and then (drawableHeight - y, x); at 180 it
                // becomes (drawableWidth - x, drawableHeight - y); at 270 (y, drawableWidth - x).
                // That fits the drawable into the box at the origin that videoSize describes.
                float translateX = degree == 90 ? drawableHeight : degree == 180 ? drawableWidth : 0;
                float translateY = degree == 180 ? drawableHeight : degree == 270 ? drawableWidth : 0;
                matrix.preTranslate(translateX, translateY);
                matrix.preRotate(degree, 0, 0);
            }
        }
        // Reached on every path that passes the size and drawable check, and replaces whatever
        // matrix was set before.
        setImageMatrix(matrix);

    }
}

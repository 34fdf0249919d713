/*
 * An image view with a black background and FIT_CENTER scaling that records the scales at which
 * the image fits the view and keeps a maximum zoom for touch handling. The constructor sets a
 * MatrixTouchListener as the touch listener and builds a GestureDetector whose
 * MatrixGestureListener receives both this view and that touch listener. The static getters expose
 * the detector, matrix, fit scales and click listeners outside the class. setImageBitmap and
 * initScale derive the fit scales from the view's current image matrix.
 */
package com.sankuai.xm.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import pl.droidsonroids.gif.GifImageView;

public class MatrixImageView extends GifImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GestureDetector gestureDetector;
    private MatrixLongClickListener longClickListener;
    private MatrixClickListener clickListener;

    /**
     * Working copy of the view's image matrix, shared through getCurrentMatrix.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * Starts as a factor of 4; initScale multiplies it by the fitted scale once, turning it into
     * an absolute matrix scale.
     */
    float maxScale = 4f;
    private float fitWidthScale;
    private float fitHeightScale;

    public static GestureDetector getGestureDetector(MatrixImageView view) {
        return view.gestureDetector;
    }

    public static Matrix getCurrentMatrix(MatrixImageView view) {
        return view.imageMatrix;
    }

    public static float getFitHeightScale(MatrixImageView view) {
        return view.fitHeightScale;
    }

    public static float getFitWidthScale(MatrixImageView view) {
        return view.fitWidthScale;
    }

    public static MatrixLongClickListener getLongClickListener(MatrixImageView view) {
        return view.longClickListener;
    }

    public static MatrixClickListener getClickListener(MatrixImageView view) {
        return view.clickListener;
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MatrixTouchListener touchListener = new MatrixTouchListener(this);
        setOnTouchListener(touchListener);
        gestureDetector = new GestureDetector(getContext(), new MatrixGestureListener(this, touchListener));
        setBackgroundColor(0xFF000000);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public final void initScale() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8581)) {
            // Runs only while both fit scales are still 0, so maxScale is multiplied at most once.
            // Example: a 1080 by 1920 view whose matrix has scale 0.5 and vertical offset 480
            // gives fitWidthScale 1080 / 0.5 = 2160, fitHeightScale (1920 - 960) / 0.5 = 1920 and
            // maxScale 4 * 0.5 = 2.
            if (fitWidthScale == 0 && fitHeightScale == 0) {
                imageMatrix.set(getImageMatrix());
                float[] values = new float[9];
                imageMatrix.getValues(values);
                fitWidthScale = getWidth() / values[Matrix.MSCALE_X];
                fitHeightScale = (getHeight() - 2 * values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
                maxScale = maxScale * values[Matrix.MSCALE_X];
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8581);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 8582)) {
            PatchProxy.accessDispatchVoid(new Object[]{bitmap}, this, changeQuickRedirect, false, 8582);
            return;
        }
        super.setImageBitmap(bitmap);
        // Uses the same fit-scale formulas as initScale, recomputed for each new bitmap, but
        // leaves maxScale unchanged.
        imageMatrix.set(getImageMatrix());
        float[] values = new float[9];
        imageMatrix.getValues(values);
        fitWidthScale = getWidth() / values[Matrix.MSCALE_X];
        fitHeightScale = (getHeight() - 2 * values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
    }

    /**
     * These overloads take this view's own listener types and only store them for the getters; the
     * standard View click listeners are not set.
     */
    public void setOnClickListener(MatrixClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(MatrixLongClickListener listener) {
        longClickListener = listener;
    }
}

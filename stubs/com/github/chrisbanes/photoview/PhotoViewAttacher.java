// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not on Maven Central): the 2.x attacher API over the served PhotoView 1.2.4 attacher (zoom, drag, fling, double tap).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    private View.OnClickListener clickListener;
    // the 1.x attacher has nested types of the same simple names: the 2.x ones are named in full
    private com.github.chrisbanes.photoview.OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private com.github.chrisbanes.photoview.OnViewTapListener viewTapListener;
    private OnViewDragListener dragListener;
    private OnSingleFlingListener flingListener;
    private int mode;

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
        // 1.x calls the view tap listener for every single tap; 2.x's click, photo, outside and view taps come from it
        super.setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dispatchTap(view, x, y);
            }
        });
    }

    private void dispatchTap(View view, float x, float y) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(getImageView(), (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (outsidePhotoTapListener != null) {
            outsidePhotoTapListener.onOutsidePhotoTap(getImageView());
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(view, x, y);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnPhotoTapListener(com.github.chrisbanes.photoview.OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    public void setOnViewTapListener(com.github.chrisbanes.photoview.OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        flingListener = listener;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (dragListener != null) {
            dragListener.onDrag(dx, dy);
        }
        super.onDrag(dx, dy);
    }

    /** The 1.2.4 gesture detector keeps no MotionEvents, so the listener gets null for both. */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (flingListener != null && flingListener.onFling(null, null, velocityX, velocityY)) {
            return;
        }
        super.onFling(startX, startY, velocityX, velocityY);
    }

    public Matrix getImageMatrix() {
        return getDrawMatrix();
    }

    /** The image view's display mode (0 normal; other values are the view's advanced modes). */
    public void a(int mode) {
        this.mode = mode;
        update();
    }

    /** Pans the photo sideways by dx pixels (the display keeps it inside the view's bounds); the second value is not used. */
    public void a(int dx, int unused) {
        super.onDrag(dx, 0);
    }

    /** Releases the view (listeners, layout observer). */
    public void i() {
        cleanup();
    }
}

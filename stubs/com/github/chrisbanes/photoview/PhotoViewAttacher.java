// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not on Maven Central): the attacher its callers use, on its own (not over the served PhotoView 1.2.4 attacher): fit by scale type, pinch and double-tap zoom, drag, fling, taps; it never asks the view for its scale type.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Draws the view's drawable through the view's image matrix (the view must be in MATRIX): base fits the
 * drawable into the view by this attacher's scale type, supp holds the zoom (1 to 3 times) and the pan, kept
 * so the photo covers the view where it is larger than the view and is centred where it is smaller.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private final Matrix base = new Matrix();
    private final Matrix supp = new Matrix();
    private final Matrix draw = new Matrix();
    private final float[] values = new float[9];

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private int mode;
    private Fling fling;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;
    private OnViewTapListener viewTapListener;
    private OnViewDragListener dragListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnSingleFlingListener flingListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        GestureHandler handler = new GestureHandler();
        gestures = new GestureDetector(imageView.getContext(), handler);
        gestures.setOnDoubleTapListener(handler);
        scaleGestures = new ScaleGestureDetector(imageView.getContext(), handler);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** MATRIX is the view's own mode, not a way to fit: it is ignored. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    /** A copy of the matrix the drawable is drawn with (fit, then zoom and pan). */
    public Matrix getImageMatrix() {
        return new Matrix(drawMatrix());
    }

    /** Where the drawable lies in the view, in view pixels; null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    /** Fits the drawable again (after a new drawable, size or scale type) and drops the zoom and pan. */
    public void update() {
        stopFling();
        supp.reset();
        fitBase();
        apply();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    /** Asked first about single and double taps; when it answers true, the attacher's own handling is skipped. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /** Asked first about a fling; when it answers true, the photo does not move. */
    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        flingListener = listener;
    }

    /** The image view's display mode (0 normal; other values are the view's advanced modes). */
    public void a(int mode) {
        this.mode = mode;
        update();
    }

    /** Pans the photo sideways by dx pixels (the display keeps it inside the view's bounds); the second value is not used. */
    public void a(int dx, int unused) {
        supp.postTranslate(dx, 0);
        keepInBounds();
        apply();
    }

    /** Releases the view (touch and layout listeners, the listeners given here). */
    public void i() {
        stopFling();
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
        clickListener = null;
        longClickListener = null;
        photoTapListener = null;
        outsidePhotoTapListener = null;
        viewTapListener = null;
        dragListener = null;
        doubleTapListener = null;
        flingListener = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean canZoom = zoomable && imageView.getDrawable() != null;
        ViewParent parent = imageView.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling();
            // a zoomable photo takes the gesture; a drag at the photo's edge hands it back (a pager may swipe)
            if (parent != null && canZoom) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (canZoom) {
            scaleGestures.onTouchEvent(event);
        }
        gestures.onTouchEvent(event);
        return true;
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e)) {
                return true;
            }
            dispatchTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                return true;
            }
            if (zoomable && imageView.getDrawable() != null) {
                float to = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : MIN_SCALE;
                zoomTo(to, e.getX() - imageView.getPaddingLeft(), e.getY() - imageView.getPaddingTop());
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null) {
                longClickListener.onLongClick(imageView);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleGestures.isInProgress()) {
                return true;
            }
            float dx = -distanceX;
            float dy = -distanceY;
            if (dragListener != null) {
                dragListener.onDrag(dx, dy);
            }
            if (!zoomable || imageView.getDrawable() == null) {
                return true;
            }
            float before = translateX();
            supp.postTranslate(dx, dy);
            keepInBounds();
            apply();
            // the photo could not move sideways (its edge is at the view's edge): let the parent take the drag
            ViewParent parent = imageView.getParent();
            if (parent != null && Math.abs(dx) > Math.abs(dy) && Math.abs(translateX() - before) < 0.5f) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (flingListener != null && flingListener.onFling(e1, e2, velocityX, velocityY)) {
                return true;
            }
            if (zoomable && imageView.getDrawable() != null && !scaleGestures.isInProgress()) {
                stopFling();
                fling = new Fling((int) velocityX, (int) velocityY);
                imageView.postOnAnimation(fling);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            if (Float.isNaN(factor) || Float.isInfinite(factor) || factor <= 0) {
                return false;
            }
            float scale = getScale();
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
            supp.postScale(target / scale, target / scale,
                    detector.getFocusX() - imageView.getPaddingLeft(), detector.getFocusY() - imageView.getPaddingTop());
            keepInBounds();
            apply();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /** Pans the photo with a fling's speed until it stops or meets the view's edges. */
    private final class Fling implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int lastX;
        private int lastY;

        Fling(int velocityX, int velocityY) {
            RectF rect = contentRect();
            if (rect == null) {
                return;
            }
            // the scroller's position is how far the photo's top-left corner lies left of and above the view's
            lastX = Math.round(-rect.left);
            lastY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight()));
            scroller.fling(lastX, lastY, -velocityX, -velocityY, 0, maxX, 0, maxY);
        }

        void stop() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            supp.postTranslate(lastX - x, lastY - y);
            keepInBounds();
            apply();
            lastX = x;
            lastY = y;
            imageView.postOnAnimation(this);
        }
    }

    private void stopFling() {
        if (fling != null) {
            fling.stop();
            imageView.removeCallbacks(fling);
            fling = null;
        }
    }

    private void dispatchTap(float x, float y) {
        if (clickListener != null) {
            clickListener.onClick(imageView);
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (photoTapListener != null) {
                photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (outsidePhotoTapListener != null) {
            outsidePhotoTapListener.onOutsidePhotoTap(imageView);
        }
        if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
    }

    /** Zooms to that scale about a point (content pixels), within the bounds. */
    private void zoomTo(float scale, float focusX, float focusY) {
        float now = getScale();
        supp.postScale(scale / now, scale / now, focusX, focusY);
        keepInBounds();
        apply();
    }

    private float getScale() {
        supp.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float translateX() {
        supp.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private Matrix drawMatrix() {
        draw.set(base);
        draw.postConcat(supp);
        return draw;
    }

    /** The drawable's rectangle in content pixels (padding not counted); null without a drawable. */
    private RectF contentRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix().mapRect(rect);
        return rect;
    }

    private void fitBase() {
        base.reset();
        Drawable d = imageView.getDrawable();
        float vw = viewWidth();
        float vh = viewHeight();
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float scale;
        switch (scaleType) {
            case CENTER:
                base.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                return;
            case CENTER_CROP:
                scale = Math.max(vw / dw, vh / dh);
                base.postScale(scale, scale);
                base.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                return;
            case CENTER_INSIDE:
                scale = Math.min(1f, Math.min(vw / dw, vh / dh));
                base.postScale(scale, scale);
                base.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                return;
            default:
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL
                        : scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                base.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), fit);
        }
    }

    /**
     * Moves supp so the photo covers the view on each axis where it is larger than the view; where it is smaller it
     * sits as the fit placed it (start, end or centre).
     */
    private void keepInBounds() {
        RectF rect = contentRect();
        if (rect == null) {
            return;
        }
        float dx = shift(rect.left, rect.right, viewWidth());
        float dy = shift(rect.top, rect.bottom, viewHeight());
        supp.postTranslate(dx, dy);
    }

    private float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            switch (scaleType) {
                case FIT_START:
                    return -start;
                case FIT_END:
                    return size - end;
                default:
                    return (size - length) / 2f - start;
            }
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void apply() {
        imageView.setImageMatrix(drawMatrix());
    }
}

/*
 * A focusable image view that keeps an off-screen ARGB_8888 bitmap, sized from the last
 * measurement, and paints it scaled to fit on top of the normal image on each draw. initView
 * creates one SketchCallback bound to the view and passes it to both a SketchController and a
 * TouchHandler, so touch events go through TouchHandler while other code reaches the controller
 * through getSketchController and can draw into the bitmap through getCanvas. Setting a new image
 * through any of the three image setters resets the controller. Nearly every method first asks
 * PatchProxy.isSupport whether changeQuickRedirect routes it elsewhere; if so,
 * PatchProxy.accessDispatch runs in its place and the local body is skipped.
 */
package com.meituan.virtualdoctor.display.widget.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;


public class VdSketchView extends AppCompatImageView {
    /**
     * Shared by all instances; PatchProxy consults it in every guarded method below to decide
     * whether the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public VdSketchView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "aa50dd6b18ea50a385e3680dcd81c131",
                4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "aa50dd6b18ea50a385e3680dcd81c131",
                    new Class[]{Context.class}, void.class);
        } else {
            // The colours are set before initView because initView reads both, for the view
            // background and for the fill paint.
            paintColor = Color.BLACK;
            backgroundColor = Color.WHITE;
            initView();
        }
    }

    public VdSketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40c224ac57802f7a386b3b970182c695",
                4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40c224ac57802f7a386b3b970182c695",
                    new Class[]{Context.class, AttributeSet.class}, void.class);
        } else {
            paintColor = Color.BLACK;
            backgroundColor = Color.WHITE;
            initView();
        }
    }

    /**
     * Fill colour of fillPaint; both constructors set it to black and initView reads it once.
     */
    private int paintColor;
    private int backgroundColor;
    private Paint fillPaint;
    /**
     * Created without a bitmap in initView and bound to cacheBitmap on the first onDraw, so
     * drawing through getCanvas has no bitmap attached before then.
     */
    private Canvas bitmapCanvas;
    /**
     * Off-screen layer drawn in onDraw; created lazily from measuredRect and recreated only when
     * null or recycled, so later size changes do not resize it.
     */
    private Bitmap cacheBitmap;
    /**
     * Created once on the first draw; the null check keeps it from being rebuilt every frame.
     */
    private PaintFlagsDrawFilter drawFilter;
    private TouchHandler touchHandler;
    private SketchController sketchController;
    /**
     * Set by onMeasure to (0, 0, measured width, measured height); onDraw uses it both to size
     * cacheBitmap and as the area the bitmap is fitted into.
     */
    private Rect measuredRect;

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24777cde290813ab2fc1a602517d04b8",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24777cde290813ab2fc1a602517d04b8", new Class[0],
                    void.class);
            return;
        }
        // Focusable in touch mode, so the view can take focus when it is touched.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(backgroundColor);
        // A software layer means drawing for this view is done on the CPU instead of through
        // hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(paintColor);

        bitmapCanvas = new Canvas();

        // A single callback instance is handed to both objects, so the controller and the touch
        // handler act on the same view.
        SketchCallback sketchCallback = new SketchCallback(this);
        sketchController = new SketchController(sketchCallback);
        touchHandler = new TouchHandler(sketchCallback);
    }


    /**
     * Erases every pixel of the cache bitmap to transparent while keeping its size and its binding
     * to bitmapCanvas; does nothing before the first draw or once the bitmap is recycled.
     */
    public final void clearBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9bbcb4ba3a52a1a69c07a30c5659994",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9bbcb4ba3a52a1a69c07a30c5659994", new Class[0],
                    void.class);
        } else if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the canvas bound to cacheBitmap; what is drawn on it appears on the next onDraw. It
     * has no bitmap until the first onDraw has run.
     */
    public final Canvas getCanvas() {
        return bitmapCanvas;
    }

    public final SketchController getSketchController() {
        return sketchController;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "01024821498929cbf0ad2eaa0bdc21ca",
                4611686018427387904L, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "01024821498929cbf0ad2eaa0bdc21ca",
                    new Class[]{Canvas.class}, void.class);
            return;
        }
        // The image set through the image setters is drawn first, so the cache bitmap ends up
        // painted on top of it.
        super.onDraw(canvas);
        // Relies on onMeasure having run first, because measuredRect supplies the bitmap size when
        // the bitmap is created.
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            cacheBitmap = Bitmap.createBitmap(measuredRect.width(), measuredRect.height(), Bitmap.Config.ARGB_8888);
            // Binding the canvas here makes everything drawn through getCanvas land in this
            // bitmap.
            bitmapCanvas.setBitmap(cacheBitmap);
        }
        if (drawFilter == null) { //canvas抗锯齿
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
        }
        // Local copies feed the fit-and-center drawing below, which can instead be routed through
        // BitmapDrawer.changeQuickRedirect; the byte 1 in the argument array carries a true
        // boolean flag.
        Bitmap bitmap = cacheBitmap;
        Rect bounds = measuredRect;
        Paint paint = fillPaint;
        if (PatchProxy.isSupport(new Object[]{bitmap, bounds, canvas, paint, new Byte((byte) 1)}, null, BitmapDrawer.changeQuickRedirect, true,
                "93b1fb5d388e16f64065d66c5e0ebb4b", 4611686018427387904L,
                new Class[]{Bitmap.class, Rect.class, Canvas.class, Paint.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, bounds, canvas, paint, new Byte((byte) 1)}, null, BitmapDrawer.changeQuickRedirect, true,
                    "93b1fb5d388e16f64065d66c5e0ebb4b",
                    new Class[]{Bitmap.class, Rect.class, Canvas.class, Paint.class, boolean.class}, void.class);
        } else if (bitmap != null && !bitmap.isRecycled() && bounds != null) {
            // Fit the bitmap into the bounds, keeping its aspect ratio and centering it
            float widthRatio = (float) bitmap.getWidth() / bounds.width();
            int left;
            int right;
            int top;
            int bottom;
            // Picks the limiting side. A 200x100 bitmap in 400x400 bounds gives widthRatio 0.5 and
            // a width-fitted height of 200, below 400, so the else branch fits the width: scale 2,
            // left 0, right 400, top (400-200)/2 = 100, bottom 300. A 100x400 bitmap gives a
            // width-fitted height of 1600, so this branch fits the height: scale 1, left
            // (400-100)/2 = 150, right 250.
            if ((int) (bitmap.getHeight() / widthRatio) >= bounds.height()) {
                float scale = (float) bounds.height() / bitmap.getHeight();
                int boundsLeft = bounds.left;
                left = (bounds.width() - (int) (bitmap.getWidth() * scale)) / 2 + boundsLeft;
                right = left + (int) (scale * bitmap.getWidth());
                top = bounds.top;
                bottom = bounds.bottom;
            } else {
                float scale = (float) bounds.width() / bitmap.getWidth();
                left = bounds.left;
                right = bounds.right;
                top = bounds.top + (bounds.height() - (int) (bitmap.getHeight() * scale)) / 2;
                bottom = (int) (scale * bitmap.getHeight()) + top;
            }
            // The source is the whole bitmap; the destination rectangle does the scaling, and
            // fillPaint supplies the paint used for the copy.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left, top, right, bottom), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false,
                "8ac1702f73c0e5bc4e0007ca904e908f", 4611686018427387904L, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false,
                    "8ac1702f73c0e5bc4e0007ca904e908f", new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Only AT_MOST and EXACTLY specs take the given size; otherwise the size is 0
        int widthSize;
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec)}, this, changeQuickRedirect, false, "5f1be821b045183fab0b153016840c23",
                4611686018427387904L, new Class[]{int.class}, int.class)) {
            widthSize = (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec)}, this, changeQuickRedirect, false,
                    "5f1be821b045183fab0b153016840c23", new Class[]{int.class}, int.class);
        } else {
            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, wrap_content inside a 1080-pixel parent arrives as AT_MOST 1080 and
            // yields 1080, while UNSPECIFIED yields 0 whatever size it carries.
            widthSize = mode != View.MeasureSpec.AT_MOST && mode != View.MeasureSpec.EXACTLY ? 0 : size;
        }
        int heightSize;
        if (PatchProxy.isSupport(new Object[]{new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "42889b83345d71db016a0aa39946f7a5",
                4611686018427387904L, new Class[]{int.class}, int.class)) {
            heightSize = (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false,
                    "42889b83345d71db016a0aa39946f7a5", new Class[]{int.class}, int.class);
        } else {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (mode != View.MeasureSpec.AT_MOST && mode != View.MeasureSpec.EXACTLY) {
                heightSize = 0;
            }
        }
        // The rect is reused across measure passes instead of being reallocated each time.
        if (measuredRect == null) {
            measuredRect = new Rect();
        }
        // Both sizes come straight from the specs; the intrinsic size of the image plays no part.
        measuredRect.set(0, 0, widthSize, heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "592a53444470b8de79898a72067329de",
                4611686018427387904L, new Class[]{MotionEvent.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                    "592a53444470b8de79898a72067329de", new Class[]{MotionEvent.class}, boolean.class)).booleanValue();
        }
        // All touch handling is delegated, and its return value tells the framework whether the
        // event was consumed.
        return touchHandler.handleTouch(event);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, this, changeQuickRedirect, false, "b40002c5380029aeef9e1f941dbbd727",
                4611686018427387904L, new Class[]{Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bm}, this, changeQuickRedirect, false, "b40002c5380029aeef9e1f941dbbd727",
                    new Class[]{Bitmap.class}, void.class);
            return;
        }
        super.setImageBitmap(bm);
        // The reset runs after the super call, so the new bitmap is already in place when the
        // controller resets.
        sketchController.reset();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "52d7df92075eb82e219b4513c81232f3",
                4611686018427387904L, new Class[]{Drawable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "52d7df92075eb82e219b4513c81232f3",
                    new Class[]{Drawable.class}, void.class);
            return;
        }
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this for an android:src attribute before initView has
        // created sketchController, hence the null check.
        if (sketchController != null) {
            sketchController.reset();
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1eb5f88de156a38c8926b8058e57acb7",
                4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "1eb5f88de156a38c8926b8058e57acb7",
                    new Class[]{int.class}, void.class);
            return;
        }
        super.setImageResource(resId);
        sketchController.reset();
    }

}

/*
 * Draws a stroked back-style glyph from two lines scaled to the view's size: a chevron pointing
 * left, a chevron pointing right when reversed, or an X when crossed. Its look comes from XML
 * attributes read once in init, which sets up the single Paint that onDraw uses. In touch mode the
 * view becomes clickable and passes draw and touch events to a LoadingHelper that exists only
 * while the view is attached. The helper's animator reports to a nested listener, which on end or
 * cancel posts a FALSE result to the back-press callback. Most methods first offer their call to
 * PatchProxy and skip their own body when the proxy takes it.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.Callback;
import com.meituan.android.yoda.widget.tool.LoadingHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.yoda.config.ConfigManager;

public class LoadingView extends View {

    /**
     * Assigned in the static block rather than at its declaration, so that the PatchProxy check
     * can take over the assignment too.
     */
    private static String TAG;
    /**
     * The redirect handle passed to each PatchProxy check in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    /**
     * Used only when crossed is true while init sets up the paint; no XML attribute changes it.
     */
    private int crossedColor;
    private int paintColor;
    /**
     * Stroke width in pixels; the default of 5 is kept unless yoda_paint_width gives a dimension.
     */
    private int paintWidth;
    private boolean reverse;
    private boolean touchMode;
    /**
     * Non-null only between attach and detach, and only in touch mode; onDraw and onTouchEvent
     * dereference it under the same touchMode test, so they rely on the view being attached.
     */
    private LoadingHelper loadingHelper;
    private boolean crossed;
    private int alphaValue;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Receives FALSE after the helper's animation ends or is cancelled; it is cleared on detach.
     */
    private Callback<Boolean> backPressListener;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f9cf64ae07b0ea6406a3360f61cfc00b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f9cf64ae07b0ea6406a3360f61cfc00b", new Class[0], Void.TYPE);
        } else {
            TAG = LoadingView.class.getSimpleName();
        }
    }

    public LoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9895e8232d93188163e99f5bd027cd1b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9895e8232d93188163e99f5bd027cd1b", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // These defaults must be assigned before init, because init passes paintColor and
        // paintWidth to the reader as fallback values.
        this.paint = new Paint();
        this.crossedColor = Color.parseColor("#06C1AE");
        this.paintColor = Color.parseColor("#696969");
        this.paintWidth = 5;
        this.reverse = false;
        this.touchMode = false;
        this.loadingHelper = null;
        this.crossed = false;
        this.alphaValue = 255;
        this.showAnimator = null;
        this.hideAnimator = null;
        this.backPressListener = null;
        // No attribute set is passed, so init has no XML values to read, and defStyleAttr is 0.
        init(context, null, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "38e0a494512aa5082cb4f84c42df0027", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "38e0a494512aa5082cb4f84c42df0027", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.paint = new Paint();
        this.crossedColor = Color.parseColor("#06C1AE");
        this.paintColor = Color.parseColor("#696969");
        this.paintWidth = 5;
        this.reverse = false;
        this.touchMode = false;
        this.loadingHelper = null;
        this.crossed = false;
        this.alphaValue = 255;
        this.showAnimator = null;
        this.hideAnimator = null;
        this.backPressListener = null;
        // Same defaults as the one-argument constructor, but the XML attribute set reaches init
        // here.
        init(context, attributeSet, 0);
    }

    /**
     * Static accessor through which the nested static listener reads the callback; the result may
     * be null, for example after detach.
     */
    public static Callback getBackPressListener(LoadingView loadingView) {
        return loadingView.backPressListener;
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(0)}, this, changeQuickRedirect, false, "51cdec1e9c8429aaaaa7d4b926220c49", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(0)}, this, changeQuickRedirect, false, "51cdec1e9c8429aaaaa7d4b926220c49", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The reader must be recycled only after the last read, which is why recycle comes after
        // every getter below.
        TypedAttributeReader reader = TypedAttributeReader.obtain(context, attributeSet, R.styleable.YodaXmlConfig, 0, 0);
        this.reverse = reader.getBoolean(R.styleable.YodaXmlConfig_yoda_reverse, false);
        this.touchMode = reader.getBoolean(R.styleable.YodaXmlConfig_yoda_touchMode, false);
        this.paintColor = reader.getColor(R.styleable.YodaXmlConfig_yoda_paint_color, this.paintColor);
        this.paintWidth = reader.getDimensionPixelSize(R.styleable.YodaXmlConfig_yoda_paint_width, this.paintWidth);
        reader.getBoolean(R.styleable.YodaXmlConfig_yoda_animate, false);
        // This test runs after yoda_paint_color is read, so a true yoda_switch replaces both the
        // XML color and the default with the theme color.
        if (reader.getBoolean(R.styleable.YodaXmlConfig_yoda_switch, false)) {
            this.paintColor = ConfigManager.getInstance().getThemeColor();
        }
        reader.recycle();
        // Apply the paint settings for the current crossed state
        boolean crossedNow = this.crossed;
        // The paint setup has its own PatchProxy check, so a patch can replace just this step
        // while the touch-mode setup below still runs.
        if (PatchProxy.isSupport(new Object[]{new Byte(crossedNow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5b39d494164d05544c9b056372d797be", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(crossedNow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5b39d494164d05544c9b056372d797be", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(this.paintWidth);
            // Both constructors set crossed to false before calling init, so in practice the paint
            // takes paintColor here.
            if (crossedNow) {
                this.paint.setColor(this.crossedColor);
            } else {
                this.paint.setColor(this.paintColor);
            }
            invalidate();
        }
        // Without clickable, the superclass onTouchEvent would not consume ACTION_DOWN, and the
        // helper would miss the move and up events of the gesture.
        if (this.touchMode) {
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67a395f27d90ccda1e94ca385cdcd60e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67a395f27d90ccda1e94ca385cdcd60e", new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (this.touchMode) {
            // A new helper is built on each attach, with a listener that holds this view, so its
            // animation end or cancel can reach backPressListener.
            this.loadingHelper = new LoadingHelper(this).setAnimatorListener(new LoadingAnimatorListener(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a1a3f00ae7c5f97cb4756570215c076", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a1a3f00ae7c5f97cb4756570215c076", new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (this.touchMode) {
            // touchMode never changes after init, so this branch always pairs with the helper
            // created in onAttachedToWindow.
            this.loadingHelper.release();
            this.loadingHelper = null;
        }
        // Any notification already posted by the listener then finds null and sends nothing, so a
        // caller must set the listener again after reattaching.
        this.backPressListener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "889098275da04c33fb4b35d01ad0ea40", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "889098275da04c33fb4b35d01ad0ea40", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (this.touchMode) {
            // The helper draws first, so the glyph lines are painted on top of it.
            this.loadingHelper.draw(canvas);
        }
        // An X when crossed, otherwise a chevron pointing left (right when reversed)
        if (this.crossed) {
            // The crossed glyph joins opposite corners: (0,0) to (w,h) and (w,0) to (0,h).
            canvas.drawLine(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
            canvas.drawLine(getWidth(), 0.0f, 0.0f, getHeight(), this.paint);
        } else if (this.reverse) {
            // Example with a 40 by 60 view: (10,0) to (30,30), then (30,30) to (10,60), a chevron
            // pointing right; the coordinates use integer division, so a width of 42 gives 10 and
            // 31.
            canvas.drawLine(getWidth() / 4, 0.0f, (getWidth() * 3) / 4, getHeight() / 2, this.paint);
            canvas.drawLine((getWidth() * 3) / 4, getHeight() / 2, getWidth() / 4, getHeight(), this.paint);
        } else {
            // Same example unreversed: (30,0) to (10,30), then (10,30) to (30,60), a chevron
            // pointing left.
            canvas.drawLine((getWidth() * 3) / 4, 0.0f, getWidth() / 4, getHeight() / 2, this.paint);
            canvas.drawLine(getWidth() / 4, getHeight() / 2, (getWidth() * 3) / 4, getHeight(), this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "ddb6cae34198abcbec9cfe8876abfec5", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "ddb6cae34198abcbec9cfe8876abfec5", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.touchMode) {
            // The helper sees every event, but the return value is the superclass's, so whether
            // the gesture is consumed depends on the clickable flag set in init.
            this.loadingHelper.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Passing null stops the FALSE notifications; detach also resets the listener to null.
     */
    public void setBackPressListener(Callback<Boolean> callback) {
        this.backPressListener = callback;
    }

    @Override
    public void setAlpha(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "2335c2be982a4183e04bdf370d667b64", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "2335c2be982a4183e04bdf370d667b64", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // The paint alpha is set as well, because the lines are drawn with paint; for example,
        // 0.5f gives (int) 127.5, which is 127.
        super.setAlpha(f);
        // A call made while the View superclass constructor runs comes before paint is assigned,
        // so the null check covers it.
        if (this.paint != null) {
            this.paint.setAlpha((int) (f * 255));
        }
    }

    /**
     * Declared static, so it holds the view only through the explicit loadingView field.
     */
    public static class LoadingAnimatorListener implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final LoadingView loadingView;

        public LoadingAnimatorListener(LoadingView loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "66c029421d8b3ea3914e39e6ae939778", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "66c029421d8b3ea3914e39e6ae939778", new Class[]{Animator.class}, Void.TYPE);
            } else {
                // Posting defers the notification to the view's message queue, so the callback
                // runs after the animator's own callback has returned.
                this.loadingView.post(() -> notifyAfterEnd(this));
            }
        }

        public static void notifyAfterEnd(LoadingAnimatorListener listener) {
            if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "e2d7895ff5559eb4cbf90b5944017530", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "e2d7895ff5559eb4cbf90b5944017530", new Class[0], Void.TYPE);
            } else if (LoadingView.getBackPressListener(listener.loadingView) != null) {
                LoadingView.getBackPressListener(listener.loadingView).onResult(Boolean.FALSE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "4b3872712f9d7cd4b5781096bbfd30fe", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "4b3872712f9d7cd4b5781096bbfd30fe", new Class[]{Animator.class}, Void.TYPE);
            } else {
                // A cancel delivers the same FALSE as an end, so the callback cannot tell the two
                // apart; with the platform Animator classes, a cancel is also followed by
                // onAnimationEnd, so FALSE can arrive twice.
                this.loadingView.post(() -> notifyAfterCancel(this));
            }
        }

        public static void notifyAfterCancel(LoadingAnimatorListener listener) {
            if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "f3e0f0c98d8003bbf5a8dca605efd1fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "f3e0f0c98d8003bbf5a8dca605efd1fc", new Class[0], Void.TYPE);
            } else if (LoadingView.getBackPressListener(listener.loadingView) != null) {
                LoadingView.getBackPressListener(listener.loadingView).onResult(Boolean.FALSE);
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}

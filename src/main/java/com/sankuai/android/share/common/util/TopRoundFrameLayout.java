/*
 * FrameLayout that clips its own drawing and its children to a rounded rectangle whose four corner
 * radii are set separately. It also turns a short, nearly stationary touch into a click.
 * onSizeChanged and each radius setter rebuild the shared clipPath from bounds and the radii, and
 * draw and dispatchDraw both apply that path. All radii start at 0, so until a setter runs the
 * clip is the plain view rectangle. Touch handling records the down position and time and compares
 * them on up in onInterceptTouchEvent.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.ShareLog;

/**
 * 自定义圆角Layout
 *
 */
public class TopRoundFrameLayout extends FrameLayout {
    // 区分点击和滑动
    private float downX;
    private float downY;
    /**
     * Wall-clock time of the last ACTION_DOWN, from System.currentTimeMillis, which ACTION_UP
     * checks against the 200 ms limit.
     */
    private long downTime;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * clipPath 裁切路径
     */
    private Path clipPath;

    /**
     * View-local rectangle (0, 0, width, height) set in onSizeChanged. Before the first size
     * change it is empty, so a path built earlier by a setter covers no area until onSizeChanged
     * rebuilds it.
     */
    private RectF bounds;

    /**
     * Corner radii in the same units as bounds. Each corner uses one value for both its x and y
     * radius.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public TopRoundFrameLayout(Context context) {
        super(context);
        // The three constructors differ only in which FrameLayout constructor they call. Each sets
        // up fields after super() and then calls init.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e7e2d5b70c28a67d39f5367d54b2d5d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e7e2d5b70c28a67d39f5367d54b2d5d6");
            return;
        }
        clipPath = new Path();
        bounds = new RectF();
        topLeftRadius = 0f;
        topRightRadius = 0f;
        bottomLeftRadius = 0f;
        bottomRightRadius = 0f;
        init();
    }

    public TopRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "da7e5b5ba67fbfea045e696d23d76a99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "da7e5b5ba67fbfea045e696d23d76a99");
            return;
        }
        clipPath = new Path();
        bounds = new RectF();
        topLeftRadius = 0f;
        topRightRadius = 0f;
        bottomLeftRadius = 0f;
        bottomRightRadius = 0f;
        init();
    }

    public TopRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9801d37741e45ede548c65e34c3da1fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9801d37741e45ede548c65e34c3da1fd");
            return;
        }
        clipPath = new Path();
        bounds = new RectF();
        topLeftRadius = 0f;
        topRightRadius = 0f;
        bottomLeftRadius = 0f;
        bottomRightRadius = 0f;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84845fa37c18a0c1e48315897af29be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84845fa37c18a0c1e48315897af29be2");
            return;
        }
        // A ViewGroup may skip draw() when it is flagged as not drawing; clearing that flag makes
        // draw() run, so its clip also applies to the background.
        setWillNotDraw(false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "14bb4205dd22db5bed7dc8482b1f593a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "14bb4205dd22db5bed7dc8482b1f593a");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds follow the new size so the clip always matches the current view; without this
        // rebuild, radii set earlier would stay on the old or empty rectangle.
        bounds.set(0, 0, w, h);
        updateRoundRectPath();
    }

    private void updateRoundRectPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4c28764812075b391419594d328ca0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4c28764812075b391419594d328ca0f");
            return;
        }
        clipPath.reset();
        // The array lists x/y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left. Example: setTopRadius(16) gives 16,16,16,16,0,0,0,0, which rounds only the
        // top corners.
        clipPath.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "caee5599b63bc7e828da7682ae314d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "caee5599b63bc7e828da7682ae314d64");
            return;
        }
        // Saving and then restoring to the saved count keeps the clip local to this call, so
        // drawing after it on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "1386fa70a13e22bd5ced5550c44bcc0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "1386fa70a13e22bd5ced5550c44bcc0f");
            return;
        }
        // Clipping here as well as in draw means children are clipped even when dispatchDraw is
        // reached without going through this view's draw().
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    public void setTopLeftRadius(float topLeftRadius) {
        if (PatchProxy.isSupport(new Object[]{new Float(topLeftRadius)}, this, changeQuickRedirect, false, "15165db674e732769c8f03882c7a4273", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(topLeftRadius)}, this, changeQuickRedirect, false, "15165db674e732769c8f03882c7a4273");
            return;
        }
        this.topLeftRadius = topLeftRadius;
        // Each setter rebuilds the path at once and invalidates, so the new corners appear on the
        // next frame.
        updateRoundRectPath();
        invalidate();
    }

    public void setTopRightRadius(float topRightRadius) {
        if (PatchProxy.isSupport(new Object[]{new Float(topRightRadius)}, this, changeQuickRedirect, false, "42b573264532cb066d41992c20c174f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(topRightRadius)}, this, changeQuickRedirect, false, "42b573264532cb066d41992c20c174f7");
            return;
        }
        this.topRightRadius = topRightRadius;
        updateRoundRectPath();
        invalidate();
    }

    /**
     * Sets both top corners to one value and leaves the bottom corners as they were.
     */
    public void setTopRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "5c42b684ef07f5b93700daf1c0abb250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "5c42b684ef07f5b93700daf1c0abb250");
            return;
        }
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        updateRoundRectPath();
        invalidate();
    }

    /**
     * Sets both bottom corners to one value and leaves the top corners as they were.
     */
    public void setBottomRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "e06588f4dde406d305a5ae7fdf966d86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "e06588f4dde406d305a5ae7fdf966d86");
            return;
        }
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        updateRoundRectPath();
        invalidate();
    }

    public void setAllCornerRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "8417d32972928b5f52dc727d5e178679", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "8417d32972928b5f52dc727d5e178679");
            return;
        }
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        updateRoundRectPath();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "4fa942f75a4530b6a9d3b318ca342530", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "4fa942f75a4530b6a9d3b318ca342530");
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Only the down position and time are recorded; ACTION_MOVE and other actions
                // reach default and change nothing.
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                float dx = Math.abs(upX - downX);
                float dy = Math.abs(upY - downY);
                // dt is the wall-clock time in milliseconds between the recorded down and this up.
                long dt = System.currentTimeMillis() - downTime;
                ShareLog.log("dx" + dx);
                ShareLog.log("dx" + dy);
                ShareLog.log("dx" + dt);

                // 如果点击事件中，位移小于20，且时间小于200毫秒，为有效点击
                if (dx < 20 && dy < 20 && dt < 200) {
                    // Example: down at (100,50) and up at (110,58) after 150 ms gives dx=10, dy=8
                    // and dt=150, all under the limits, so a click fires. An up 25 px away, or one
                    // after 250 ms, does not.
                    performClick();
                }
            default:
                break;
        }
        // Outside the patch branch this always returns false, so children keep getting the whole
        // gesture and the click is only a side effect of watching it.
        return false;
    }
}

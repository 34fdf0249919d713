/*
 * Draws a RelativeLayout's children between two hooks of a ShapeHelper, and exposes the helper's
 * current Shape through ShapeHost's getter and setter. The helper is created at construction and
 * shared by every later step. Each layout pass that changes the frame passes the new bounds to the
 * helper. Each child draw pass is wrapped in the helper's beforeDraw and afterDraw calls.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShapeRelativeLayout extends RelativeLayout implements ShapeHost {
    /**
     * Each method first asks PatchProxy.isSupport, using this static field, whether to send the
     * call to PatchProxy.accessDispatch. When it does, the method's own body below the check is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by layout and drawing. Only the three-argument constructor creates it, and the other
     * two constructors reach that constructor through this(...).
     */
    private ShapeHelper shapeHelper;

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "1ebc1ee1a2d31773875615ed05d408e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "1ebc1ee1a2d31773875615ed05d408e4");
        } else {
            shapeHelper = new ShapeHelper(this);
        }
    }

    /**
     * The chained this(...) call runs the three-argument constructor, including creation of the
     * helper, before this constructor's redirect check is reached.
     */
    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3c4517a6f2f0c06bc11cbe460cdc823d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3c4517a6f2f0c06bc11cbe460cdc823d");
        }
    }

    public ShapeRelativeLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "57e939d708d62da5af9e53d8fd2434c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "57e939d708d62da5af9e53d8fd2434c9");
        }
    }

    @Override
    public void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d5be69ff4a6cf4018202f704daef9b29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d5be69ff4a6cf4018202f704daef9b29");
            return;
        }
        // The parent lays out its children first. The helper's bounds are refreshed only when the
        // frame changed, so repeated passes with the same left, top, right and bottom leave the
        // helper untouched.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            shapeHelper.updateBounds(left, top, right, bottom);
        }
    }

    /**
     * Reads the shape from the helper. The view keeps no shape field of its own.
     */
    public Shape getShape() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36df6a37be4da5e22d769e3be61f7346", 4611686018427387904L)) {
            return (Shape) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36df6a37be4da5e22d769e3be61f7346");
        }
        return shapeHelper.getShape();
    }

    @Override
    public void setShape(Shape shape) {
        if (PatchProxy.isSupport(new Object[]{shape}, this, changeQuickRedirect, false, "8157148bebcdeb017b3b2f6777bd2d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shape}, this, changeQuickRedirect, false, "8157148bebcdeb017b3b2f6777bd2d3f");
        } else {
            shapeHelper.setShape(shape);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "906a9e4ccc4bfaab2939045c70710614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "906a9e4ccc4bfaab2939045c70710614");
            return;
        }
        // The order matters: beforeDraw runs before super.dispatchDraw draws the children, and
        // afterDraw runs after it. Whatever the helper does to the canvas therefore surrounds
        // every child drawn in this pass.
        shapeHelper.beforeDraw(canvas);
        super.dispatchDraw(canvas);
        shapeHelper.afterDraw(canvas);
    }

}

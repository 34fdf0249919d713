/*
 * Limits the size a RecyclerView measures to so that it covers at most maxItems children. While
 * fewer children are laid out, the normal LinearLayoutManager measurement is used. Once
 * getChildCount() reaches maxItems, the bounds passed up are replaced by the union of the
 * decorated bounds, margins included, of child indices 0 to maxItems - 1. Both constructors and
 * the override first ask PatchProxy.isSupport; when it is true, they hand the call to
 * PatchProxy.accessDispatch and return without running their body.
 */
package com.sankuai.mhotel.biz.liuliu.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * LinearLayoutManager that, once getChildCount() reaches maxItems, hands super.setMeasuredDimension only the union of bounds from
 * indices 0 to maxItems - 1.
 */
public class MaxItemLinearLayoutManager extends LinearLayoutManager {
    /**
     * Number of leading children whose bounds decide the measured size; it is assigned only in the
     * four-argument constructor and never changed afterwards.
     */
    private int maxItems;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MaxItemLinearLayoutManager(Context context, int maxItems) {
        // Orientation 1 is LinearLayoutManager.VERTICAL, so new MaxItemLinearLayoutManager(ctx, 3)
        // gives a vertical, non-reversed list that is measured from at most three items.
        this(context, maxItems, 1, false);
        if(PatchProxy.isSupport(new Object[]{context, new Integer(maxItems)}, this, changeQuickRedirect, false, "f7fc01734976808835679817b879a30b", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(maxItems)}, this, changeQuickRedirect, false, "f7fc01734976808835679817b879a30b", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
    }

    public MaxItemLinearLayoutManager(Context context, int maxItems, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if(PatchProxy.isSupport(new Object[]{context, new Integer(maxItems), new Integer(orientation), new Byte(reverseLayout ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9d71deddd57be0adb8a7aed893c66ff5", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(maxItems), new Integer(orientation), new Byte(reverseLayout ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9d71deddd57be0adb8a7aed893c66ff5", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.maxItems = Integer.MAX_VALUE;
        this.maxItems = maxItems;
    }

    // Measures from the bounds of at most the first maxItems children.
    @Override
    public final void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        if(PatchProxy.isSupport(new Object[]{childrenBounds, new Integer(wSpec), new Integer(hSpec)}, this, changeQuickRedirect, false, "3c050b03b06c7ab5c8d35c1605389f53", 4611686018427387904L, new Class[]{Rect.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{childrenBounds, new Integer(wSpec), new Integer(hSpec)}, this, changeQuickRedirect, false, "3c050b03b06c7ab5c8d35c1605389f53", new Class[]{Rect.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Below the limit, the bounds RecyclerView computed over all laid-out children are used
        // unchanged; with maxItems 3 and two children, both children count.
        if(this.getChildCount() < this.maxItems) {
            super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
        } else {
            // Starting from the extreme int values makes sure the first child's edges replace
            // them, and the per-edge min and max then grow the box to cover each child examined.
            int minLeft = Integer.MAX_VALUE;
            int minTop = Integer.MAX_VALUE;
            int maxRight = Integer.MIN_VALUE;
            int maxBottom = Integer.MIN_VALUE;
            Rect bounds = new Rect();

            // Indices 0 to maxItems - 1 exist because getChildCount() >= maxItems on this branch.
            // Example: with maxItems 2 and children at (0,0,100,50) and (0,50,100,120), the union
            // is (0,0,100,120), whatever the later children span.
            for(int i = 0; i < this.maxItems; ++i) {
                View child = this.getChildAt(i);
                // The one Rect is reused for each child and includes item decorations and layout
                // margins, so each child's full footprint is counted.
                this.getDecoratedBoundsWithMargins(child, bounds);
                if(bounds.left < minLeft) {
                    minLeft = bounds.left;
                }

                if(bounds.right > maxRight) {
                    maxRight = bounds.right;
                }

                if(bounds.top < minTop) {
                    minTop = bounds.top;
                }

                if(bounds.bottom > maxBottom) {
                    maxBottom = bounds.bottom;
                }
            }

            // The reused Rect is overwritten with the union only after the loop, because during
            // the loop it holds the current child's bounds.
            bounds.set(minLeft, minTop, maxRight, maxBottom);
            // The parent turns the union into a width and height under wSpec and hSpec.
            super.setMeasuredDimension(bounds, wSpec, hSpec);
        }
    }
}

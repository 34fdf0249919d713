/*
 * Scrolls a single child horizontally and changes only how that child's width is measured. By
 * default the child gets an unspecified width and may be as wide as it likes; after
 * setMatchHorizontal(true) it is measured as if its width were match-parent, filling the space
 * left after padding and margins. Height is measured the standard way from the child's layout
 * params.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtElasticTabBarLayout extends HorizontalScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * False in every constructor and read only during measurement.
     */
    private boolean matchHorizontal;

    public MtElasticTabBarLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21cad5855ac9c5692abdfd80ff23fdcf", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21cad5855ac9c5692abdfd80ff23fdcf", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.matchHorizontal = false;
        }
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4584b0a36c6c0aee4f95cfeb22ba6f88", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "4584b0a36c6c0aee4f95cfeb22ba6f88", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.matchHorizontal = false;
        }
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "2d2b1014b0b5d7f45e483cd5a4419a2f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "2d2b1014b0b5d7f45e483cd5a4419a2f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.matchHorizontal = false;
        }
    }

    public void measureChildWithMargins(View view, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "001985147fd4f03cdd9b9e16cfcb456b", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "001985147fd4f03cdd9b9e16cfcb456b", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast requires the child's layout params to carry margins.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
        // When matching, getChildMeasureSpec is given -1 (MATCH_PARENT); for example, an exact 360
        // parent with 8 padding on each side and no margins yields exactly 344. Otherwise mode 0
        // is UNSPECIFIED and the size is just the margin sum, so the child chooses its own width.
        view.measure(this.matchHorizontal ? ViewGroup.getChildMeasureSpec(i, getPaddingLeft() + getPaddingRight() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + i2, -1) : View.MeasureSpec.makeMeasureSpec(marginLayoutParams.leftMargin + marginLayoutParams.rightMargin, 0), ViewGroup.getChildMeasureSpec(i3, getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + i4, marginLayoutParams.height));
    }

    /**
     * Takes effect at the next measure pass; no new layout is requested here.
     */
    public void setMatchHorizontal(boolean z) {
        this.matchHorizontal = z;
    }
}

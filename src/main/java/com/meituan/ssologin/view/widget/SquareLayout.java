/*
 * A RelativeLayout whose measured size is square, taking its side from the width the parent
 * allows. It first records default sizes from the incoming specs and reads back the resulting
 * width. It then remeasures itself and its children with an exact spec of that width in both
 * directions. The constructors only call their super and run the patch check, and the class keeps
 * no extra state.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "dd216382de60037fffe308f470c556d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "dd216382de60037fffe308f470c556d2");
        }
    }

    public SquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "ae14f071d698635f2783132bfec57bae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "ae14f071d698635f2783132bfec57bae");
        }
    }

    public SquareLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bb316880557fa2d668a435fa09d9f299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bb316880557fa2d668a435fa09d9f299");
        }
    }

    // Forces a square: the measured width is used for both dimensions.
    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        // A redirected call returns before any measured size is set, so the redirect has to call
        // setMeasuredDimension itself.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "d736522bf7f8b1871ac1e60369c01009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, "d736522bf7f8b1871ac1e60369c01009");
            return;
        }
        // With a 0 minimum, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED. For example, an AT_MOST 400px width yields 400.
        setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, i2));
        int measuredWidth = getMeasuredWidth();
        getMeasuredHeight();
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30), so a 400px width becomes an exact 400 by
        // 400 spec. An unspecified width gives 0 and therefore a zero-sized square.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824);
        // The super call measures the children against the square spec and sets the final measured
        // dimension, replacing the provisional one above.
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}

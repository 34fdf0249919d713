/*
 * A GridView whose measured height grows to fit all of its rows instead of scrolling on its own.
 * onMeasure keeps the width spec and replaces the height spec with a very large AT_MOST limit, so
 * every row is laid out at full height.
 */
package com.meituan.android.wallet.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc : 高度随全部内容展开的GridView
 */
public class SimpleGridView extends GridView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SimpleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "088755069b6f3884c6a371e3ec759dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "088755069b6f3884c6a371e3ec759dac");
            return;
        }
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        // Delegating with the theme's gridViewStyle runs the three-argument constructor, including
        // its patch check.
        this(context, attrs, android.R.attr.gridViewStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2a18226d55bb8442fd90ed8501020c99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2a18226d55bb8442fd90ed8501020c99");
            return;
        }
    }

    /**
     * Unlike the two-argument form, this passes a null AttributeSet straight to GridView, without
     * going through the three-argument constructor.
     */
    public SimpleGridView(Context context) {
        super(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "be36c497ef765bd494f49b53118d4b70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "be36c497ef765bd494f49b53118d4b70");
            return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "b0bb91352748bead7d1f96b1b57c631b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "b0bb91352748bead7d1f96b1b57c631b");
            return;
        }
        // MeasureSpec keeps the mode in its top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is 536870911, well inside that, and under AT_MOST GridView adds
        // up its rows' heights up to this cap.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The incoming height spec is dropped, so a fixed height from the layout no longer limits
        // the grid.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

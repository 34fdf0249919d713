/*
 * Caps a FrameLayout's measured height at maxHeight whenever that value is positive.
 */
package com.dianping.picassomodule.widget;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class MaxHeightLayout extends FrameLayout {

    private int maxHeight;

    protected MaxHeightLayout() {
        super(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example with maxHeight 300: an EXACTLY 500 spec becomes AT_MOST 300, and UNSPECIFIED
            // is capped too because it carries no bound; a size of 300 or less passes unchanged.
            if (height > maxHeight || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

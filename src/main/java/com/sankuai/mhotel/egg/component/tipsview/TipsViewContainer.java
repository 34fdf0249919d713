/*
 * Plain FrameLayout subclass whose type marks a wrapper made by TipsViewAttacher; the attacher
 * checks a parent's class to decide whether to reuse or unwrap it.
 */
package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsViewContainer extends FrameLayout {
    public TipsViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TipsViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsViewContainer(Context context) {
        super(context);
    }
}

/*
 * A FrameLayout that shows one translucent error-tip image, 48 dp square. Each of the three
 * constructors passes its arguments to the matching FrameLayout constructor and then calls
 * initView, which builds the image and adds it as the only child. The layout never intercepts
 * touches, so events are dispatched to the child image as usual.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleErrorView extends FrameLayout {
    /**
     * Static hook read by PatchProxy.isSupport in the constructors and initView; this class never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Computed once when the class loads, from the density PixelUtil reports; at a density of 2.0,
     * 48 dp becomes 96 px.
     */
    private static final int ERROR_SIZE = (int) PixelUtil.toPixelFromDIP(48f);

    public CircleErrorView(Context context) {
        super(context);
        // Java requires the superclass constructor to run first, so the FrameLayout is already
        // built before the dispatch check decides whether initView runs.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5c43d19bd762b1d492465acbfc7cdd97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5c43d19bd762b1d492465acbfc7cdd97");
        } else {
            initView(context);
        }
    }

    public CircleErrorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "dabbbd97563d953b56911a6bdc749a96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "dabbbd97563d953b56911a6bdc749a96");
        } else {
            initView(context);
        }
    }

    public CircleErrorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "5f776bc7d59442c9fa55d1a3c5a54e1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "5f776bc7d59442c9fa55d1a3c5a54e1e");
        } else {
            initView(context);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a741bc156723d73ee7fee63f9cca897c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a741bc156723d73ee7fee63f9cca897c");
            return;
        }
        ImageView imageView = new ImageView(context);
        // Width and height both use ERROR_SIZE, so the image is square and sits at the
        // FrameLayout's default top-left position.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ERROR_SIZE, ERROR_SIZE));
        imageView.setBackgroundResource(R.drawable.mrn_error_tip_internal);
        // setAlpha takes 0 to 255, so 80 leaves the background about 31 percent opaque (80 / 255).
        imageView.getBackground().setAlpha(80);
        addView(imageView);
    }

    /**
     * Returning false leaves every touch event to normal dispatch, so the child image can receive
     * it instead of this layout taking it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}

/*
 * Measures a FrameLayout that can shrink itself to zero size while the soft keyboard is showing.
 * When hideSoftPanel is set and ScreenUtils reports the keyboard as visible, onMeasure forces its
 * LinearLayout height parameter to 0 and passes zero-sized measure specs to FrameLayout. Otherwise
 * it measures normally. Every constructor and onMeasure first asks PatchProxy whether a
 * replacement is registered on changeRedirect, and if one is, dispatches to it; onMeasure then
 * skips its own body.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.ScreenUtils;

public class SoftMonitorPanelLayout extends FrameLayout{
    /**
     * Handed to each PatchProxy check in this class, together with a per-method key string.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * When true, onMeasure collapses this view while the soft keyboard is visible; it starts out
     * false.
     */
    private boolean hideSoftPanel;

    public SoftMonitorPanelLayout(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "fc27a6928af16951f0a32c7a982473cb", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "fc27a6928af16951f0a32c7a982473cb", new Class[]{Context.class}, void.class);
        }
    }

    public SoftMonitorPanelLayout(@NonNull Context context, @Nullable android.util.AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "547386b5fe005e7b0061a00730be2b90", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "547386b5fe005e7b0061a00730be2b90", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public SoftMonitorPanelLayout(@NonNull Context context, @Nullable android.util.AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "3b45bc30d31167c305eb98be20d33d7d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "3b45bc30d31167c305eb98be20d33d7d", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeRedirect, false, "aea0c4122f93ffcb20ac04121db6679c", 4611686018427387904L, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeRedirect, false, "aea0c4122f93ffcb20ac04121db6679c", new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Both conditions must hold; with the flag off or the keyboard hidden, the view measures
        // with the specs it was given.
        if(hideSoftPanel&&ScreenUtils.isSoftInputVisible(getContext())){
            // collapse the panel to zero height
            if (PatchProxy.isSupport(new Object[]{this, 0}, null, ScreenUtils.changeRedirect, true, "b8bf859f5065b6cd64788b8a087a3622", 4611686018427387904L, new Class[]{View.class, int.class}, void.class)) {
                // A registered ScreenUtils patch takes over the height change, but the zero-size
                // specs below are applied in either case.
                PatchProxy.accessDispatch(new Object[]{this, 0}, null, ScreenUtils.changeRedirect, true, "b8bf859f5065b6cd64788b8a087a3622", new Class[]{View.class, int.class}, void.class);
            } else {
                // The cast requires the parent to be a LinearLayout; params from any other parent
                // would throw ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                // setLayoutParams requests a new layout, so it is called only when the height
                // actually changes; calling it on every measure pass would keep scheduling
                // layouts.
                if (layoutParams.height != 0) {
                    layoutParams.height = 0;
                    setLayoutParams(layoutParams);
                }
                if (!ScreenUtils.isSoftInputVisible(getContext())) {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Both dimensions get size 0 under the height spec's mode, so EXACTLY 800 becomes
            // EXACTLY 0. For EXACTLY or AT_MOST this caps FrameLayout's result at 0 by 0.
            int specMode = MeasureSpec.getMode(heightMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, specMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, specMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

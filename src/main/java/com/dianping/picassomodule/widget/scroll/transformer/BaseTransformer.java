package com.dianping.picassomodule.widget.scroll.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Template for page transforms: transformPage resets the view, then calls transformContent and
 * transformOverlay in that order.
 */
abstract public class BaseTransformer implements ViewPager.PageTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int pageWidth;

    @Override
    public void transformPage(View view, float position) {
        Object[] objArr = {view, Float.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b0e87b1c756be44bf5c422f056716cc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b0e87b1c756be44bf5c422f056716cc7");
            return;
        }

        // Order matters: applyPageTransform resets rotation, scale and pivots and stores
        // pageWidth, so subclass transforms must run after it to keep their changes and read the
        // current width.
        applyPageTransform(view, position);
        transformContent(view, position);
        transformOverlay(view, position);
    }

    /**
     * Resets the view's transformation and, unless disabled, cancels the pager's own horizontal movement.
     *
     * @param view     View to animate.
     * @param position View's current position.
     */
    public void applyPageTransform(View view, float position) {
        Object[] objArr = {view, Float.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "490e407ca064e5f317b1788d6f10763c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "490e407ca064e5f317b1788d6f10763c");
            return;
        }
        pageWidth = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // Counteracts the pager's own horizontal offset so the page stays in place unless a
        // subclass moves it. Example: width 1080 at position 0.5 gives translationX -540; position
        // 0 gives 0.
        view.setTranslationX(isTranslationDisabled() ? 0f : -pageWidth * position);
    }

    /**
     * Applies the transformation specific to this transformer.
     *
     * @param view     View to animate.
     * @param position View's current position.
     */
    public abstract void transformContent(View view, float position);

    /**
     * Applies additional transformations after the content transformation; does nothing by default.
     *
     * @param view     View to animate.
     * @param position View's current position.
     */
    public void transformOverlay(View view, float position) {
    }

    /**
     * Disable default translation transformation.
     *
     * @return {@code true} if translation will be disabled.
     */
    public boolean isTranslationDisabled() {
        return false;
    }
}

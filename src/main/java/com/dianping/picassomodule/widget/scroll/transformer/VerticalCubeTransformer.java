/*
 * Adds a cube turn on top of vertical paging: the parent's vertical translation is kept, then each
 * page rotates about the X axis through a pivot at its horizontal centre on its top or bottom
 * edge, with the angle growing linearly with position.
 */
package com.dianping.picassomodule.widget.scroll.transformer;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalCubeTransformer extends VerticalPagerTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void transformContent(View view, float position) {
        Object[] objArr = {view, Float.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a50a9a7fc9c686ffcd8cc0ac621927a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a50a9a7fc9c686ffcd8cc0ac621927a4");
            return;
        }
        super.transformContent(view, position);
        view.setPivotX(pageWidth * 0.5f);
        // Pages above the current one (position below 0) hinge on their bottom edge, all others on
        // their top edge.
        view.setPivotY(position < 0f ? view.getHeight() : 0f);
        // Example: position -1 gives 75°, 0.5 gives -37.5°, and the current page at 0 stays flat.
        view.setRotationX(position * -75f);
    }

    @Override
    public boolean isTranslationDisabled() {
        return false;
    }
}

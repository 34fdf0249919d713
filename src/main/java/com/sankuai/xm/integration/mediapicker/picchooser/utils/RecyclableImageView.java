/*
 * An image view that drops its drawable whenever it is detached from a window, so a view that
 * scrolls away or is recycled stops holding its image. The three constructors only pass their
 * arguments to the AppCompat superclass. Every method first boxes its arguments and offers them to
 * PatchProxy. When PatchProxy reports support, the call is dispatched through it instead.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclableImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclableImageView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On a constructor nothing follows this check, so the superclass has already been built
        // whether or not the call is dispatched.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c57640763c6b5033c3f30296cde4842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c57640763c6b5033c3f30296cde4842");
        }
    }

    public RecyclableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48979f235b9686c4df199a3cf69d5a63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48979f235b9686c4df199a3cf69d5a63");
        }
    }

    public RecyclableImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3aa68615982df65f6b2e5a380ee20e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3aa68615982df65f6b2e5a380ee20e7");
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7eef556b1f3e242e48daf5e00d140939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7eef556b1f3e242e48daf5e00d140939");
            // Returning here skips both the superclass detach and the drawable release below.
            return;
        }
        super.onDetachedFromWindow();
        // This runs after the superclass detach. Clearing the drawable drops this view's reference
        // to the image, so code that reattaches or rebinds the view must set an image again, or
        // the view shows nothing.
        setImageDrawable(null);
    }
}

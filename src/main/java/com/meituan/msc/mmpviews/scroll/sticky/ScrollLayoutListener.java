/*
 * Sends view-tree global layout callbacks to a StickyHeaderController. The listener keeps the
 * controller it was created for and calls StickyHeaderController.onGlobalLayout with it on each
 * layout pass it receives. Registering it with a ViewTreeObserver is left to the code that calls
 * create.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final StickyHeaderController owner;

    public ScrollLayoutListener(StickyHeaderController owner) {
        this.owner = owner;
    }

    /**
     * Returns the listener typed as the platform interface. The instance comes from
     * PatchProxy.accessDispatch when PatchProxy.isSupport reports a replacement.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener create(StickyHeaderController owner) {
        Object[] objArr = {owner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6938e3dbd5def4e94ed68678234d9956", 4611686018427387904L)) {
            return (ViewTreeObserver.OnGlobalLayoutListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6938e3dbd5def4e94ed68678234d9956");
        }
        return new ScrollLayoutListener(owner);
    }

    @Override
    public void onGlobalLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fe9e30a4f355a1aeeda4bdf5a9bd747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fe9e30a4f355a1aeeda4bdf5a9bd747");
        } else {
            StickyHeaderController.onGlobalLayout(this.owner);
        }
    }
}

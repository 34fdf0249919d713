/*
 * Wraps a StickyHeaderController in a Runnable so its attach-to-window step can be scheduled or
 * posted. Each run calls StickyHeaderController.attachToWindow with the stored controller. When
 * and on which thread it runs depends on the caller that schedules it.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyUpdateTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final StickyHeaderController owner;

    public StickyUpdateTask2(StickyHeaderController owner) {
        this.owner = owner;
    }

    /**
     * Returns the task typed as Runnable. When PatchProxy.isSupport reports a replacement, the
     * task comes from PatchProxy.accessDispatch.
     */
    public static Runnable create(StickyHeaderController owner) {
        Object[] objArr = {owner};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d5fc0716779ba07d15d33423d221717", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d5fc0716779ba07d15d33423d221717");
        }
        return new StickyUpdateTask2(owner);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bcefcfd81e83674d8014934ab812b24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bcefcfd81e83674d8014934ab812b24");
        } else {
            StickyHeaderController.attachToWindow(this.owner);
        }
    }
}

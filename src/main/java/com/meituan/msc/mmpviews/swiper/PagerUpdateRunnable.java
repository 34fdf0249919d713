/*
 * Defers a pager refresh: the Runnable holds one MSCViewPager and, when run, passes it to the
 * static MSCViewPager.updatePager. Each method first asks PatchProxy whether a patch replaces it;
 * if one does, the patched call runs and the body below is skipped.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PagerUpdateRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MSCViewPager pager;

    /**
     * Factory that returns a new runnable bound to the given pager; the reference is stored as
     * passed, with no null check.
     */
    public static Runnable create(MSCViewPager mSCViewPager) {
        Object[] objArr = {mSCViewPager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "27e1b8ec21ed579ec7a3cf7775deff0f", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "27e1b8ec21ed579ec7a3cf7775deff0f");
        }
        return new PagerUpdateRunnable(mSCViewPager);
    }

    public PagerUpdateRunnable(MSCViewPager mSCViewPager) {
        this.pager = mSCViewPager;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "836d16dd1a456357a139327b222e43df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "836d16dd1a456357a139327b222e43df");
            return;
        }
        MSCViewPager.updatePager(this.pager);
    }
}

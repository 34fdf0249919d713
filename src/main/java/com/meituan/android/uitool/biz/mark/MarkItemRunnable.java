/*
 * Defers applying a MarkItemModel at an index to a MarkItemListener. The factory captures the
 * listener, the item and the index, and run later passes all three to
 * MarkItemListener.applyMarkItem unless PatchProxy redirects the call.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkItemRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PxeMarkFragment.MarkItemListener fragment;
    private final int index;
    /**
     * Stored by reference, so changes made to the model after creation but before run are what
     * applyMarkItem sees.
     */
    private final MarkItemModel markItem;

    public MarkItemRunnable(PxeMarkFragment.MarkItemListener listener, MarkItemModel markItemModel, int i) {
        this.fragment = listener;
        this.markItem = markItemModel;
        this.index = i;
    }

    /**
     * Parameter order here is listener, model, index, matching the constructor and the
     * applyMarkItem call.
     */
    public static Runnable create(PxeMarkFragment.MarkItemListener listener, MarkItemModel markItemModel, int i) {
        Object[] objArr = {listener, markItemModel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (Runnable) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "69231dd410e4fbf3007fdb9e2bc11a60", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "69231dd410e4fbf3007fdb9e2bc11a60") : new MarkItemRunnable(listener, markItemModel, i));
    }

    @Override // java.lang.Runnable
    public void run() {
        // An empty argument array, since run has no parameters to report to the redirect check.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ac5c1c9bdb87b4b5e60466e4904c30d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ac5c1c9bdb87b4b5e60466e4904c30d");
        } else {
            PxeMarkFragment.MarkItemListener.applyMarkItem(this.fragment, this.markItem, this.index);
        }
    }
}

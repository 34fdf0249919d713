/*
 * Packages a MarkIndexListener and an index into a Runnable, so applying the index can be handed
 * to anything that accepts a Runnable. Running it calls MarkIndexListener.applyIndex with the
 * stored pair.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkIndexRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PxeMarkFragment.MarkIndexListener fragment;
    /**
     * Captured when the runnable is created, so a later run applies this value even if the
     * caller's own index has changed since.
     */
    private final int index;

    public MarkIndexRunnable(PxeMarkFragment.MarkIndexListener listener, int i) {
        this.fragment = listener;
        this.index = i;
    }

    public static Runnable create(PxeMarkFragment.MarkIndexListener listener, int i) {
        Object[] objArr = {listener, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return (Runnable) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7465d4ccd3bd5d8d569aa6004eb14997", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7465d4ccd3bd5d8d569aa6004eb14997") : new MarkIndexRunnable(listener, i));
    }

    @Override // java.lang.Runnable
    public void run() {
        // run takes no parameters, so the redirect check receives an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c30e7283acddcaea0613b79d568cb28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c30e7283acddcaea0613b79d568cb28");
        } else {
            PxeMarkFragment.MarkIndexListener.applyIndex(this.fragment, this.index);
        }
    }
}

/*
 * Runnable that, when run, passes a boolean flag and a list, both captured at construction, to the
 * static CameraErrorListener.dispatch.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ListNotifier implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final boolean sync;
    private final List items;

    public ListNotifier(boolean z, List list) {
        this.sync = z;
        // The list reference is stored, not copied, so changes made to it before run executes
        // reach dispatch.
        this.items = list;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "48db49a8dbcfc001682882cb04b56038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "48db49a8dbcfc001682882cb04b56038");
            return;
        }
        CameraErrorListener.dispatch(this.sync, this.items);
    }
}

/*
 * Wraps one call to selectItem for a fixed fragment and row, so the selection can be handed off
 * and run later as a Runnable, for example by posting it to a message queue.
 */
package com.sankuai.mhotel.egg.component.listselectdialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SelectionRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BaseSimpleListDialogFragment fragment;
    private final int position;

    public SelectionRunnable(BaseSimpleListDialogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cefae4274520300f0492d3e520191e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cefae4274520300f0492d3e520191e0");
        } else {
            // The position is captured at construction, so a later run still selects that row even
            // if the list has changed since.
            this.fragment.selectItem(this.position);
        }
    }
}

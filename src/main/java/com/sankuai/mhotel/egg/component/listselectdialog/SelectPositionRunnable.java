/*
 * Carries a fragment and a row index so BaseSimpleListDialogFragment can queue a list selection on
 * the ListView's message queue.
 */
package com.sankuai.mhotel.egg.component.listselectdialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 列表选中操作
 */
public final class SelectPositionRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final BaseSimpleListDialogFragment fragment;

    private final int position;

    public SelectPositionRunnable(BaseSimpleListDialogFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cefae4274520300f0492d3e520191e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cefae4274520300f0492d3e520191e0");
            return;
        }
        // Runs later on the UI thread, by which time the list has finished its layout pass.
        fragment.selectPosition(position);
    }
}

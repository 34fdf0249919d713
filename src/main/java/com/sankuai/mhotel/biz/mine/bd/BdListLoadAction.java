/*
 * Receives each item emitted on success, casts it to List and hands it to onLoadSuccess of the
 * BdListFragment$1 passed in; a non-List item throws ClassCastException, and a patch found through
 * changeQuickRedirect replaces the call.
 */
package com.sankuai.mhotel.biz.mine.bd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.functions.Action1;

public final class BdListLoadAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BdListFragment$1 listener;

    public BdListLoadAction(BdListFragment$1 dataSource) {
        this.listener = dataSource;
    }

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b503bd22c77563367be8c345d1c93110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b503bd22c77563367be8c345d1c93110");
        } else {
            this.listener.onLoadSuccess((List) o);
        }
    }
}

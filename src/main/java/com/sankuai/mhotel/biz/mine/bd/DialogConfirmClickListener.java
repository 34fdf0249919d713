/*
 * Click handler that passes the clicked view to dismissPermissionDialog on the BdListFragment
 * given at construction, keeping a reference to that fragment for as long as the listener lives; a
 * patch takes over when PatchProxy.isSupport allows it.
 */
package com.sankuai.mhotel.biz.mine.bd;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BdListFragment fragment;

    public DialogConfirmClickListener(BdListFragment bdListFragment) {
        this.fragment = bdListFragment;
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "67893f9ad814f757186c3d3f28faf65f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "67893f9ad814f757186c3d3f28faf65f");
        } else {
            this.fragment.dismissPermissionDialog(view);
        }
    }
}

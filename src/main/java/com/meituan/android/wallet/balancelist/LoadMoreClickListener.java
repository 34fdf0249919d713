/*
 * Forwards a click on the load-more footer to its BalanceListFragment, which requests the next
 * page unless a request is already pending. create returns a new listener bound to the given
 * fragment, and onClick passes the click on through the fragment's static handleLoadMoreClick,
 * since the fragment's own handler is private.
 */
package com.meituan.android.wallet.balancelist;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoadMoreClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment that receives every click; fixed at construction.
     */
    private final BalanceListFragment fragment;

    public LoadMoreClickListener(BalanceListFragment balanceListFragment) {
        this.fragment = balanceListFragment;
    }

    public static View.OnClickListener create(BalanceListFragment balanceListFragment) {
        return PatchProxy.isSupport(new Object[]{balanceListFragment}, null, changeQuickRedirect, true, "0dbcb4ee48d3a6736572fea62c3ecfcf", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{balanceListFragment}, null, changeQuickRedirect, true, "0dbcb4ee48d3a6736572fea62c3ecfcf") : new LoadMoreClickListener(balanceListFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "781548a708829422b577242629fa928f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "781548a708829422b577242629fa928f");
        } else {
            BalanceListFragment.handleLoadMoreClick(this.fragment, view);
        }
    }
}

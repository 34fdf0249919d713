/*
 * Connects list item clicks to WithdrawDetailFragment.dispatchItemClick. It passes the fragment
 * and WithdrawDetailAdapter given at construction, then every click argument unchanged. create is
 * the factory and checks the PatchProxy hook first, which the constructor does not. Both
 * references are final, so one instance stays tied to one fragment and one adapter.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WithdrawItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final WithdrawDetailFragment fragment;
    private final WithdrawDetailAdapter adapter;

    public WithdrawItemClickListener(WithdrawDetailFragment fragment, WithdrawDetailAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static AdapterView.OnItemClickListener create(WithdrawDetailFragment fragment, WithdrawDetailAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{fragment, adapter}, null, changeQuickRedirect, true, "d89d7675bcb1bcce2f4bc8bbc332d44c", 4611686018427387904L)) {
            return (AdapterView.OnItemClickListener) PatchProxy.accessDispatch(new Object[]{fragment, adapter}, null, changeQuickRedirect, true, "d89d7675bcb1bcce2f4bc8bbc332d44c");
        }
        return new WithdrawItemClickListener(fragment, adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "243c92cf195ba2c75abe00102c2b17cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "243c92cf195ba2c75abe00102c2b17cb");
            return;
        }
        // All four click arguments are passed on unchanged after the fragment and the adapter.
        WithdrawDetailFragment.dispatchItemClick(fragment, adapter, parent, view, position, id);
    }
}

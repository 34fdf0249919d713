/*
 * Serves a fixed list of fragments, given at construction, to a fragment pager: the page count is
 * the list size and each page position maps to the fragment at the same index. Every method first
 * asks PatchProxy whether the call is redirected, and if so returns the dispatched result instead
 * of running its own body.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FmPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Fragment> fragments;
    public FmPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        Object[] objArr = {fragments, fm};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect handles construction, the fragments field is left null, which getCount
        // treats as zero pages.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2fa00c34241ac92caffda9c7ca35a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2fa00c34241ac92caffda9c7ca35a53");
            return;
        }
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null or empty list gives 0, so the pager shows nothing instead of failing; a list of
        // three fragments gives 3, covering positions 0 to 2.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3a3eb376479ff88d8eca97ec8b54e96", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3a3eb376479ff88d8eca97ec8b54e96")).intValue() : (this.fragments == null || this.fragments.isEmpty()) ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // There is no bounds check here, so the position must be a valid index in the list, as it
        // is when it stays below getCount.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a67d04372c3cfe3f96336747aecdb20", 4611686018427387904L) ? (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a67d04372c3cfe3f96336747aecdb20") : this.fragments.get(i);
    }
}

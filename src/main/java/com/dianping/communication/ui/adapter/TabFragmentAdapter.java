/*
 * Supplies a ViewPager with Fragment pages from a list the caller passes in, using
 * FragmentPagerAdapter. The pager asks getCount for the number of pages and getItem for the
 * fragment at each position. Each method first checks the Robust PatchProxy hook, and when a patch
 * takes the call it returns the patch's result instead of running its own body.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor stores the caller's list directly and does not copy it. If a patch handles
     * construction, this field is never assigned here.
     */
    private List<Fragment> fragments;

    public TabFragmentAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        Object[] args = {fragments, fm};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: hand the call to an installed patch if there is one
        if (PatchProxy.isSupport(args, this, redirect, false, "f2fa00c34241ac92caffda9c7ca35a53",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f2fa00c34241ac92caffda9c7ca35a53");
            return;
        }
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b3a3eb376479ff88d8eca97ec8b54e96",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b3a3eb376479ff88d8eca97ec8b54e96");
        }
        // A null list or an empty list both report 0 pages rather than throwing. For example,
        // three fragments give 3.
        return (this.fragments == null || this.fragments.isEmpty()) ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Object[] args = {new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a67d04372c3cfe3f96336747aecdb20",
                4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(args, this, redirect, false,
                    "3a67d04372c3cfe3f96336747aecdb20");
        }
        // The pager asks only for positions from 0 to getCount()-1, so for a null or empty list it
        // makes no call here.
        return this.fragments.get(position);
    }
}

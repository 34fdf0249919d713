/*
 * Serves a fixed list of fragments as pager pages: page i is the fragment at index i, and the page
 * count is the list size. Being a FragmentStatePagerAdapter, it lets the pager save and remove
 * fragments that leave the retained range and recreate them through getItem. As in the other
 * adapter, each method first offers the call to PatchProxy.
 */
package com.meituan.android.uitool.biz.mock2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MockPagerAdapter extends FragmentStatePagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Fragment> fragments;

    public MockPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        Object[] objArr = {fm, fragments};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c81c2f22d93b346632b59af3fc3d911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c81c2f22d93b346632b59af3fc3d911");
            return;
        }
        // The caller's list is kept, not copied, so getCount follows the caller's changes to it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0c2406455ea99b5c9c95f4ddec303f3", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0c2406455ea99b5c9c95f4ddec303f3");
        }
        // position runs from 0 to getCount() - 1; the same fragment instance is returned each time
        // it is asked for.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de965a5c6ab10941e94c38b201f20206", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de965a5c6ab10941e94c38b201f20206")).intValue();
        }
        return fragments.size();
    }
}

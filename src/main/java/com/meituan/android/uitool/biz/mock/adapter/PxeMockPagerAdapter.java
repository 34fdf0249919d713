/*
 * Feeds a ViewPager a fixed list of PxeMockFragment pages given at construction; each position
 * maps to the list entry at that index, and the page count is the list size.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.android.uitool.biz.mock.PxeMockFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PxeMockPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held as passed, not copied, and read on every getItem and getCount call, so it must be
     * non-null.
     */
    private List<PxeMockFragment> fragments;

    public PxeMockPagerAdapter(FragmentManager fm, List<PxeMockFragment> fragments) {
        super(fm);
        Object[] proxyParms = {fm, fragments};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "e4b4d33f25d4b7ed9dbdc62261202e36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "e4b4d33f25d4b7ed9dbdc62261202e36");
            return;
        }
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        Object[] proxyParms = new Object[] {new Integer(position)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "e79b9ab4f3d8b4e61bcc1bc33ae4dbde", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "e79b9ab4f3d8b4e61bcc1bc33ae4dbde");
        }
        // Returns the same fragment instance for a position on every call; position must lie in
        // 0..size-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        Object[] proxyParms = new Object[] {};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(proxyParms, this, redirectTarget, false , "eab511dacb5f6748718ea60db5213479", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(proxyParms, this, redirectTarget, false , "eab511dacb5f6748718ea60db5213479");
        }
        return fragments.size();
    }
}

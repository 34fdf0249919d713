/*
 * Supplies the three favorites pages: TAB_TYPES maps a position to a page type, TAB_TITLES maps
 * that type to its tab title, and getItem builds a FavoriteListFragment for the type while
 * recording it in a position-keyed cache that getFragment reads back for the activity and its page
 * listener.
 */
package com.sankuai.android.favorite.rx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.fragment.FavoriteListFragment;

public class FavoritePagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] TAB_TYPES = {1, 2, 3};
    public static SparseArrayCompat<String> TAB_TITLES = new SparseArrayCompat<>();

    static {
        TAB_TITLES.put(1, "商家");
        TAB_TITLES.put(2, "团购");
        TAB_TITLES.put(3, "内容");
    }

    /**
     * Holds the last fragment getItem produced for each position; it only learns about fragments
     * created through getItem, so an entry is absent until that call happens.
     */
    private SparseArrayCompat<Fragment> fragmentCache = new SparseArrayCompat<>();

    protected FavoritePagerAdapter() {
        super(null);
    }

    @Override // android.support.v4.app.FragmentPagerAdapter
    public Fragment getItem(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99789d1d16ac58d7a7363c8614a54f9e", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99789d1d16ac58d7a7363c8614a54f9e");
        }
        Fragment item = FavoriteListFragment.newInstance(TAB_TYPES[position]);
        // A second getItem call for the same position replaces the earlier entry, so getFragment
        // returns the newest one.
        this.fragmentCache.put(position, item);
        return item;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return TAB_TYPES.length;
    }

    @Override // android.support.v4.view.PagerAdapter
    public CharSequence getPageTitle(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0afec24a83515875dc476acc20172355", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0afec24a83515875dc476acc20172355");
        }
        // Two-step lookup: position 1 gives type 2, which gives its title; a type without a title
        // yields "", and a position outside 0 to 2 throws ArrayIndexOutOfBoundsException on
        // TAB_TYPES.
        return TAB_TITLES.get(TAB_TYPES[position], "");
    }

    public Fragment getFragment(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1982a53a08229303c72d7125a55fbf58", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1982a53a08229303c72d7125a55fbf58");
        }
        return this.fragmentCache.get(position, null);
    }
}

/*
 * Supplies the three finance pages to a ViewPager: titles and tab keys come from two parallel
 * fixed arrays indexed by page position, and each page is a new FinanceManagerItemFragment built
 * from its tab key plus the two flags given to the constructor. On top of
 * FragmentStatePagerAdapter's own handling, it records each fragment it instantiates in a list
 * indexed by position and clears the slot when the page is destroyed, so getCachedFragment can
 * return the live fragment for a position or null.
 */
package com.sankuai.mhotel.biz.finance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FinanceManagerPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parallel to tabKeys; getCount returns this length, so both arrays must keep the same size
     * and order.
     */
    private static final String[] titles = {"预订", "团购", "房惠"};
    private static final String[] tabKeys = {"booking", "group", "housing-benefits"};
    private boolean hasGroupPois;
    private boolean hasPrepayPois;
    /**
     * Live fragment per position; it grows on demand and holds null for slots never instantiated
     * or already destroyed.
     */
    private List<Fragment> fragments;

    public FinanceManagerPagerAdapter(FragmentManager fragmentManager, boolean hasGroupPois, boolean hasPrepayPois) {
        super(fragmentManager);
        if (PatchProxy.isSupport(new Object[]{fragmentManager, new Byte(hasGroupPois ? (byte) 1 : (byte) 0), new Byte(hasPrepayPois ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f8dc1902cd965dfb8ebb2a6d02eb8be", 4611686018427387904L, new Class[]{FragmentManager.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, new Byte(hasGroupPois ? (byte) 1 : (byte) 0), new Byte(hasPrepayPois ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f8dc1902cd965dfb8ebb2a6d02eb8be", new Class[]{FragmentManager.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.fragments = new ArrayList<>();
        this.hasGroupPois = hasGroupPois;
        this.hasPrepayPois = hasPrepayPois;
    }

    @Override // android.support.v4.view.PagerAdapter
    public CharSequence getPageTitle(int i) {
        // The modulo keeps any non-negative index inside the array: position 4 gives 4 % 3 = 1,
        // the second title.
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "35495037e867db570326512f077fc98c", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "35495037e867db570326512f077fc98c", new Class[]{Integer.TYPE}, CharSequence.class) : new StringBuilder().append(titles[i % titles.length]);
    }

    // POSITION_NONE: pages are always recreated when the data set changes.
    @Override // android.support.v4.view.PagerAdapter
    public int getItemPosition(Object obj) {
        return -2;
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter
    public Fragment getItem(int i) {
        // The base class calls this only when it has no fragment for the position; the tab key at
        // the same index and both flags are passed unchanged to the new fragment.
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "53673761230f01a64b0c9a6cae119627", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "53673761230f01a64b0c9a6cae119627", new Class[]{Integer.TYPE}, Fragment.class) : FinanceManagerItemFragment.newInstance(tabKeys[i], this.hasGroupPois, this.hasPrepayPois);
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "61ebd3e66e90a7cd8a04104a8fd95e9b", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "61ebd3e66e90a7cd8a04104a8fd95e9b", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // The base class reuses or creates the fragment first; this override only records the
        // result.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        // Pads with nulls so set() never runs past the end: with an empty list and i = 2, three
        // nulls are added and then slot 2 is filled.
        while (this.fragments.size() <= i) {
            this.fragments.add(null);
        }
        this.fragments.set(i, fragment);
        return fragment;
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, "d912cd9f88f194a8517d777c9f1bf6f1", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, "d912cd9f88f194a8517d777c9f1bf6f1", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.destroyItem(viewGroup, i, obj);
        // The same padding keeps set() in range even for a position never recorded; the slot is
        // then nulled so getCachedFragment stops returning a destroyed fragment.
        while (this.fragments.size() <= i) {
            this.fragments.add(null);
        }
        this.fragments.set(i, null);
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return titles.length;
    }

    public final Fragment getCachedFragment(int i) {
        // Bounds-checked read: negative or past-the-end positions, such as a page not yet
        // instantiated, give null instead of throwing.
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "2669f0062bd29be4aacba489d95d3523", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "2669f0062bd29be4aacba489d95d3523", new Class[]{Integer.TYPE}, Fragment.class) : (i < 0 || i >= this.fragments.size()) ? null : this.fragments.get(i);
    }
}

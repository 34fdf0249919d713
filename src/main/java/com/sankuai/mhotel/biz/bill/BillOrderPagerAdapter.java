/*
 * Supplies the two pages of the bill order pager: page 0 is a BillOrderListFragment of type
 * "refundDeposit" and page 1 one of type "all", both built from the poi and partner ids of the
 * PoiInfo passed in. Next to the base state adapter it keeps its own index-to-fragment list,
 * written in instantiateItem and nulled in destroyItem, so the activity can look up a live page by
 * position and reload it. Titles come from a static two-element array whose length is also the
 * page count.
 */
package com.sankuai.mhotel.biz.bill;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class BillOrderPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the static initializer; its length is the value getCount returns.
     */
    private static String[] titles;
    /**
     * Grows on demand and may hold null slots for pages not yet created or already destroyed.
     */
    private List<Fragment> fragments;
    private PoiInfo poiInfo;

    // Always recreate pages when the data set changes (POSITION_NONE).
    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public int getItemPosition(Object obj) {
        return -2;
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "17065f117aa28b6c9c9e3b52562842e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "17065f117aa28b6c9c9e3b52562842e2", new Class[0], Void.TYPE);
        } else {
            titles = new String[]{"待退押金", "全部"};
        }
    }

    public BillOrderPagerAdapter(FragmentManager fragmentManager, PoiInfo poiInfo) {
        super(fragmentManager);
        if (PatchProxy.isSupport(new Object[]{fragmentManager, poiInfo}, this, changeQuickRedirect, false, "abac3cf9feb3c553ffb554b70c0fadb4", 4611686018427387904L, new Class[]{FragmentManager.class, PoiInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, poiInfo}, this, changeQuickRedirect, false, "abac3cf9feb3c553ffb554b70c0fadb4", new Class[]{FragmentManager.class, PoiInfo.class}, Void.TYPE);
            return;
        }
        this.fragments = new ArrayList<>();
        this.poiInfo = poiInfo;
    }

    private long getPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78581131c4e96d3d47c9e6111a0dff12", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78581131c4e96d3d47c9e6111a0dff12", new Class[0], Long.TYPE)).longValue();
        }
        // A missing PoiInfo yields 0 as the id instead of a NullPointerException; getPartnerId
        // does the same.
        if (this.poiInfo == null) {
            return 0L;
        }
        return this.poiInfo.getPoiId();
    }

    private long getPartnerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37ea36f202f4811ecc8cb11e4d7d3158", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37ea36f202f4811ecc8cb11e4d7d3158", new Class[0], Long.TYPE)).longValue();
        }
        if (this.poiInfo == null) {
            return 0L;
        }
        return this.poiInfo.getPartnerId();
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter
    public Fragment getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cb987036a0e2279e149c8299794f2aac", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cb987036a0e2279e149c8299794f2aac", new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Called by the base adapter only when a page needs a new fragment; position 0 gets the
        // refundDeposit list with 1030 as its fourth argument, every other position the all list
        // with 0.
        if (i == 0) {
            return BillOrderListFragment.newInstance("refundDeposit", getPoiId(), getPartnerId(), 1030, 0);
        }
        return BillOrderListFragment.newInstance("all", getPoiId(), getPartnerId(), 0, 0);
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, "68dc410b10d3034f0a73523d5d8c0214", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, "68dc410b10d3034f0a73523d5d8c0214", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.destroyItem(viewGroup, i, obj);
        // Pads with nulls so set(i) cannot throw IndexOutOfBoundsException; with an empty list and
        // i = 1, two nulls are added and index 1 is then set to null.
        while (this.fragments.size() <= i) {
            this.fragments.add(null);
        }
        this.fragments.set(i, null);
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "05bcd45f0fbdce44d3ed01ddf5e917fc", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "05bcd45f0fbdce44d3ed01ddf5e917fc", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // The base class may hand back an existing fragment without calling getItem, so recording
        // the returned one here keeps the list in step with what is on screen.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        while (this.fragments.size() <= i) {
            this.fragments.add(null);
        }
        this.fragments.set(i, fragment);
        return fragment;
    }

    public final Fragment getFragment(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dc4be772ff9409fa6423dc4669a9ae83", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "dc4be772ff9409fa6423dc4669a9ae83", new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Negative or too-large positions return null, as does a slot whose page has been
        // destroyed.
        if (i < 0 || i >= this.fragments.size()) {
            return null;
        }
        return this.fragments.get(i);
    }

    public final List<Fragment> getFragments() {
        // Returns the adapter's own list, not a copy, so callers see later updates and any null
        // slots.
        return this.fragments;
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public CharSequence getPageTitle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5d5fd1d6dddb3497603a8494de61aea9", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5d5fd1d6dddb3497603a8494de61aea9", new Class[]{Integer.TYPE}, CharSequence.class);
        }
        // The modulo keeps a non-negative position inside the array: 3 % 2 = 1 picks the second
        // title.
        int length = i % titles.length;
        // The StringBuilder is returned as the CharSequence; the activity formats it into tab 0's
        // label through %s.
        return new StringBuilder().append(titles[length]);
    }

    @Override // android.support.v4.app.FragmentStatePagerAdapter, android.support.v4.view.PagerAdapter
    public int getCount() {
        return titles.length;
    }
}

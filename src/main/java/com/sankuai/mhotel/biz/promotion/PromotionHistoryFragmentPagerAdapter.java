/*
 * Supplies the pages of a promotion-history view pager, one page per title, each a
 * PromotionHistoryFragment built from the same partner id, poi id and type plus its page index.
 * The framework calls getItem only when it has no saved state for a page. instantiateItem and
 * destroyItem mirror the live pages into the fragments list, so getCachedFragment can return the
 * fragment attached at a position, or null. Most methods first ask PatchProxy whether a
 * replacement is installed and, if so, return its result instead of running their own body.
 */
package com.sankuai.mhotel.biz.promotion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PromotionHistoryFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index-aligned with pager positions; holds null for positions never instantiated or already
     * destroyed, and it grows but never shrinks.
     */
    private List<Fragment> fragments;
    private long poiId;
    private long partnerId;
    /**
     * Its length sets the page count, so the pager shows exactly one page per title passed in.
     */
    private CharSequence[] titles;
    private String type;

    public PromotionHistoryFragmentPagerAdapter(FragmentManager fm, CharSequence[] titles, long poiId, long partnerId, String type) {
        super(fm);
        if (PatchProxy.isSupport(new Object[]{fm, titles, new Long(poiId), new Long(partnerId), type}, this, changeQuickRedirect, false, "2f60b2845e89e026f3552aad435f6224", 4611686018427387904L, new Class[]{FragmentManager.class, CharSequence[].class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, titles, new Long(poiId), new Long(partnerId), type}, this, changeQuickRedirect, false, "2f60b2845e89e026f3552aad435f6224", new Class[]{FragmentManager.class, CharSequence[].class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        this.fragments = new ArrayList();
        this.poiId = 0;
        this.partnerId = 0;
        this.titles = titles;
        this.poiId = poiId;
        this.partnerId = partnerId;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment from the shared ids and type plus the page index; note
        // that partnerId is passed before poiId.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "26ab4be09bf37f9d85e8cd474528adb0", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "26ab4be09bf37f9d85e8cd474528adb0", new Class[]{Integer.TYPE}, Fragment.class) : PromotionHistoryFragment.newInstance(this.partnerId, this.poiId, position, true, this.type);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array; with three titles, position 4 reads
        // titles[1].
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "62b8adc89cd50176bfd53d9035f465ae", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "62b8adc89cd50176bfd53d9035f465ae", new Class[]{Integer.TYPE}, CharSequence.class) : new StringBuilder().append(this.titles[position % this.titles.length]);
    }

    // POSITION_NONE: pages are always recreated on data change
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public final Fragment getCachedFragment(int position) {
        // Returns null both for out-of-range positions and for slots that are padded or cleared by
        // destroyItem, so callers must check for null.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "62388d7761738f078e6952b5b9dc74e2", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "62388d7761738f078e6952b5b9dc74e2", new Class[]{Integer.TYPE}, Fragment.class) : (position < 0 || position >= this.fragments.size()) ? null : this.fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "e121f5294d494f5e228e394f7fe34153", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "e121f5294d494f5e228e394f7fe34153", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // The superclass may return a fragment restored from saved state rather than one from
        // getItem, which is why the stored reference is taken from its return value.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Padding with null lets set() reach the position without an IndexOutOfBoundsException;
        // with an empty list and position 2, three nulls are added and index 2 is then
        // overwritten.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        this.fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "e3ce0b55029e5c87dd21fb0ee21ff1a6", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "e3ce0b55029e5c87dd21fb0ee21ff1a6", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.destroyItem(container, position, object);
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // Clearing the slot stops getCachedFragment from returning a fragment the superclass has
        // just removed; the padding above covers a destroy for a position that was never recorded.
        this.fragments.set(position, null);
    }
}

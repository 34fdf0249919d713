/*
 * Supplies a ViewPager with one page per CommentType constant, each page a CommentTypeFragment
 * built from the type at that position plus the stored poiId and filter. Alongside the
 * superclass's own fragment handling, it keeps a position-indexed list of live fragments.
 * instantiateItem records each fragment the superclass returns, destroyItem clears that slot, and
 * getFragments exposes the list. setPoiId and setFilter must be called before a page is first
 * created, because only getItem reads those values.
 */
package com.sankuai.mhotel.biz.comment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.comment.fragment.CommentTypeFragment;
import com.sankuai.mhotel.biz.comment.type.CommentType;

import java.util.ArrayList;
import java.util.List;

public class CommentManagerPagerAdapter extends FragmentPagerAdapter {
    /**
     * Each redirected method first asks PatchProxy whether a redirect exists for it; if one does,
     * accessDispatch runs and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slot i holds the fragment for page i, or null for a page not yet created or already
     * destroyed; this class only pads and overwrites slots, never removes them.
     */
    private List<Fragment> fragments;
    private long poiId;
    private String filter;

    public CommentManagerPagerAdapter(FragmentManager fm) {
        super(fm);
        if (PatchProxy.isSupport(new Object[]{fm}, this, changeQuickRedirect, false, "4d2a8d4e1c1ea272f0af9904cdafa6a1", 4611686018427387904L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm}, this, changeQuickRedirect, false, "4d2a8d4e1c1ea272f0af9904cdafa6a1", new Class[]{FragmentManager.class}, Void.TYPE);
        } else {
            fragments = new ArrayList<>();
        }
    }

    public final List<Fragment> getFragments() {
        return fragments;
    }

    public final void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "85374b31785c254d1eae8ca458b70565", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "85374b31785c254d1eae8ca458b70565", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
        }
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public int getCount() {
        // The page count equals the number of CommentType constants, so adding a constant adds a
        // tab.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60dfb755f791aced8e3019196af23dab", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60dfb755f791aced8e3019196af23dab", new Class[0], Integer.TYPE)).intValue() : CommentType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "85c4ec5aa53ac8c0d3ca773aad069fc3", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "85c4ec5aa53ac8c0d3ca773aad069fc3", new Class[]{Integer.TYPE}, Fragment.class);
        }
        // typeOf may yield null for a position; getItem then returns null instead of a fragment.
        CommentType type = CommentType.typeOf(position);
        // poiId and filter are captured here; FragmentPagerAdapter reuses a fragment already in
        // the FragmentManager without calling getItem again, so later setter calls do not reach
        // pages already created.
        return type == null ? null : CommentTypeFragment.newInstance(type, poiId, filter);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "572f69204a79bd5c86b6b2758db40630", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "572f69204a79bd5c86b6b2758db40630", new Class[]{Integer.TYPE}, CharSequence.class);
        }
        CommentType type = CommentType.typeOf(position);
        // A position without a type gets an empty title rather than null.
        return type == null ? "" : type.getText();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "4c57cdf5cd705d8a8b90b33c6b7f3151", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "4c57cdf5cd705d8a8b90b33c6b7f3151", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Pads with nulls so set(position) stays in range, since List.set throws
        // IndexOutOfBoundsException at or past size; with an empty list and position 2, three
        // nulls are added, giving size 3 before set(2).
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        Object obj = super.instantiateItem(container, position);
        // Only Fragment results are recorded; any other object leaves the slot as it was.
        if (obj != null && obj instanceof Fragment) {
            fragments.set(position, (Fragment) obj);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "6fa9abe99a53f1b8a40e1cd573a57c6c", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "6fa9abe99a53f1b8a40e1cd573a57c6c", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // The superclass detaches the fragment first; the slot is then padded as in
        // instantiateItem and cleared, so getFragments stops returning it.
        super.destroyItem(container, position, object);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, null);
    }
}

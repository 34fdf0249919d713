/*
 * Adapts one StickyHeaderController step to the CollectionUtils.IndexedPredicate interface. An
 * instance fixes five values: the controller, an index, a StickyHeaderGroup, a key and a flags
 * value. For each element and position the predicate is asked about, it passes those five values
 * plus the element and position to StickyHeaderController.updateHeaderNotSticky and returns that
 * call's answer.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HeaderRangeFilter implements CollectionUtils.IndexedPredicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int flags;
    private final StickyHeaderGroup group;
    private final int index;
    private final int key;
    private final StickyHeaderController owner;

    public HeaderRangeFilter(StickyHeaderController owner, int index, StickyHeaderGroup group, int key, int flags) {
        this.owner = owner;
        this.index = index;
        this.group = group;
        this.key = key;
        this.flags = flags;
    }

    /**
     * Static factory that returns the filter typed as the predicate interface. When
     * PatchProxy.isSupport reports a replacement, the object comes from PatchProxy.accessDispatch
     * and no HeaderRangeFilter is built here.
     */
    public static CollectionUtils.IndexedPredicate create(StickyHeaderController owner, int index, StickyHeaderGroup group, int key, int flags) {
        Object[] objArr = {owner, new Integer(index), group, new Integer(key), new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f6a24709b02d4690bb7cc110903740b", 4611686018427387904L)) {
            return (CollectionUtils.IndexedPredicate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f6a24709b02d4690bb7cc110903740b");
        }
        return new HeaderRangeFilter(owner, index, group, key, flags);
    }

    @Override
    public boolean test(Object t, int index2) {
        Object[] objArr = {t, new Integer(index2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2531483c6d345654fe3abb402fdf833", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2531483c6d345654fe3abb402fdf833")).booleanValue();
        }
        return StickyHeaderController.updateHeaderNotSticky(this.owner, this.index, this.group, this.key, this.flags, (MultiStickyHeader) t, index2);
    }
}

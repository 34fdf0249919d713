/*
 * Adapts StickyHeaderController.updateHeaderFromTop to the CollectionUtils.IndexedPredicate
 * interface. Each instance holds the controller, an index, a StickyHeaderGroup, a key and flags.
 * For every element and position it tests, it forwards them together with those values and returns
 * the controller's boolean. Apart from the controller method it calls, its shape is the same as
 * the range filter's.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HeaderVisibilityFilter implements CollectionUtils.IndexedPredicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int flags;
    private final StickyHeaderGroup group;
    private final int index;
    private final int key;
    private final StickyHeaderController owner;

    public HeaderVisibilityFilter(StickyHeaderController owner, int index, StickyHeaderGroup group, int key, int flags) {
        this.owner = owner;
        this.index = index;
        this.group = group;
        this.key = key;
        this.flags = flags;
    }

    /**
     * Static factory that returns the filter typed as the predicate interface. When
     * PatchProxy.isSupport is true, the result of PatchProxy.accessDispatch is returned instead of
     * a new instance.
     */
    public static CollectionUtils.IndexedPredicate create(StickyHeaderController owner, int index, StickyHeaderGroup group, int key, int flags) {
        Object[] objArr = {owner, new Integer(index), group, new Integer(key), new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bc1e07edff1aeeb26247e12d7d35b62a", 4611686018427387904L)) {
            return (CollectionUtils.IndexedPredicate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bc1e07edff1aeeb26247e12d7d35b62a");
        }
        return new HeaderVisibilityFilter(owner, index, group, key, flags);
    }

    @Override
    public boolean test(Object t, int index2) {
        Object[] objArr = {t, new Integer(index2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51de09510c9c2a381d51fa26860dec36", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51de09510c9c2a381d51fa26860dec36")).booleanValue();
        }
        return StickyHeaderController.updateHeaderFromTop(this.owner, this.index, this.group, this.key, this.flags, (MultiStickyHeader) t, index2);
    }
}

/*
 * Adds the paging footer to a list that loads more items as the user scrolls up. The footer is a
 * PointsLoopView inflated from layout_list_footer, and its loading text comes from a string
 * resource. Both methods are final, so subclasses cannot change them.
 */
package com.sankuai.mhotel.egg.basic;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.PointsLoopView;
import com.sankuai.mhotel.R;

/**
 * 实现上拉加载的一个List，带FooterView
 */
public abstract class MPageItemListFragment<D, I> extends PagedItemListFragment<D, I> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected final PointsLoopView createFooterView(LayoutInflater inflater, ViewGroup parent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 17102)) {
            return (PointsLoopView) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, 17102);
        }
        // attachToRoot is false, so parent only provides layout params and the footer is returned
        // unattached for the caller to add.
        return (PointsLoopView) inflater.inflate(R.layout.layout_list_footer, parent, false);
    }

    @Override
    protected final String getLoadingFooterText() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17103)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17103);
        }
        return getString(R.string.footer_loading);
    }
}

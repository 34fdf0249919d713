/*
 * Backs a ViewPager with a list of ready-made Views. instantiateItem adds the view at a position
 * to the pager's container and returns that same view as the page's key. destroyItem removes it,
 * and isViewFromObject matches a page to its key by identity. The list is shared by reference with
 * the caller, so getCount and each lookup read its current contents. Every method except
 * isViewFromObject first lets the Robust PatchProxy hook take the call and returns early when it
 * does.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the list constructor sets this field. The no-argument constructor leaves it unassigned.
     */
    private ArrayList<View> views;

    public ViewPagerAdapter() {
    }

    public ViewPagerAdapter(ArrayList<View> alist) {
        Object[] args = {alist};
        ChangeQuickRedirect redirect = ViewPagerAdapter.changeQuickRedirect;
        // Robust hotfix hook: hand the call to an installed patch if there is one
        if (PatchProxy.isSupport(args, this, redirect, false, "6da543ee662b438782d13ce0ee610ef2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6da543ee662b438782d13ce0ee610ef2");
            return;
        }
        this.views = alist;
    }

    @Override
    public int getCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ViewPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "24e71cb9d57a7ca6ce1fbc97cb747c0c",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "24e71cb9d57a7ca6ce1fbc97cb747c0c");
        }
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object[] args = {container, new Integer(position)};
        ChangeQuickRedirect redirect = ViewPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "01a2ff6d519aea1405ba84023288f4fe",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false,
                    "01a2ff6d519aea1405ba84023288f4fe");
        }
        // The view itself serves as the key object, so the pager later hands this same View back
        // to destroyItem and isViewFromObject.
        container.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object[] args = {container, new Integer(position), object};
        ChangeQuickRedirect redirect = ViewPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c42a88651dfbb4fe38ee8f5a4848dbc8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c42a88651dfbb4fe38ee8f5a4848dbc8");
            return;
        }
        // The view is found again by position instead of through object. Both refer to the same
        // View, because instantiateItem returned that view for this position.
        container.removeView(this.views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity is enough because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }
}

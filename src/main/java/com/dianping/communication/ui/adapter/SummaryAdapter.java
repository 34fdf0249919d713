/*
 * Backs a view pager with a list of ready-made views: each page is the view at its position, added
 * to the pager's container when the page is created and removed when it is destroyed. The view
 * doubles as the page key returned from instantiateItem, which is why isViewFromObject compares by
 * identity. Methods check PatchProxy first and return the dispatched result when the call is
 * redirected.
 */
package com.dianping.communication.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SummaryAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<View> views;

    /**
     * This constructor sets no list, so views stays null.
     */
    public SummaryAdapter() {
    }

    public SummaryAdapter(ArrayList<View> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6da543ee662b438782d13ce0ee610ef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6da543ee662b438782d13ce0ee610ef2");
            return;
        }
        this.views = arrayList;
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads the size with no null check, so the list must have come through the other
        // constructor.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24e71cb9d57a7ca6ce1fbc97cb747c0c", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24e71cb9d57a7ca6ce1fbc97cb747c0c")).intValue() : this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem hands back the view itself as the key, so identity is enough to match a
        // page with its view.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01a2ff6d519aea1405ba84023288f4fe", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01a2ff6d519aea1405ba84023288f4fe");
        }
        // Android allows a view only one parent, so each entry must be a distinct view that is not
        // attached elsewhere when its page is created.
        viewGroup.addView(this.views.get(i));
        return this.views.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Object[] objArr = {viewGroup, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c42a88651dfbb4fe38ee8f5a4848dbc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c42a88651dfbb4fe38ee8f5a4848dbc8");
        } else {
            // Removes the view found by position rather than obj; they are the same object because
            // instantiateItem returned views.get(i).
            viewGroup.removeView(this.views.get(i));
        }
    }
}

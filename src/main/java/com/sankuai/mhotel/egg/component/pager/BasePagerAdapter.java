/*
 * Abstract PagerAdapter base that keeps page items of type M in a list for subclasses. Its
 * constructor either hands off to a Robust patch or creates that list.
 */
package com.sankuai.mhotel.egg.component.pager;

import android.support.v4.view.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<M> extends PagerAdapter{

    /**
     * An empty ArrayList after construction, unless a patch took over the constructor.
     */
    protected List<M> items;

    public BasePagerAdapter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "42f65cfec1b2ab8f366d869820360eab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "42f65cfec1b2ab8f366d869820360eab");
        } else {
            this.items = new ArrayList();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}

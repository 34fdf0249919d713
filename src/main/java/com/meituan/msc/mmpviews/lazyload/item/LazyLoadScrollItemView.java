/*
 * Item container for the lazy-load scroll view: an MPViewGroup that only passes its context to the
 * parent constructor.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.robust.ChangeQuickRedirect;

public class LazyLoadScrollItemView extends MPViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LazyLoadScrollItemView(Context context) {
        super(context);
    }
}

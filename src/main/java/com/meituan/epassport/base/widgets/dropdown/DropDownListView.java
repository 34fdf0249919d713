/*
 * Provides a ListView whose measured height is capped at a fraction of the screen height, so a
 * long dropdown scrolls instead of growing past that cap. The three constructors only forward to
 * ListView. Every method first asks PatchProxy whether a patch replaces it and, if so, dispatches
 * the call there and returns.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DropDownListView extends ListView {

    /**
     * Shared patch redirect passed to every isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DropDownListView(final Context context) {
        // Java requires the super call to come first, so the patch check follows it and a patch
        // can only replace the work after construction.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f0b08d3e85b69c421800db5991c765d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f0b08d3e85b69c421800db5991c765d1");
            return;
        }
    }

    public DropDownListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "059eb9efde72624a777105066c8fba09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "059eb9efde72624a777105066c8fba09");
            return;
        }

    }

    public DropDownListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "60bd14bd21ecadc96890fa8af4d667f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "60bd14bd21ecadc96890fa8af4d667f3");
            return;
        }
    }

    /**
     * Limits the list height to at most 40% of the screen height.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // A patched onMeasure must itself set the measured dimensions, because the capped measure
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "2e84ebb5b9fa691a88584f7f7283703d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "2e84ebb5b9fa691a88584f7f7283703d");
            return;
        }
        // The parent's height spec is dropped entirely and replaced with an AT_MOST cap, so the
        // cap applies even under EXACTLY or UNSPECIFIED specs. The int cast truncates: 2001 px
        // gives 800.4, which becomes 800. Shorter content still measures to its own height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.4), View.MeasureSpec.AT_MOST));
    }
}

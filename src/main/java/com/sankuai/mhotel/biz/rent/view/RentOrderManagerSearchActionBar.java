/*
 * Defines a RelativeLayout with no behaviour of its own beyond the three standard view
 * constructors, so it can be created in code or inflated from XML with or without a default style
 * attribute, and its children come from whatever layout uses it. Each constructor calls super and
 * then lets PatchProxy dispatch the call when a redirect is registered on changeQuickRedirect.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RentOrderManagerSearchActionBar extends RelativeLayout {
    /**
     * Static, so a single redirect hook covers every instance of this bar.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RentOrderManagerSearchActionBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "035bf3834cf105a7bce8f887376c4497", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "035bf3834cf105a7bce8f887376c4497", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderManagerSearchActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "799ac3283bf9c5db544aff382e8f139a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "799ac3283bf9c5db544aff382e8f139a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * The int is the default style attribute and goes straight to RelativeLayout; it is boxed into
     * an Integer only for the redirect's argument array.
     */
    public RentOrderManagerSearchActionBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "21907bf99171c8982165c856f2184390", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "21907bf99171c8982165c856f2184390", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }
}

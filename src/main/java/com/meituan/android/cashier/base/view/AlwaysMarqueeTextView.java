/*
 * A TextView that always reports itself as focused, so text configured to scroll as a marquee
 * keeps moving even when another view holds the real focus. Each constructor first hands its
 * arguments to TextView, then offers the call to PatchProxy.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlwaysMarqueeTextView extends TextView {
    /**
     * Hook read by PatchProxy.isSupport in each constructor; when it handles the call,
     * PatchProxy.accessDispatch runs. Nothing follows the dispatch in these constructors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c158e53723c3148c88ee82a980ca24c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c158e53723c3148c88ee82a980ca24c");
        }
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f97443ae588ee5e05281577d752ab265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f97443ae588ee5e05281577d752ab265");
        }
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4bb3a0a1bc2820fc6cd51183f08c6e84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4bb3a0a1bc2820fc6cd51183f08c6e84");
        }
    }

    /**
     * Returns true whatever the real focus state is. TextView checks focus before it starts a
     * marquee, so a marquee ellipsize keeps scrolling here without the view being focused. Any
     * other TextView logic that asks isFocused also sees it as focused.
     */
    @Override // android.widget.TextView, android.view.View
    public boolean isFocused() {
        return true;
    }
}

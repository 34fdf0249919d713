/*
 * Pairs a display text with the click listener to run for it. Both are set once in the constructor
 * and only read back through the getters afterwards.
 */
package com.meituan.msc.modules.api.selectedDialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickTextHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View.OnClickListener listener;
    private String text;

    public ClickTextHolder(View.OnClickListener onClickListener, String text) {
        Object[] objArr = {onClickListener, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is dispatched to
        // that replacement and the constructor returns early, so neither field is assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b61eb5036f950a64d4009e7baac5ff50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b61eb5036f950a64d4009e7baac5ff50");
            return;
        }
        this.text = text;
        this.listener = onClickListener;
    }

    public View.OnClickListener getListener() {
        return this.listener;
    }

    public String getText() {
        return this.text;
    }
}

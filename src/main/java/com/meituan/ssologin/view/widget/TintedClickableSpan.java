/*
 * Colours and optionally underlines a span of text with values fixed at construction, in place of
 * the link colour and underline that ClickableSpan applies by default.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TintedClickableSpan extends ClickableSpan {
    /**
     * Patch hook: a patch found by PatchProxy.isSupport runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * A colour int such as 0xFF0000FF, not a resource id, since it goes to setColor unchanged.
     */
    private int color;
    private boolean underline;

    public TintedClickableSpan(Context context, int color, boolean underline) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the patch hook's
        // argument array.
        Object[] objArr = {context, new Integer(color), new Byte(underline ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a13f590ad53679e861a087c9f0d5c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a13f590ad53679e861a087c9f0d5c78");
            return;
        }
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        Object[] objArr = {textPaint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33b801f79a713e340d1f59716c8f061c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33b801f79a713e340d1f59716c8f061c");
            return;
        }
        // The base updateDrawState is not called, so the default link colour and underline never
        // apply; colour 0xFF0000FF with underline false draws blue text with no line under it.
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(this.underline);
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "869760da1e9dae71bb04d87c00670520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "869760da1e9dae71bb04d87c00670520");
            return;
        }
    }
}

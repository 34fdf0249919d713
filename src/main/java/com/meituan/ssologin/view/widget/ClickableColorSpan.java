/*
 * A clickable text span that paints its text in a color and underline setting fixed at
 * construction. onClick only performs the patch check.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClickableColorSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Color int applied to the paint on every redraw, exactly as passed to the constructor.
     */
    private int color;
    /**
     * When false, this clears the underline that ClickableSpan would otherwise draw.
     */
    private boolean underline;

    public ClickableColorSpan(Context context, int color, boolean underline) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for PatchProxy. A redirected
        // call returns before the fields are stored, leaving them at null, 0 and false.
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(color), new Byte(underline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2a13f590ad53679e861a087c9f0d5c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(color), new Byte(underline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2a13f590ad53679e861a087c9f0d5c78");
            return;
        }
        this.context = context;
        this.color = color;
        this.underline = underline;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "33b801f79a713e340d1f59716c8f061c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "33b801f79a713e340d1f59716c8f061c");
            return;
        }
        // Super is not called, so ClickableSpan's link color is never applied and the stored color
        // and flag alone decide the look.
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(this.underline);
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "869760da1e9dae71bb04d87c00670520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "869760da1e9dae71bb04d87c00670520");
        }
    }
}

/*
 * Carries font style, weight, letter spacing and underline for a text range, and hands all four to
 * TextDecorationDrawer.applyDecorationPaint whenever the range is drawn. Equality and hashing look
 * only at fontStyle, so spans that differ only in weight, spacing or underline compare equal and
 * share a hash. Each overridden method first lets a PatchProxy redirect answer in its place.
 */
package com.meituan.msc.selfrender.ui.text;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Span that updates the text paint from its style fields; equality uses the font style only.
 */
public class CustomTextSpan extends MetricAffectingSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int fontStyle;
    private int fontWeight;
    private float letterSpacing;
    private boolean underline;

    @Override
    public boolean equals(Object obj) {
        Object[] params = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "85b97c0815cdf682d942b8e3da2bdfff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "85b97c0815cdf682d942b8e3da2bdfff")).booleanValue();
        } else if (!(obj instanceof CustomTextSpan)) {
            return false;
        } else {
            if (getFontStyle() != ((CustomTextSpan) obj).getFontStyle()) {
                return false;
            }
            return true;
        }
    }

    public int getFontStyle() {
        return this.fontStyle;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public int hashCode() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unpatched, the hash is fontStyle + 31, so style 2 gives 33; this stays consistent with
        // equals, which uses fontStyle alone.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "6d64b32a1cfa8448d50576d624fe94a2", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "6d64b32a1cfa8448d50576d624fe94a2")).intValue() : getFontStyle() + 31;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        Object[] params = {textPaint};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "407e02bccee750d2cbcf57143bca5d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "407e02bccee750d2cbcf57143bca5d6e");
        } else {
            // Fields are read at draw time, so a setUnderline call made before the next redraw
            // shows up in that redraw.
            TextDecorationDrawer.applyDecorationPaint(textPaint, this.underline, this.fontStyle, this.fontWeight, this.letterSpacing);
        }
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
    }
}

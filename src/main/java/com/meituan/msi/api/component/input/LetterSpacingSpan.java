/*
 * A span that sets the letter spacing of the text it covers on the TextPaint used both to measure
 * and to draw that text, so layout widths match what is painted. The stored value is in em units,
 * as TextPaint.setLetterSpacing expects, and ofRatio builds that value from an absolute width and
 * a font size.
 */
package com.meituan.msi.api.component.input;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LetterSpacingSpan extends MetricAffectingSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Spacing in ems; NaN means the span leaves the paint's own spacing in place.
     */
    private float letterSpacing;

    public LetterSpacingSpan(float ratio) {
        Object[] objArr = {new Float(ratio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4e89607d9ec315ecd50e31f909b46ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4e89607d9ec315ecd50e31f909b46ca");
        } else {
            this.letterSpacing = ratio;
        }
    }

    /**
     * Applying the spacing when drawing keeps the painted glyph positions in line with the
     * measured ones.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4860e86996e0d8dc44059a565b79aa7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4860e86996e0d8dc44059a565b79aa7a");
        } else {
            applyLetterSpacing(ds);
        }
    }

    /**
     * Measurement also gets the spacing, because a MetricAffectingSpan changes text width and line
     * breaking depends on it.
     */
    @Override
    public void updateMeasureState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77132e3bda1874bddb8ed755474e02c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77132e3bda1874bddb8ed755474e02c3");
        } else {
            applyLetterSpacing(ds);
        }
    }

    private void applyLetterSpacing(TextPaint textPaint) {
        Object[] objArr = {textPaint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfe79febdf38d7b48457136be30269d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfe79febdf38d7b48457136be30269d9");
        } else if (!Float.isNaN(this.letterSpacing)) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Width 2 and fontSize 16 give 0.125 em. A fontSize of 0 gives NaN for width 0, which is
     * ignored, and infinity for any other width, which is passed on to the paint.
     */
    public static LetterSpacingSpan ofRatio(float width, float fontSize) {
        Object[] objArr = {new Float(width), new Float(fontSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "111890b308a9ebc500f9af538efff918", 4611686018427387904L)) {
            return (LetterSpacingSpan) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "111890b308a9ebc500f9af538efff918");
        }
        return new LetterSpacingSpan(width / fontSize);
    }
}

/*
 * A metric-affecting span that applies a theme's text size, color and typeface to the paint, both
 * when text is measured and when it is drawn. The constructor copies those three values out of the
 * ThemeStyle, so later reassignments on the theme do not reach the span; setColor can still
 * replace the color. Both update methods call applyStyle, which asks a() for the size.
 * UnderlineBackgroundSpan also reads a() to size its underline. Each method first offers the call
 * to PatchProxy and skips its body when PatchProxy dispatches.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.spans.d_2;
import io.noties.markwon.utils.b_2;

public class ThemeTextSpan extends MetricAffectingSpan implements d_2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Size before conversion through dimens.a. Zero or less means the paint keeps whatever size it
     * already had.
     */
    private int textSize;
    private int color;
    private Typeface typeface;
    private b_2 dimens;

    public ThemeTextSpan(@NonNull ThemeStyle theme, b_2 dimens) {
        Object[] objArr = {theme, dimens};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "82baf06a08e4b236e6ed43587fc50c1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "82baf06a08e4b236e6ed43587fc50c1c");
            return;
        }
        this.textSize = theme.textSize;
        this.color = theme.textColor;
        this.typeface = theme.typeface;
        this.dimens = dimens;
    }

    /**
     * Only affects measure and draw passes that run after this call. Nothing here requests a
     * redraw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint p) {
        Object[] objArr = {p};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "46923534070b4965ef6591d3698e59f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "46923534070b4965ef6591d3698e59f4");
        } else {
            applyStyle(p);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        Object[] objArr = {tp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "3416993bf2f5f7d1128c15d8ad42eb6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "3416993bf2f5f7d1128c15d8ad42eb6b");
        } else {
            applyStyle(tp);
        }
    }

    private void applyStyle(TextPaint textPaint) {
        Object[] objArr = {textPaint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "4e06104cd44e734722be293a89486368", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "4e06104cd44e734722be293a89486368");
            return;
        }
        // A result of 0 means no size was set, so the inherited size is kept rather than set to
        // zero. Color and typeface are applied regardless, including a null typeface.
        int size = a();
        if (size > 0) {
            textPaint.setTextSize(size);
        }
        textPaint.setColor(this.color);
        textPaint.setTypeface(this.typeface);
    }

    // Scaled text size, or 0 when the theme sets none.
    @Override
    public int a() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "ef040f9f05b2a0e557284eaafa7c5c77", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ef040f9f05b2a0e557284eaafa7c5c77")).intValue();
        } else if (textSize > 0) {
            return dimens.a(textSize);
        } else {
            return 0;
        }
    }
}

/*
 * Stretches each line to a themed minimum height and adds bottom padding by editing the font
 * metrics passed to chooseHeight. The ThemeStyle values are kept raw and converted with dimens.a
 * each time a line is measured.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.b_2;

public class ScaledLineHeightSpan implements LineHeightSpan {

    /**
     * When PatchProxy reports support for a method, the call goes to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int lineHeight;
    private int paddingTop;
    private int paddingBottom;
    private b_2 dimens;

    public ScaledLineHeightSpan(ThemeStyle theme, b_2 dimens) {
        if (PatchProxy.isSupport(new Object[]{theme, dimens}, this, changeQuickRedirect, false, "dc790a0339a35e82818825c950d6095d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{theme, dimens}, this, changeQuickRedirect, false, "dc790a0339a35e82818825c950d6095d");
            return;
        }

        this.lineHeight = theme.lineHeight;
        this.paddingTop = theme.paddingTop;
        this.paddingBottom = theme.paddingBottom;
        this.dimens = dimens;
    }

    @Override
    public void chooseHeight(CharSequence charSequence, int i, int i1, int i2, int i3, Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2), new Integer(i3), fontMetricsInt}, this, changeQuickRedirect, false, "b39c5c860f2c6b825e1afe04f1c284cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2), new Integer(i3), fontMetricsInt}, this, changeQuickRedirect, false, "b39c5c860f2c6b825e1afe04f1c284cc");
            return;
        }

        // Null metrics or a height of zero or less leave the line untouched. The height runs from
        // ascent, which is negative, to descent.
        if (fontMetricsInt != null) {
            int originHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            if (originHeight <= 0)
                return;

            int targetHeight = lineHeight > 0 ? dimens.a(lineHeight) : 0;
            // The line only grows: a target below the font's own height is ignored. For example,
            // ascent -20 and descent 5 give 25; if dimens.a(lineHeight) is 30, the ratio is 1.2,
            // so ascent becomes -24 and descent 6.
            int finalHeight = Math.max(targetHeight, originHeight);
            if (finalHeight != originHeight && targetHeight > 0) {
                float ratio = finalHeight * 1f / originHeight;
                fontMetricsInt.ascent = Math.round(fontMetricsInt.ascent * ratio);
                fontMetricsInt.descent = Math.round(fontMetricsInt.descent * ratio);
            }

            // Bottom padding is added after scaling, so it is not itself scaled. It goes onto
            // descent only, which lengthens the line below the baseline.
            if (paddingBottom > 0) {
                fontMetricsInt.descent += dimens.a(paddingBottom);
            }
        }
    }
}

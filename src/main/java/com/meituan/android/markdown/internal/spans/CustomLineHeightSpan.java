/*
 * A line height span that, when its height is positive, makes every line it covers reserve that
 * height entirely above the baseline and nothing below. chooseHeight rewrites the FontMetricsInt
 * the layout passes in, using the height as converted by dimens.a. A height of zero or less leaves
 * the font's metrics untouched. The constructor and chooseHeight first offer the call to
 * PatchProxy and skip their bodies when it dispatches.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.b_2;

public class CustomLineHeightSpan implements LineHeightSpan {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Height before conversion through dimens.a. Zero or less turns the span off.
     */
    private int height;
    private b_2 dimens;

    public CustomLineHeightSpan(int height, b_2 dimens) {
        Object[] objArr = {Integer.valueOf(height), dimens};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "5417641bcfe01edecd468eb9d3dc7ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "5417641bcfe01edecd468eb9d3dc7ccc");
            return;
        }
        this.height = height;
        this.dimens = dimens;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        Object[] objArr = {text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(spanstartv), Integer.valueOf(v), fm};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "2b846e39c4407b0dc4f5b9ecd69727d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "2b846e39c4407b0dc4f5b9ecd69727d2");
            return;
        }
        // The PatchProxy branch has already returned, so fm is modified only on this path.
        int height = this.height;
        if (height > 0) {
            // The whole line height goes above the baseline.
            fm.top = -dimens.a(height);
            fm.ascent = fm.top;
            // Zeroing descent and bottom removes all space below the baseline, so the line's
            // height equals the converted value alone. Example: if dimens.a returns 40, top and
            // ascent become -40, descent and bottom 0, and the line is 40 tall.
            fm.descent = fm.bottom = 0;
        }
    }
}

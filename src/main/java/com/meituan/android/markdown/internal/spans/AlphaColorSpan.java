/*
 * A character span that keeps the paint's current red, green and blue and replaces only the alpha
 * with the value given at construction. Both methods first ask PatchProxy whether to dispatch the
 * call; when it does, the normal body is skipped.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphaColorSpan extends CharacterStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Alpha channel passed to Color.argb, which packs it into the top 8 bits, so 0 to 255 is the
     * meaningful range.
     */
    private int alpha;

    public AlphaColorSpan(int alpha) {
        Object[] objArr = {Integer.valueOf(alpha)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "086c8ebc4e0edc07482021fe1b2a57f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "086c8ebc4e0edc07482021fe1b2a57f9");
        } else {
            this.alpha = alpha;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "b5b2995b8817522b5f2dd90748d78d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "b5b2995b8817522b5f2dd90748d78d42");
            return;
        }
        // Start from the color set by earlier spans or the view. Example: 0xFF336699 with alpha
        // 128 becomes 0x80336699.
        int color = ds.getColor();
        ds.setColor(Color.argb(this.alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}

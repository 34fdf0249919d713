package com.meituan.msc.selfrender.ui.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds inline text style values; drawing state is left unchanged.
 */
public class TextStyleSpan extends CharacterStyle {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean italic;
    public boolean bold;
    public int color;
    public int fontSize;

    /**
     * Leaves the paint untouched, so these fields have no effect on drawing through this span.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
    }
}

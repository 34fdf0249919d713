/*
 * Plain holder, filled through setters by DefaultFontProvider, pairing a registered font's family,
 * file path and Typeface for FontLoadListener callbacks.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;

public class FontInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String family;
    private String path;
    private Typeface typeface;

    public void setFamily(String family) {
        this.family = family;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}

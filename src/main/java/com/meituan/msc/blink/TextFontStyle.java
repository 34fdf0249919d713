/*
 * Mutable holder of text font settings. Most settings sit in private fields behind plain getter
 * and setter pairs, and four values are public fields seeded by the constructor. Nothing is
 * validated or derived: each setter stores its argument as given.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextFontStyle {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeThrough;
    private String fontFamily;
    private String fontVariant;
    private boolean hidden;
    private int fontWeight;
    private boolean hyphenated;
    /**
     * Starts at -20 from the constructor rather than the int default of 0.
     */
    public int baselineOffset;
    public boolean clipped;
    /**
     * Set to 1.0F by the constructor, which also sets clipped and autoSize to false.
     */
    public float scale;
    public boolean autoSize;

    public TextFontStyle() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy claims the constructor, the dispatched handler runs instead and none of
        // the public-field defaults below are assigned. That leaves baselineOffset at 0 and scale
        // at 0.0F.
        if (PatchProxy.isSupport(objects, this, redirect, false, "c63b343ed29b37beebc8f8886f0d45b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "c63b343ed29b37beebc8f8886f0d45b1");
        } else {
            this.baselineOffset = -20;
            this.clipped = false;
            this.scale = 1.0F;
            this.autoSize = false;
        }
    }

    public boolean getBold() {
        return this.bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return this.italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getUnderline() {
        return this.underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean getStrikeThrough() {
        return this.strikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    /**
     * May return null, because fontFamily has no initial value and setFontFamily stores null as
     * given.
     */
    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontVariant() {
        return this.fontVariant;
    }

    public void setFontVariant(String fontVariant) {
        this.fontVariant = fontVariant;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Returns the same field as getHidden.
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Zero until setFontWeight is called, and the setter stores any int without a range check.
     */
    public int getFontWeight() {
        return this.fontWeight;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public boolean getHyphenated() {
        return this.hyphenated;
    }

    public void setHyphenated(boolean hyphenated) {
        this.hyphenated = hyphenated;
    }
}

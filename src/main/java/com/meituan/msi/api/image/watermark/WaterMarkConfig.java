/*
 * Holds the text, colour, alpha, size and rotation used to paint a watermark, and can only be
 * created through the nested Builder because the constructor is private. The Builder collects
 * values, then build() replaces any zero numeric field with a default and passes itself to the
 * constructor. The constructor copies each field out through the Builder's static getters, and the
 * result exposes them read-only. WaterMarkDrawable reads these getters once, when it is
 * constructed.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Color;

import com.meituan.msi.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterMarkConfig {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each guarded method; when support is
     * reported, the call is handed to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text;
    private float rotation;
    private int textColor;
    /**
     * Alpha in Paint's 0–255 range, applied by WaterMarkDrawable through Paint.setAlpha.
     */
    private int textAlpha;
    private float textSize;

    private WaterMarkConfig(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29a422ac6b640e98deee8cd990235ce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29a422ac6b640e98deee8cd990235ce3");
            return;
        }
        // Every value is copied, so later changes to the Builder do not alter an already built
        // config.
        this.text = Builder.getText(builder);
        this.textColor = Builder.getTextColor(builder);
        this.textAlpha = Builder.getTextAlpha(builder);
        this.textSize = Builder.getTextSize(builder);
        this.rotation = Builder.getRotation(builder);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String text;
        private float rotation;
        private int textColor;
        private int textAlpha;
        private float textSize;

        /**
         * These static accessors are how the private WaterMarkConfig constructor reads the
         * builder's fields.
         */
        public static String getText(Builder builder) {
            return builder.text;
        }

        public static float getRotation(Builder builder) {
            return builder.rotation;
        }

        public static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        public static int getTextAlpha(Builder builder) {
            return builder.textAlpha;
        }

        public static float getTextSize(Builder builder) {
            return builder.textSize;
        }

        public Builder() {
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }


        public WaterMarkConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "687bec82285bd0aa69d1c1fe1563982c", 4611686018427387904L)) {
                return (WaterMarkConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "687bec82285bd0aa69d1c1fe1563982c");
            }
            // Unset values fall back to defaults
            if (this.textColor == 0) {
                // Zero means unset here, so a requested Color.TRANSPARENT (also 0) becomes
                // Color.BLACK as well.
                this.textColor = Color.BLACK;
            }
            if (this.textAlpha == 0) {
                // On the 0–255 scale, 15 draws the text at about 6% opacity; a requested alpha of
                // 0 cannot be kept.
                this.textAlpha = 15;
            }
            if (this.textSize == 0) {
                // 10 dp is converted to pixels by DensityUtils.dpToPx, so the default size follows
                // screen density.
                this.textSize = DensityUtils.dpToPx(10.0f);
            }
            if (this.rotation == 0) {
                // The value is in degrees for Canvas.rotate, and a negative value turns the text
                // counter-clockwise. A requested 0 is replaced by -20 like any unset value.
                this.rotation = -20;
            }
            // build() writes the defaults into this Builder before copying, so a second build()
            // sees them already filled in.
            return new WaterMarkConfig(this);
        }

    }


    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = WaterMarkConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a6d7947999479c2653d8651a867f814", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a6d7947999479c2653d8651a867f814");
        }
        return "WaterMarkConfig{" + "mWaterMarkText='" + this.text + '\'' + ", mWaterMarkTextColor=" + this.textColor + ", mWaterMarkTextSize=" + this.textSize + ", mWaterMarkRotation=" + this.rotation + '}';
    }

}

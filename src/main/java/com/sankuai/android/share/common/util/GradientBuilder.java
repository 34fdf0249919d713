/*
 * Configures one GradientDrawable in place and installs it as a view's background. Each setter
 * changes that drawable and returns the same builder, so calls can be chained, for example
 * create().cornerRadius(8f).solidColor(c).applyBackground(view). applyBackground hands over the
 * drawable itself rather than a snapshot. Setters called afterwards still change the background of
 * a view that already uses it. Applying one builder to several views gives them all the same
 * drawable instance.
 */
package com.sankuai.android.share.common.util;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GradientBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and changed by every setter below; it is the object that
     * applyBackground passes to the view.
     */
    private GradientDrawable drawable;

    public GradientBuilder() {
        // Each method first asks PatchProxy whether it supports the call through
        // changeQuickRedirect. If so, accessDispatch handles it and the body is skipped; here that
        // means drawable is not assigned by this constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec09d77ff4b12ebbb8a5e129d432b7e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec09d77ff4b12ebbb8a5e129d432b7e4");
        } else {
            this.drawable = new GradientDrawable();
        }

    }

    /**
     * Gives the same result as calling the constructor directly; it only allows a chain to start
     * without the new keyword.
     */
    public static GradientBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "34ab9540fd85b924b0b85e8281c82c0e", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "34ab9540fd85b924b0b85e8281c82c0e");
        }
        return new GradientBuilder();
    }

    public GradientBuilder solidColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "a46d280b2d86cdee16b85b5c77f3ac92", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "a46d280b2d86cdee16b85b5c77f3ac92");
        }
        // A solid color replaces any gradient set earlier, and a later gradient replaces this
        // color, so whichever setter runs last decides the fill.
        this.drawable.setColor(color);
        return this;
    }

    public GradientBuilder cornerRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "06524316fa273ee36f2af72fa23c30a5", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, false, "06524316fa273ee36f2af72fa23c30a5");
        }
        // One radius is applied to all four corners, in pixels.
        this.drawable.setCornerRadius(radius);
        return this;
    }

    public GradientBuilder gradientColors(@ColorInt int startColor, @ColorInt int endColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "0468a2730915a57fa6984168fd000d1d", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "0468a2730915a57fa6984168fd000d1d");
        }
        // Defaults to a left-to-right gradient, so gradientColors(red, blue) puts red at the left
        // edge and blue at the right edge.
        return gradientColors(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor);
    }

    public GradientBuilder gradientColors(GradientDrawable.Orientation orientation, @ColorInt int startColor, @ColorInt int endColor) {
        if (PatchProxy.isSupport(new Object[]{orientation, new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "df3246d1184bcbbba26148bb8add6e93", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[]{orientation, new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "df3246d1184bcbbba26148bb8add6e93");
        }
        // Packs the two colors into an array so that both overloads share the varargs path.
        return gradientColors(orientation, new int[]{startColor, endColor});
    }

    public GradientBuilder gradientColors(GradientDrawable.Orientation orientation, @ColorInt int... colors) {
        if (PatchProxy.isSupport(new Object[]{orientation, colors}, this, changeQuickRedirect, false, "8f39373c4fa9ee0bffb7efdf241d5d2c", 4611686018427387904L)) {
            return (GradientBuilder) PatchProxy.accessDispatch(new Object[]{orientation, colors}, this, changeQuickRedirect, false, "8f39373c4fa9ee0bffb7efdf241d5d2c");
        }
        // With no explicit positions the colors are spread evenly along the orientation; for
        // example, three colors put the middle one at the center.
        this.drawable.setOrientation(orientation);
        this.drawable.setColors(colors);
        return this;
    }

    public void applyBackground(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d60d4d8da6fcece0829e601ab6aa1526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d60d4d8da6fcece0829e601ab6aa1526");
        } else if (v != null) {
            v.setBackground(this.drawable);
        }

    }
}

/*
 * Holds the appearance settings for a location marker on a map: an icon, its anchor point, a fill
 * color for the radius area, and a stroke color and width. Each setter stores one value and
 * returns the same instance so calls can be chained, and the getters read the stored values back.
 * The constructor fills in defaults first.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until locationIcon is called, since the constructor sets no icon.
     */
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth;

    public LocationStyle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, the constructor hands off to
        // PatchProxy.accessDispatch and returns before any default is assigned, leaving every
        // field at zero or null.
        if (PatchProxy.isSupport(params, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        // Defaults are anchor fractions of 0.5 and 0.5, a fill with alpha 100 out of 255 (about
        // 39% opaque), a fully opaque stroke, and a stroke width of 1.
        this.anchorU = 0.5f;
        this.anchorV = 0.5f;
        this.radiusFillColor = Color.argb(100, 0, 0, 180);
        this.strokeColor = Color.argb(255, 0, 0, 220);
        this.strokeWidth = 1.0f;
    }

    public LocationStyle locationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LocationStyle anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public LocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public LocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public LocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getLocationIcon() {
        return this.icon;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public int getRadiusFillColor() {
        return this.radiusFillColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }
}

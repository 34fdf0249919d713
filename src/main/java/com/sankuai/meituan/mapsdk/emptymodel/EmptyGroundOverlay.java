/*
 * Stands in for a ground overlay that does nothing. Every setter ignores its argument and every
 * getter returns a fixed zero, false or null, so no sequence of calls changes what a later getter
 * reports.
 */
package com.sankuai.meituan.mapsdk.emptymodel;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * 空实现
 */
@Deprecated
public class EmptyGroundOverlay implements IGroundOverlay {
    /**
     * Static redirect hook; no method in this class reads it, so it has no effect on the empty
     * behaviour.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setZIndex(float z) {

    }

    @Override
    public float getZIndex() {
        return 0;
    }

    @Override
    public void setImage(BitmapDescriptor image) {

    }

    @Override
    public BitmapDescriptor getImage() {
        // Callers always get null here rather than a descriptor, so code reading the image must
        // handle a missing value.
        return null;
    }

    @Override
    public void setPositionFromBounds(LatLngBounds bounds) {

    }

    @Override
    public void setPosition(LatLng position) {

    }

    @Override
    public LatLng getPosition() {
        return null;
    }

    @Override
    public void setBearing(float bearing) {

    }

    @Override
    public float getBearing() {
        return 0;
    }

    @Override
    public void setAnchor(float u, float v) {

    }

    @Override
    public float getAnchorX() {
        return 0;
    }

    @Override
    public float getAnchorY() {
        return 0;
    }
    @Override
    public void setDimensions(float width) {

    }

    @Override
    public void setDimensions(float width, float height) {

    }

    @Override
    public double getWidth() {
        return 0;
    }

    @Override
    public double getHeight() {
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public void setExtraInfo(Bundle bundle) {

    }

    @Override
    public Bundle getExtraInfo() {
        return null;
    }

    @Override
    public float getAlpha() {
        return 0;
    }


    @Override
    public void remove() {

    }

    @Override
    public String getId() {
        // No identifier is ever assigned, so overlays of this type cannot be told apart by id.
        return null;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public boolean isVisible() {
        // Reports hidden even right after setVisible(true), since that call stores nothing.
        return false;
    }

    @Override
    public LatLngBounds getBounds() {
        return null;
    }
}

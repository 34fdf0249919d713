package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * Circle interface.
 * use to remove from map,set circle's properties
 */
public interface Circle extends Overlay {

    /**
     * Compare a point with the circle.
     * @param point LatLng point
     * @return if the point is inside the circle.
     */
    boolean contains(@NonNull LatLng point);

    /**
     * Get the ID string of the circle.
     * @return ID of the circle.
     */
    @Override
    String getId();

    /**
     * Get the center of the circle.
     * @return LatLng center of the circle
     */
    LatLng getCenter();

    /**
     * Get the radius of the circle.
     * @return radius of the circle.
     */
    double getRadius();

    /**
     * Get the fill color of the circle.
     * @return color of the circle.
     */
    int getFillColor();

    /**
     *Get the stroke color of the circle.
     * @return stroke color of the circle.
     */
    int getStrokeColor();

    /**
     * Get the stroke width of the circle.
     * @return circle's stroke width;
     */
    float getStrokeWidth();

    /**
     * Get the zIndex of the circle.
     * @return circle's zIndex value.
     */
    @Override
    float getZIndex();

    /**
     * Get the visible status of the circle.
     * @return if the circle is visible.
     */
    @Override
    boolean isVisible();

    /**
     * Set the center point of the circle.
     * @param latLng new center point of the circle.
     */
    void setCenter(@NonNull LatLng latLng);

    /**
     * Set the circle's radius.
     * @param radius new radius of the circle.
     */
    void setRadius(double radius);

    /**
     * Set the circle's visible.
     * @param visible whether the circle is visible.
     */
    @Override
    void setVisible(boolean visible);

    /**
     * Remove the circle from the map.
     */
    @Override
    void remove();

    /**
     * Set the fill color of the circle.
     * @param color the circle 's fill color.
     */
    void setFillColor(int color);

    /**
     * Set the stroke color of the circle.
     * @param strokeColor new stroke color of the circle.
     */
    void setStrokeColor(int strokeColor);

    /**
     * Set the stroke width of the circle.
     * @param width new stroke width of the circle.
     */
    void setStrokeWidth(float width);

    /**
     * Set the zIndex of the circle.
     * @param zIndex circle's new zIndex value.
     */
    @Override
    void setZIndex(float zIndex);

    /**
     * Set the level of the circle.
     * @param level new level of the circle.
     */
    void setLevel(int level);

    /**
     * Whether this circle is flagged as a mask. This interface does not say how a mask changes
     * what is drawn, so callers should not assume any particular effect from it.
     */
    boolean isMask();

    /**
     * Sets the flag that isMask reports. It is a plain on/off switch with no other parameters,
     * unlike the color, width and level setters above.
     */
    void setMask(boolean isMask);
}

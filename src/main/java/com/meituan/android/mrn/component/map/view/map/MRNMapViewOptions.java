/*
 * Holds the settings for a map view as plain mutable fields, each read and written through its own
 * getter and setter with no checks or rules between fields. No constructor sets anything, so unset
 * fields keep Java defaults: the object fields stay null, basemapSourceType stays 0 and
 * useOverseasMap stays false, and callers must allow for those values.
 */
package com.meituan.android.mrn.component.map.view.map;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

public class MRNMapViewOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CameraPosition cameraPosition;
    private ZoomMode zoomMode;
    private String customMapStylePath;
    private String localMapStyleRes;
    /**
     * Stored as a raw int; setBasemapSourceType accepts any value and isBasemapSourceType returns
     * it.
     */
    private int basemapSourceType;
    private boolean useOverseasMap;

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    public String getLocalMapStyleRes() {
        return localMapStyleRes;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    /**
     * Returns the int last passed to setBasemapSourceType, or 0 if it was never called.
     */
    public int isBasemapSourceType() {
        return basemapSourceType;
    }

    public boolean isUseOverseasMap() {
        return useOverseasMap;
    }

    public void setBasemapSourceType(int basemapSourceType) {
        this.basemapSourceType = basemapSourceType;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setCustomMapStylePath(String customMapStylePath) {
        this.customMapStylePath = customMapStylePath;
    }

    public void setLocalMapStyleRes(String localMapStyleRes) {
        this.localMapStyleRes = localMapStyleRes;
    }

    public void setUseOverseasMap(boolean useOverseasMap) {
        this.useOverseasMap = useOverseasMap;
    }

    public void setZoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
    }
}

// Stand-in for the map SDK's camera position (map renderer, not rebuilt here): centre and zoom.
package com.sankuai.meituan.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

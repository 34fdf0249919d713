/*
 * Wraps the 2D AMap SupportMapFragment. On create it fetches the AMap once, hides the scale and
 * zoom controls and registers itself for map clicks, map load, marker clicks, camera changes and
 * info windows. A MapListener given through setMapListener receives marker taps as moveCamera
 * calls and the map-loaded event as showMarkers; with no listener, a marker tap toggles that
 * marker's info window. The protected map field is shared with subclasses, and the helpers
 * toLatLng, moveToLocation and clearMap all act on it. onDestroy calls clearMap through dynamic
 * dispatch, so a subclass override also resets the subclass's own state.
 */
package com.sankuai.mhotel.egg.map.amap;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.UiSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.map.abstracts.CameraChangeListener;
import com.sankuai.mhotel.egg.map.abstracts.MapClickListener;
import com.sankuai.mhotel.egg.map.abstracts.MapListener;
import com.sankuai.mhotel.egg.map.abstracts.MapLocation;

public class MapBasicFragment extends SupportMapFragment implements InfoWindowAdapter, OnCameraChangeListener, OnMapClickListener, OnMapLoadedListener, OnMarkerClickListener {

    /**
     * Null until initMap runs in onCreate; every helper here dereferences it, so they must not be
     * called earlier.
     */
    protected AMap map;

    /**
     * Null until a subclass or caller sets it; it decides how marker taps and map load are
     * handled.
     */
    private MapListener mapListener;

    private MapClickListener locationListener;

    private CameraChangeListener cameraListener;

    /**
     * Static patch redirect: when it is set and PatchProxy supports a method's id, the method
     * delegates and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void setMapListener(MapListener listener) {
        this.mapListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17512)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17512);
            return;
        }
        super.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17513)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17513);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy. In BasicMarkFragment the override of clearMap also empties
        // poiItems and forgets the selected marker.
        this.clearMap();
    }

    protected void initMap() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17514)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17514);
            return;
        }
        // The null guard makes later calls no-ops, so the UI settings and listeners are applied
        // only once.
        if (map == null) {
            map = getMap();
            UiSettings setting = map.getUiSettings();
            setting.setScaleControlsEnabled(false);
            setting.setZoomControlsEnabled(false);
            registerListener();
        }
    }

    private void registerListener() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17515)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17515);
            return;
        }
        // Each setter holds one handler, so these calls make this fragment the single handler for
        // all five map events.
        map.setOnMapClickListener((OnMapClickListener) this);
        map.setOnMapLoadedListener((OnMapLoadedListener) this);
        map.setOnMarkerClickListener((OnMarkerClickListener) this);
        map.setOnCameraChangeListener((OnCameraChangeListener) this);
        map.setInfoWindowAdapter((InfoWindowAdapter) this);
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 17516)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 17516);
        }
        // With a listener set, the tap recenters the camera and leaves the info window alone.
        // Without one, the tap shows a hidden info window or hides a shown one.
        if (mapListener != null) {
            mapListener.moveCamera(marker.getPosition().latitude, marker.getPosition().longitude);
        } else if (marker != null) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        // Returning true marks the tap as consumed, so AMap skips its own default marker-click
        // handling.
        return true;
    }

    @Override
    public View getInfoWindow(com.amap.api.maps2d.model.Marker marker) {
        // A null from both adapter methods leaves AMap to draw its default info window.
        return null;
    }

    @Override
    public View getInfoContents(com.amap.api.maps2d.model.Marker marker) {
        return null;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, 17517)) {
            PatchProxy.accessDispatchVoid(new Object[]{latLng}, this, changeQuickRedirect, false, 17517);
            return;
        }
        if (locationListener != null) {
            MapLocation location = new MapLocation(latLng.latitude, latLng.longitude);
        }
    }

    @Override
    public void onMapLoaded() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17518)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17518);
            return;
        }
        // The markers go on once the map has loaded.
        if (mapListener != null) {
            // BasicMarkFragment's showMarkers is empty, so markers appear here only when a
            // subclass overrides it.
            mapListener.showMarkers();
        }
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 17519)) {
            PatchProxy.accessDispatchVoid(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 17519);
            return;
        }
        if (cameraListener != null) {
            MapLocation location = new MapLocation(cameraPosition.target.latitude, cameraPosition.target.longitude);
            float scalePerDip = cameraPosition.zoom;
        }
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 17520)) {
            PatchProxy.accessDispatchVoid(new Object[]{cameraPosition}, this, changeQuickRedirect, false, 17520);
            return;
        }
        if (cameraListener != null) {
            MapLocation location = new MapLocation(cameraPosition.target.latitude, cameraPosition.target.longitude);
            float scalePerDip = cameraPosition.zoom;
        }
    }

    protected final LatLng toLatLng(Double latitude, Double longitude) {
        // Unboxes both Doubles, so a null coordinate throws NullPointerException here.
        return (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{latitude, longitude}, this, changeQuickRedirect, false, 17523)) ? (LatLng) PatchProxy.accessDispatch(new Object[]{latitude, longitude}, this, changeQuickRedirect, false, 17523) : new LatLng(latitude, longitude);
    }

    public final void moveToLocation(MapLocation location, float scalePerDip) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{location, new Float(scalePerDip)}, this, changeQuickRedirect, false, 17525)) {
            PatchProxy.accessDispatchVoid(new Object[]{location, new Float(scalePerDip)}, this, changeQuickRedirect, false, 17525);
            return;
        }
        // Animates the center and the zoom together. The scalePerDip argument is used as the zoom
        // level; for example, BasicMarkFragment passes 15 for a single point.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(toLatLng(location.getLatitude(), location.getLongitude()), scalePerDip));
    }

    public void clearMap() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17528)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17528);
        } else {
            // Removes every marker and overlay from the map. Subclasses that keep per-marker state
            // override this method and call super.
            map.clear();
        }
    }

}

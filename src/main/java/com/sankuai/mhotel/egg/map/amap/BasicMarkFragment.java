/*
 * Keeps a growing list of points of interest, draws one marker for each and redraws the marker the
 * user taps. In onCreate it registers itself as the base class's MapListener, so the base sends
 * marker taps to moveCamera and the map-loaded event to showMarkers. addPoiItems appends to
 * poiItems, moves the camera over the new batch and labels each marker's snippet with its index in
 * the list. onMarkerClick parses that label back into selectedIndex and replaces the previously
 * tapped marker and the new one. clearMap empties the map, the list and the remembered marker
 * together, so indices start again at 0.
 */
package com.sankuai.mhotel.egg.map.amap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds.Builder;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.map.abstracts.MapListener;
import com.sankuai.mhotel.egg.map.abstracts.MapLocation;
import com.sankuai.mhotel.egg.map.abstracts.MtPoiItem;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BasicMarkFragment extends MapBasicFragment implements MapListener {

    /**
     * Index into poiItems of the most recently tapped marker, parsed from that marker's snippet.
     */
    protected int selectedIndex;

    protected List<MtPoiItem> poiItems = new ArrayList<MtPoiItem>();

    /**
     * The marker that was last tapped and recreated; null before the first tap and after clearMap.
     */
    private Marker marker;

    /**
     * Static patch redirect: when it is set and PatchProxy supports a method's id, the method
     * hands its work to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17495)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17495);
            return;
        }
        super.onCreate(savedInstanceState);
        // With this listener set, the base onMarkerClick calls moveCamera instead of toggling the
        // info window, and the base onMapLoaded calls showMarkers.
        setMapListener(this);
    }

    public final void addPoiItems(List<MtPoiItem> pois) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pois}, this, changeQuickRedirect, false, 17496)) {
            PatchProxy.accessDispatchVoid(new Object[]{pois}, this, changeQuickRedirect, false, 17496);
            return;
        }
        // A null or empty list returns before the camera or the list is touched.
        if (CollectionUtils.isEmpty(pois)) {
            return;
        }
        // New labels continue from the current size; for example, with 3 items already held,
        // adding 2 labels them "3" and "4".
        int start = poiItems.size();
        poiItems.addAll(pois);

        // A single point is shown by animating to it at zoom 15. Several points are shown by
        // fitting the camera to bounds built from this batch only, not from earlier items.
        if (pois.size() == 1) {
            moveToLocation(new MapLocation(pois.get(0).getLatitude(), pois.get(0).getLongitude()), 15.0f);
        } else {
            Builder boundsBuilder = new Builder();
            for (MtPoiItem poi : pois) {
                boundsBuilder.include(toLatLng(poi.getLatitude(), poi.getLongitude()));
            }
            // A padding of 0 lets the outermost points lie on the edge of the view.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));
        }
        // Each marker is labelled with its position in poiItems as a decimal string, for example "0",
        // "1", "2". A marker tap parses a label back into an index into poiItems.
        int size = pois.size();
        for (int i = 0; i < size; i++) {
            addMarker(pois.get(i), String.valueOf(start + i));
        }
    }

    protected void addMarker(MtPoiItem poiItem, String markTitle) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{poiItem, markTitle}, this, changeQuickRedirect, false, 17497)) {
            PatchProxy.accessDispatchVoid(new Object[]{poiItem, markTitle}, this, changeQuickRedirect, false, 17497);
            return;
        }
        LatLng poi = new LatLng(poiItem.getLatitude(), poiItem.getLongitude());
        // The snippet carries the index label that onMarkerClick parses. Markers are not
        // draggable, so their positions stay as added.
        MarkerOptions options = new MarkerOptions().position(poi).draggable(false).icon(BitmapDescriptorFactory.fromView((View) null)).snippet(markTitle);
        map.addMarker(options);
    }

    @Override
    public final void clearMap() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17499)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17499);
            return;
        }
        super.clearMap();
        // map.clear has already removed the remembered marker, and emptying poiItems keeps the
        // marker labels in line with list indices.
        marker = null;
        poiItems.clear();
    }

    /**
     * Replaces a marker: it copies the old marker's position, removes the old marker, then adds a
     * new one with the given view as its icon and the position as its snippet. Callers must keep
     * the returned marker because the old one is gone.
     */
    private Marker createMarker(Marker marker, View bitmap, long position) {
        Marker newMarker;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{marker, bitmap, new Long(position)}, this, changeQuickRedirect, false, 17503)) {
            newMarker = (Marker) PatchProxy.accessDispatch(new Object[]{marker, bitmap, new Long(position)}, this, changeQuickRedirect, false, 17503);
        } else {
            LatLng poi = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
            marker.remove();
            MarkerOptions options = new MarkerOptions().position(poi).draggable(false).icon(BitmapDescriptorFactory.fromView(bitmap)).snippet(String.valueOf(position));
            newMarker = map.addMarker(options);
        }
        return newMarker;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 17504)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 17504);
        }
        if (marker == null) {
            return super.onMarkerClick(marker);
        }
        // Every marker added by this class has a decimal index as its snippet, so parseInt
        // succeeds for them.
        selectedIndex = Integer.parseInt(marker.getSnippet());

        if (this.marker != null) {
            if (TextUtils.equals(marker.getSnippet(), this.marker.getSnippet())) {
                // Do nothing.
            } else {
                // The previous marker is recreated first, then the tapped one, and the tapped one
                // is remembered as the new this.marker.
                int lastIndex = Integer.parseInt(this.marker.getSnippet());
                MtPoiItem lastItem = poiItems.get(lastIndex);
                MtPoiItem selectedItem = poiItems.get(selectedIndex);
                createMarker(this.marker, null, lastIndex);
                this.marker = createMarker(marker, null, selectedIndex);
            }
        } else {
            MtPoiItem selectedItem = poiItems.get(selectedIndex);
            this.marker = createMarker(marker, null, selectedIndex);
        }

        // Passes the recreated marker on, so the base class centers the camera on it through
        // moveCamera.
        return super.onMarkerClick(this.marker);
    }

    /**
     * Nothing to show here; subclasses add their items.
     */
    @Override
    public void showMarkers() {
    }

    /**
     * Pans to the point with animation and keeps the current zoom; the base onMarkerClick calls
     * this with the tapped marker's position.
     */
    @Override
    public final void moveCamera(double latitude, double longitude) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 17506)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 17506);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(toLatLng(latitude, longitude)));
        }
    }

}

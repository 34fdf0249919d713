/*
 * Map screen that shows one chosen point and lets the user move it by tapping. newInstance stores
 * a point in the arguments under "my_poi". onCreate reads it back into poiItems only when its type
 * is "poi". onMapLoaded draws that list, and moveCameraToPoi centres on its first entry at zoom
 * 15. A tap replaces the list with a new "poi" item at the tapped spot, redraws it, and passes the
 * coordinates to the host activity when that activity implements MapClickListener. addMarker draws
 * "poi" items with a local icon and hands every other type to the superclass.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.map.abstracts.MapClickListener;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;
import com.sankuai.mhotel.egg.service.map.amap.BasicMarkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示酒店基本信息的地图页面
 */
public class BasicInfoMapFragment extends BasicMarkFragment {
    /**
     * Read by every method's guard. When PatchProxy.isSupport reports a replacement for a method,
     * accessDispatch runs that replacement and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onAttach only when the host activity implements MapClickListener. It stays null
     * otherwise, so onMapClick checks it before forwarding a tap.
     */
    private MapClickListener mapClickListener;

    /**
     * Points to draw. It is created empty in onCreate, and the code here never holds more than one
     * entry: onCreate adds at most one, and onMapClick clears the list before adding.
     */
    private List<MtPoiItem> poiItems;

    /**
     * The point is stored under the key "my_poi", which onCreate reads back, so the two keys must
     * stay equal. A null poiItem is accepted; it only leaves the map without a starting marker.
     */
    public static BasicInfoMapFragment newInstance(MtPoiItem poiItem) {
        Object[] args0 = {poiItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args0, null, redirect, true, "4f5abc1385f05c7bea7f73f243f0b56c", 4611686018427387904L)) {
            return (BasicInfoMapFragment) PatchProxy.accessDispatch(args0, null, redirect, true,
                    "4f5abc1385f05c7bea7f73f243f0b56c");
        }

        Bundle args = new Bundle();
        args.putParcelable("my_poi", poiItem);
        BasicInfoMapFragment fragment = new BasicInfoMapFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs the superclass move first. If there is a point, it then re-centres on the first one at
     * zoom level 15. With no points, the superclass camera position stands.
     */
    @Override
    public void moveCameraToPoi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5c2869c7156aadb59e88a12411057e85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5c2869c7156aadb59e88a12411057e85");
            return;
        }
        super.moveCameraToPoi();
        if (poiItems == null || poiItems.size() == 0) {
            return;
        }

        LatLng latLng = new LatLng(poiItems.get(0).getLatitude(), poiItems.get(0).getLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
    }

    @Override
    public void onAttach(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6bded9c5745056d77162caa3ff3edc25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6bded9c5745056d77162caa3ff3edc25");
            return;
        }
        super.onAttach(activity);
        // Any other kind of activity is accepted without error; it simply gets no tap callbacks.
        if (activity instanceof MapClickListener) {
            mapClickListener = (MapClickListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2e69d5c4f7ee3d6f69fd5f432988203a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2e69d5c4f7ee3d6f69fd5f432988203a");
            return;
        }
        super.onCreate(savedInstanceState);
        // The list is created before the arguments are read, so it is never null after onCreate,
        // even when the fragment was made without arguments.
        poiItems = new ArrayList<>();
        if (getArguments() != null) {
            MtPoiItem myPoi = (MtPoiItem) getArguments().getParcelable("my_poi");
            // A passed point of any other type, or no point at all, leaves the list empty. The map
            // then opens with no marker until the user taps.
            if (myPoi != null && "poi".equals(myPoi.getType())) {
                this.poiItems.add(myPoi);
            }
        }
    }

    @Override
    public void addMarker(MtPoiItem poiItem, String title) {
        Object[] args = {poiItem, title};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a4dfe1067ce8ead66522c11c1c79d6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a4dfe1067ce8ead66522c11c1c79d6f2");
            return;
        }
        LatLng latlng = new LatLng(poiItem.getLatitude(), poiItem.getLongitude());
        // Items typed "poi" get a marker that cannot be dragged. It uses the mh_ic_map_mine icon,
        // anchored at its bottom-left corner (u 0, v 1), with the caller's title as the snippet.
        // The marker title is set to "poi" so onMarkerClick can recognise it.
        if ("poi".equals(poiItem.getType())) {
            map.addMarker(new MarkerOptions().position(latlng).draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.mh_ic_map_mine)).title(poiItem.getType())
                            .anchor(0.0f, 1.0f)
                            .snippet(title));
        } else {
            super.addMarker(poiItem, title);
        }
    }

    @Override
    public void onMapLoaded() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dba30cfac08edcc7a0b1886e9ccf71e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dba30cfac08edcc7a0b1886e9ccf71e2");
            return;
        }
        super.onMapLoaded();
        // The point read in onCreate is drawn only once the map has loaded, after the superclass
        // has done its own load handling.
        showPoiItems(poiItems);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object[] args = {marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db238984ce629b50ffd43269a61ef92c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "db238984ce629b50ffd43269a61ef92c");
        }
        // Markers titled "poi" (set in addMarker) never keep an info window open.
        if ("poi".equals(marker.getTitle())) {
            marker.hideInfoWindow();
        }
        // Returns true for every marker, not only the "poi" ones.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Object[] args = {latLng};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "106e34b1fb4b078cfdce395474f1855b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "106e34b1fb4b078cfdce395474f1855b");
            return;
        }
        super.onMapClick(latLng);
        // Each tap replaces the single chosen point. The new item is typed "poi" so that
        // addMarker draws it with the local icon.
        this.poiItems.clear();
        MtPoiItem item = new MtPoiItem();
        item.setLatitude(latLng.latitude);
        item.setLongitude(latLng.longitude);
        item.setType("poi");
        this.poiItems.add(item);
        showPoiItems(poiItems);
        if (mapClickListener != null) {
            // A new LatLng with the same coordinates is passed, so the listener gets its own
            // object rather than the one handed in by the map.
            mapClickListener.onMapClick(new LatLng(latLng.latitude, latLng.longitude));
        }
    }

    @Override
    public void clearMarkers() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "25b495419d67d78b9b1190af0af48965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "25b495419d67d78b9b1190af0af48965");
            return;
        }
        // After the superclass clears its markers, the map itself is cleared as well. This also
        // covers the "poi" markers that addMarker adds straight to the map instead of through the
        // superclass.
        super.clearMarkers();
        map.clear();
    }
}

/*
 * Shows up to two MtPoiItem points on a map. The factory methods pack the points into the
 * fragment's arguments, onCreate unpacks them into poiItems, and onMapLoaded hands that list to
 * the base class's addMarkers. addMarker styles each point by its type, "poi" or "other", and
 * stores the type as the marker title. getInfoWindow and onMarkerClick later read that title back
 * to tell the two markers apart. The name and address arguments appear only in the info window of
 * the "other" point.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;
import com.sankuai.mhotel.egg.service.map.amap.BasicMarkFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiMapFragment extends BasicMarkFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These labels fill the "other" point's info window. They stay null in the single-point case,
     * where no "other" marker exists to read them.
     */
    private String name;
    private String address;
    /**
     * Holds the points collected in onCreate and drawn in onMapLoaded. It is created fresh in
     * every onCreate, so it is not null afterwards even when the fragment has no arguments.
     */
    private List<MtPoiItem> poiItems;

    public PoiMapFragment() {
    }

    /**
     * The single-point form writes no other_poi key, so onCreate adds at most myPoi.
     */
    public static PoiMapFragment newInstance(MtPoiItem myPoi) {

        if (PatchProxy.isSupport(new Object[]{myPoi}, null, changeQuickRedirect, true, "3a38e88dafa0cf78208b74a6cf47c450", 4611686018427387904L)) {
            return (PoiMapFragment) PatchProxy.accessDispatch(new Object[]{myPoi}, null, changeQuickRedirect, true, "3a38e88dafa0cf78208b74a6cf47c450");
        }
        Bundle args = new Bundle();
        args.putParcelable("my_poi", myPoi);
        PoiMapFragment fragment = new PoiMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These argument keys have to match the ones onCreate reads back.
     */
    public static PoiMapFragment newInstance(MtPoiItem myPoi, MtPoiItem otherPoi, String name, String address) {

        if (PatchProxy.isSupport(new Object[]{myPoi, otherPoi, name, address}, null, changeQuickRedirect, true, "57c2a209415f6f5d0de7bd470e72f7e9", 4611686018427387904L)) {
            return (PoiMapFragment) PatchProxy.accessDispatch(new Object[]{myPoi, otherPoi, name, address}, null, changeQuickRedirect, true, "57c2a209415f6f5d0de7bd470e72f7e9");
        }
        Bundle args = new Bundle();
        args.putParcelable("my_poi", myPoi);
        args.putParcelable("other_poi", otherPoi);
        args.putString("name", name);
        args.putString("address", address);
        PoiMapFragment fragment = new PoiMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ae7ea87895b3c4dfe29520d8ec28165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ae7ea87895b3c4dfe29520d8ec28165");
            return;
        }
        // The base initialization runs first, and zoom controls are then turned on for the
        // inherited map.
        super.initMap();
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9621714f9d0bcb2ef5e12bdfea6fd23a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9621714f9d0bcb2ef5e12bdfea6fd23a");
            return;
        }
        super.onCreate(savedInstanceState);
        poiItems = new ArrayList<>();
        if (getArguments() != null) {
            name = getArguments().getString("name");
            address = getArguments().getString("address");
            MtPoiItem myPoi = getArguments().getParcelable("my_poi");
            // myPoi is kept only when its type is "poi". PoiMapActivity sets that type only when
            // both first coordinates were given.
            if (myPoi != null && "poi".equals(myPoi.getType())) {
                poiItems.add(myPoi);
            }
            // other_poi is checked by key presence, not by type, so the two-point factory always
            // adds it, and it comes after myPoi in the list.
            if (getArguments().containsKey("other_poi")) {
                MtPoiItem otherPoi = getArguments().getParcelable("other_poi");
                poiItems.add(otherPoi);
            }
        }
    }

    @Override
    public void addMarker(MtPoiItem itemEntity, String bdLat) {
        if (PatchProxy.isSupport(new Object[]{itemEntity, bdLat}, this, changeQuickRedirect, false, "e1bdcd95ddbffa0716bd23fbecdd4516", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemEntity, bdLat}, this, changeQuickRedirect, false, "e1bdcd95ddbffa0716bd23fbecdd4516");
            return;
        }
        LatLng latlng = new LatLng(itemEntity.getLat(), itemEntity.getLng());
        // The title carries the type so that getInfoWindow and onMarkerClick can recognize the
        // marker later, and bdLat goes into the snippet. Types other than "poi" and "other" get
        // the base class's marker.
        if ("poi".equals(itemEntity.getType())) {
            map.addMarker(new MarkerOptions().position(latlng)
                    .draggable(false).icon(BitmapDescriptorFactory.fromResource(R.drawable.mh_ic_map_mine))
                    .title(itemEntity.getType())
                    .snippet(bdLat));

        } else if ("other".equals(itemEntity.getType())) {

            // The "other" marker opens its info window right away, and getInfoWindow fills that
            // window with the name and address.
            map.addMarker(new MarkerOptions()
                    .position(latlng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mh_ic_map_copetitor))
                    .title(itemEntity.getType())
                    .snippet(bdLat)
                    .period(50)
            ).showInfoWindow();
        } else {
            super.addMarker(itemEntity, bdLat);
        }


    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, "e6ddea851deeb44d2fa845e711500588", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, "e6ddea851deeb44d2fa845e711500588");
        }
        // Only the "other" marker gets a custom view, inflated without a parent and holding the
        // name and address. Every other marker gets null here.
        if ("other".equals(marker.getTitle())) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.mh_poi_map_mark_view, null);
            TextView textName = (TextView) view.findViewById(R.id.name);
            textName.setText(name);
            TextView textAddress = (TextView) view.findViewById(R.id.address);
            textAddress.setText(address);
            return view;
        }

        return null;
    }

    @Override
    public void onMapLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "405d7dcab6185d52867aefa3be70581a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "405d7dcab6185d52867aefa3be70581a");
            return;
        }
        super.onMapLoaded();
        // Markers are added only once the map has loaded, using the list onCreate built.
        addMarkers(poiItems);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, "073356132e075a65c718b9ab0506bcbf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, "073356132e075a65c718b9ab0506bcbf");
        }
        // Both branches return true. Only the "poi" marker has its info window hidden on click,
        // and the "other" marker's window is left as it is.
        if ("poi".equals(marker.getTitle())) {
            //自己门店
            marker.hideInfoWindow();
            return true;
        } else {
            return true;
        }

    }
}

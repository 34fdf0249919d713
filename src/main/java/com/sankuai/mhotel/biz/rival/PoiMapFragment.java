/*
 * Shows the caller's own hotel location on a map, and optionally a competitor location with a name
 * and address. The newInstance factories pack the items and text into the fragment arguments.
 * onCreate unpacks them into poiItems2, and showMarkers adds that list after the base class's own
 * markers. The titles "poi" and "other" connect the steps: onCreate keeps the own item only when
 * it is titled "poi", addMarker picks the icon by title, and getInfoWindow and onMarkerClick react
 * to the marker title.
 */
package com.sankuai.mhotel.biz.rival;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.map.abstracts.MtPoiItem;
import com.sankuai.mhotel.egg.map.amap.BasicMarkFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiMapFragment extends BasicMarkFragment {

    /**
     * When this is set and PatchProxy.isSupport accepts the call's arguments, each method in this
     * class returns the result of PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * With no "other_poi" key, onCreate adds no competitor item, and poiName and poiAddress stay
     * null.
     */
    public static PoiMapFragment newInstance(MtPoiItem poiItem) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{poiItem}, null, patchRedirect, true, 13363)) {
            return (PoiMapFragment) PatchProxy.accessDispatch(new Object[]{poiItem}, null, patchRedirect, true, 13363);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("my_poi", poiItem);
            PoiMapFragment poiMapFragment = new PoiMapFragment();
            poiMapFragment.setArguments(bundle);
            return poiMapFragment;
        }
    }

    /**
     * The name and address are kept as arguments so they can be restored with the fragment. They
     * are only shown in the info window of the "other" marker.
     */
    public static PoiMapFragment newInstance(MtPoiItem poiItem, MtPoiItem poiItem2, String name, String address) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{poiItem, poiItem2, name, address}, null, patchRedirect, true, 13364)) {
            return (PoiMapFragment) PatchProxy.accessDispatch(new Object[]{poiItem, poiItem2, name, address}, null, patchRedirect, true, 13364);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("my_poi", poiItem);
            bundle.putParcelable("other_poi", poiItem2);
            bundle.putString("name", name);
            bundle.putString("address", address);
            PoiMapFragment poiMapFragment = new PoiMapFragment();
            poiMapFragment.setArguments(bundle);
            return poiMapFragment;
        }
    }

    private String poiName;

    private String poiAddress;

    /**
     * Items drawn on top of the base class's markers in showMarkers. The list is rebuilt from the
     * arguments on every onCreate.
     */
    private List<MtPoiItem> poiItems2;

    @Override
    protected final void initMap() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 13365)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 13365);
        } else {
            // The base setup runs before map is used.
            super.initMap();
            map.getUiSettings().setScaleControlsEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13366)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 13366);
        } else {
            super.onCreate(savedInstanceState);
            // The list is created before the arguments check, so showMarkers gets an empty list
            // rather than null when there are no arguments.
            poiItems2 = new ArrayList<MtPoiItem>();
            if (getArguments() != null) {
                poiName = getArguments().getString("name");
                poiAddress = getArguments().getString("address");
                MtPoiItem poiItem1 = getArguments().getParcelable("my_poi");
                // The own item is kept only if its title is exactly "poi". An item with any other
                // title is dropped here and gets no marker from this list.
                if (poiItem1 != null && "poi".equals(poiItem1.getTitle())) {
                    poiItems2.add(poiItem1);
                }
                // containsKey tells the two-item factory apart from the one-item factory. The
                // competitor item has no title check here, so addMarker decides its icon.
                if (getArguments().containsKey("other_poi")) {
                    MtPoiItem poiItem2 = getArguments().getParcelable("other_poi");
                    poiItems2.add(poiItem2);
                }
            }
        }
    }

    @Override
    protected final void addMarker(MtPoiItem item, String id) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{item, id}, this, patchRedirect, false, 13367)) {
            PatchProxy.accessDispatchVoid(new Object[]{item, id}, this, patchRedirect, false, 13367);
        } else {
            LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
            // "poi" gets the own-hotel icon and no info window is opened for it.
            if ("poi".equals(item.getTitle())) {
                map.addMarker(new MarkerOptions()
                .position(latLng).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mine)).title(item.getTitle()).snippet(id));
            } else if ("other".equals(item.getTitle())) {
                // "other" gets the competitor icon, and its info window is opened right away using
                // the view from getInfoWindow.
                map.addMarker(new MarkerOptions()
                .position(latLng).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_copetitor)).title(item.getTitle())
                .snippet(id).period(50)
                ).showInfoWindow();
            } else {
                // Any other title gets the base class's default marker.
                super.addMarker(item, id);
            }
        }
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{marker}, this, patchRedirect, false, 13368)) {
            return (View)PatchProxy.accessDispatch(new Object[]{marker}, this, patchRedirect, false, 13368);
        } else if ("other".equals(marker.getTitle())) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_mark, null);
            ((TextView) v.findViewById(R.id.name)).setText(poiName);
            ((TextView) v.findViewById(R.id.address)).setText(poiAddress);
            return v;
        }
        return null;
    }

    @Override
    public final void showMarkers() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 13369)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, patchRedirect, false, 13369);
        } else {
            // The base markers are drawn first, then the own and competitor items.
            super.showMarkers();
            addPoiItems(poiItems2);
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{marker}, this, patchRedirect, false, 13370)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{marker}, this, patchRedirect, false, 13370);
        } else if ("poi".equals(marker.getTitle())) {
            marker.hideInfoWindow();
            return true;
        }
        return true;
    }
}

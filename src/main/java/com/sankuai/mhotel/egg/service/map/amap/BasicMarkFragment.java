/*
 * Keeps a list of items and one map marker per item, where each marker's snippet holds that item's
 * index in the list. addMarkers appends to poiItems, adds one marker per new item and centres the
 * camera on the span of all items. A marker click parses the snippet back into an index. It then
 * replaces the clicked marker, and any marker selected before, with new markers drawn from
 * getMarkerView, which a subclass can override. Because onCreate registers this fragment as the
 * position listener, the base class's click handling then pans the camera to the selected marker.
 */
package com.sankuai.mhotel.egg.service.map.amap;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;
import com.sankuai.mhotel.egg.service.map.abstracts.PositionListener;

import java.util.ArrayList;
import java.util.List;

public class BasicMarkFragment extends MapBasicFragment implements PositionListener{
  protected List<MtPoiItem> poiItems;
  private final List<Marker> addedMarkers = new ArrayList<>();
  /**
   * Index into poiItems of the last clicked marker, parsed from its snippet; clearing the markers
   * does not reset it.
   */
  protected int 				selectedIndex;
  /**
   * The marker drawn as selected; it is null before the first click and after clearing.
   */
  private Marker 				selectedMarker;
	public BasicMarkFragment() {
		poiItems = new ArrayList<>();
	}
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With this set, a marker click in the base class pans the camera to the marker instead of
    // toggling its info window.
    setPositionListener(this);
  }


  @Override
  public void clearMap() {
    super.clearMap();
    selectedMarker = null;
    addedMarkers.clear();
    poiItems.clear();
  }
	
  /**
   * Replaces the shown items: the old markers go, one marker per item comes, labelled with its index.
   */
  public void showPoiItems(List<MtPoiItem> pois) {
    clearMarkers();
    addMarkers(pois);
  }

  public void addMarkers(List<MtPoiItem> pois) {
    if (pois == null || pois.isEmpty()) {
      return;
    }
    // New items are numbered from the current size, so existing indices stay valid: with 3 items
    // shown, two new ones get snippets "3" and "4".
    int offset = poiItems.size();
    poiItems.addAll(pois);
    for (int i = 0; i < pois.size(); i++) {
      addMarker(pois.get(i), String.valueOf(offset + i));
    }
    moveCameraToPoi();
  }

  // The snippet carries the item's index, which onMarkerClick parses back.
  public void addMarker(MtPoiItem poiItem, String snippet) {
    View markerView = getMarkerView(poiItem);
    MarkerOptions options = new MarkerOptions().position(toLatLng(poiItem.getLatitude(), poiItem.getLongitude()))
        .draggable(false)
        .snippet(snippet);
    if (markerView != null) {
      options.icon(BitmapDescriptorFactory.fromView(markerView));
    }
    // Markers are tracked here so clearMarkers can destroy them later.
    addedMarkers.add(map.addMarker(options));
  }

  /**
   * Takes the markers off the map and forgets the items; the map itself stays.
   */
  public void clearMarkers() {
    for (Marker marker : addedMarkers) {
      marker.destroy();
    }
    addedMarkers.clear();
    selectedMarker = null;
    poiItems.clear();
  }

  /**
   * Centres the camera on the middle of the items' span.
   */
  public void moveCameraToPoi() {
    if (poiItems.isEmpty()) {
      return;
    }
    // The bounds start at the extremes so the first item sets all four; -Double.MAX_VALUE is used
    // because Double.MIN_VALUE is the smallest positive double.
    double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
    for (MtPoiItem item : poiItems) {
      minLat = Math.min(minLat, item.getLatitude());
      maxLat = Math.max(maxLat, item.getLatitude());
      minLng = Math.min(minLng, item.getLongitude());
      maxLng = Math.max(maxLng, item.getLongitude());
    }
    // Example: items at (30, 120) and (32, 121) centre the camera on (31, 120.5); the zoom stays
    // the same.
    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
  }

	/**
	 * Returning null leaves the default marker icon; an override can supply a view for each item.
	 */
	public View getMarkerView(MtPoiItem item){
		return null;
	}
	
	/**
	 * Called with both views before the markers are swapped; it does nothing here.
	 */
	public void onSelectionChanged(View newMarkerView, View oldMarkerView){
		
	}

  // Replaces a marker with a new one at the same position, showing the given view; the snippet keeps the item index
  private Marker replaceMarker(Marker oldMarker,View markerView,long type){
    LatLng position = new LatLng(oldMarker.getPosition().latitude,oldMarker.getPosition().longitude);
    oldMarker.destroy();
    // Removing the destroyed marker keeps clearMarkers from touching it again.
    addedMarkers.remove(oldMarker);
    MarkerOptions options = new MarkerOptions().position(position)
        .draggable(false)
        .snippet(String.valueOf(type));
    if (markerView != null) {
      options.icon(BitmapDescriptorFactory.fromView(markerView));
    }
    Marker newMarker = this.map.addMarker(options);
    addedMarkers.add(newMarker);
    return newMarker;
  }
  
  @Override
  public boolean onMarkerClick(Marker marker) {
		if(marker == null)
			return super.onMarkerClick(marker);
		
		try {
			// If the snippet is not a number, or the index falls outside poiItems, an exception is
			// thrown before any marker is replaced; the catch logs it and selectedMarker keeps its
			// value.
			selectedIndex = Integer.parseInt(marker.getSnippet());
			
			if(selectedMarker != null){
        // Clicking the already selected marker again replaces nothing; only the camera moves,
        // further down.
        if(!TextUtils.equals(marker.getSnippet(),selectedMarker.getSnippet())){
          int oldSelectedIndex = Integer.parseInt(selectedMarker.getSnippet());
          View oldMarkerView = getMarkerView(poiItems.get(oldSelectedIndex));
          View newMarkerView = getMarkerView(poiItems.get(selectedIndex));
          onSelectionChanged(newMarkerView, oldMarkerView);

          replaceMarker(selectedMarker,oldMarkerView, oldSelectedIndex);
          // The clicked marker has just been destroyed, so only the new marker returned here stays
          // valid as the selection.
          selectedMarker = replaceMarker(marker,newMarkerView, selectedIndex);
        }
      }else{
        View markerView = getMarkerView(poiItems.get(selectedIndex));
        onSelectionChanged(markerView,null);
        selectedMarker = replaceMarker(marker,markerView,selectedIndex);
      }
		}catch (Exception e){
			Log.e("BasicMarkFragment", "marker selection failed", e);
		}

    // Passes the selected marker rather than the clicked one, which was destroyed. If the first
    // click fails this is null, and the base class just returns true.
    return super.onMarkerClick(selectedMarker);
  }

  @Override
  public void onLocationSelected(double latitude, double longitude) {
    // Animates to the point and keeps the current zoom.
    map.animateCamera(CameraUpdateFactory.newLatLng(toLatLng(latitude,longitude)));
  }
}

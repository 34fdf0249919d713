/*
 * Hosts a map view inside a support fragment and passes each lifecycle step on to it. It registers
 * itself as the map's listener for clicks, loading, marker clicks, camera moves and info windows.
 * Map events go on to optional listener fields. A marker click goes to the position listener if
 * one is set; otherwise it toggles the marker's info window. The map field is set only in initMap,
 * which runs from onViewCreated, so clearMap and setListeners depend on that having happened.
 */
package com.sankuai.mhotel.egg.service.map.amap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.map.abstracts.CameraListener;
import com.sankuai.mhotel.egg.service.map.abstracts.MapClickListener;
import com.sankuai.mhotel.egg.service.map.abstracts.MapLoadedListener;
import com.sankuai.mhotel.egg.service.map.abstracts.PositionListener;
import com.sankuai.mhotel.egg.utils.ViewPool;

/**
 * 地图基础类
 */
@SuppressWarnings("unused")
public class MapBasicFragment extends Fragment
		implements MTMap.OnMapClickListener, MTMap.OnMapLoadedListener, MTMap.OnMarkerClickListener, MTMap.OnCameraChangeListener, MTMap.InfoWindowAdapter {

	protected MapView mapView;
	protected MTMap map;

	protected UiSettings uiSettings;
	private MapClickListener mapClickListener;
	private MapLoadedListener mapLoadedListener;
	private PositionListener positionListener;
	private CameraListener cameraListener;

	public void setPositionListener(PositionListener positionListener) {
		this.positionListener = positionListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view comes from ViewPool rather than the inflater, and it must contain a MapView
		// with id mt_map for onViewCreated to find.
		return ViewPool.obtainView(container,R.layout.mh_fragment_base_map);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mapView = (MapView) view.findViewById(R.id.mt_map);
		// The MapView gets the saved state before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		mapView.onDestroy();
		// Subclasses override clearMap to drop their own marker bookkeeping along with the map
		// contents.
		clearMap();
	}

	/**
	 * 初始化地图。
	 */
	public void initMap() {
		if (mapView == null) {
			return;
		}

		map = mapView.getMap();
		map.setMapType(1);
		uiSettings = map.getUiSettings();

		UiSettings uiSettings = map.getUiSettings();

		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);

		// Listeners are registered only after map is set, because setListeners uses it.
		setListeners();
	}

	public void setListeners() {
		map.setOnMapClickListener(this);
		map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		map.setInfoWindowAdapter(this);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A position listener takes priority: when one is set, the click goes to it and the info
		// window is never toggled.
		if (positionListener != null && marker != null) {
			positionListener.onLocationSelected(marker.getPosition().latitude, marker.getPosition().longitude);
		} else if (marker != null) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			} else {
				marker.showInfoWindow();
			}
		}
		// True is returned for every click, including a null marker.
		return true;
	}

	@Override
	public void onMapClick(LatLng latLng) {
    if(mapClickListener != null)
      mapClickListener.onMapClick(latLng);
	}

	@Override
	public void onMapLoaded() {
		if(mapLoadedListener != null)
      mapLoadedListener.onMapLoaded();
	}

	@Override
	public void onCameraChange(com.sankuai.meituan.mapsdk.maps.model.CameraPosition cameraPosition) {
		if (cameraListener != null) {
			// The listener gets a new LatLng copied from the camera target, plus the zoom, rather
			// than the CameraPosition itself.
			LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
			cameraListener.onCameraChange(latLng, cameraPosition.zoom);
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (cameraListener != null) {
			LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
			cameraListener.onCameraChangeFinish(latLng, cameraPosition.zoom);
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Both info window methods return null, so the map is given no custom view.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * The boxed Doubles are unboxed here, so a null argument throws a NullPointerException.
	 */
	public LatLng toLatLng(Double latitude, Double longitude) {
		return new LatLng(latitude, longitude);
	}

	public void clearMap() {
		// Requires map to have been set by initMap; it clears everything on the map, not only the
		// markers a subclass added.
		map.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		mapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
			super.onPause();
			mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		mapView.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView save its own state, which onViewCreated later passes back through
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
}

package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.map.abstracts.MapClickListener;
import com.sankuai.mhotel.egg.service.map.abstracts.MtPoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicInfoMapFragmentTest {

    public static class Host extends FragmentActivity implements MapClickListener {
        LatLng picked;

        @Override
        public void onMapClick(LatLng latLng) {
            picked = latLng;
        }
    }

    // 地图上选点：酒店位置先标出，点地图后换成所点的位置，并告知宿主
    @Test
    public void tapReplacesTheHotelPoint() {
        MtPoiItem poi = new MtPoiItem();
        poi.setLatitude(39.9);
        poi.setLongitude(116.4);
        poi.setType("poi");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BasicInfoMapFragment fragment = BasicInfoMapFragment.newInstance(poi);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MTMap map = ((MapView) fragment.getView().findViewById(R.id.mt_map)).getMap();

        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(39.9, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("poi", markers.get(0).getTitle());
        assertEquals(15f, map.getCameraPosition().zoom, 0f);

        map.performMapClick(new LatLng(31.2, 121.5));
        markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(31.2, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(121.5, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(121.5, host.picked.longitude, 1e-9);
    }
}

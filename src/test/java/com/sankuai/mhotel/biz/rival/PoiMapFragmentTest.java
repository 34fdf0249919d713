package com.sankuai.mhotel.biz.rival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.map.abstracts.MtPoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiMapFragmentTest {

    // 附近同行详情的地图：地图加载后标出自己的店和同行，同行的标记弹出它的名称和地址
    @Test
    public void marksOwnStoreAndCompetitor() {
        MtPoiItem mine = new MtPoiItem();
        mine.setLatitude(30.25);
        mine.setLongitude(120.15);
        mine.setTitle("poi");
        MtPoiItem other = new MtPoiItem();
        other.setLatitude(30.26);
        other.setLongitude(120.16);
        other.setTitle("other");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoiMapFragment fragment = PoiMapFragment.newInstance(mine, other, "西湖酒店", "北山街1号");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        // 地图引擎报告加载完成
        fragment.onMapLoaded();

        List<Marker> markers = fragment.getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        Marker own = "poi".equals(markers.get(0).getTitle()) ? markers.get(0) : markers.get(1);
        Marker rival = own == markers.get(0) ? markers.get(1) : markers.get(0);
        assertEquals(30.25, own.getPosition().latitude, 1e-9);
        assertEquals("other", rival.getTitle());
        assertEquals(120.16, rival.getPosition().longitude, 1e-9);

        View window = fragment.getInfoWindow(rival);
        assertEquals("西湖酒店", ((TextView) window.findViewById(R.id.name)).getText().toString());
        assertEquals("北山街1号", ((TextView) window.findViewById(R.id.address)).getText().toString());
        assertNull(fragment.getInfoWindow(own));
    }
}

package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The order screen's hotel picker: "全部门店" first, hotels under their cities, the current hotel checked; a tap on a
 * hotel reaches the host, a tap on a city row does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectPoiDialogTest {

    public static class Host extends FragmentActivity implements SelectPoiDialog.OnPoiSelectListener {
        PoiInfo selected;

        @Override
        public void onPoiSelected(PoiInfo poi) {
            selected = poi;
        }
    }

    private static PoiInfo poi(String name, long poiId, String city) {
        PoiInfo poi = new PoiInfo(name, poiId);
        poi.setPartnerId(9);
        poi.setCityName(city);
        return poi;
    }

    @Test
    public void aHotelTapReachesTheHostAndACityRowIsNoChoice() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SelectPoiDialog dialog = SelectPoiDialog.newInstance(Arrays.asList(
                poi("西湖店", 1, "杭州"), poi("滨江店", 2, "杭州"), poi("外滩店", 3, "上海")), 3, 9, true);
        host.getSupportFragmentManager().beginTransaction().add(dialog, "poi").commitNow();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) dialog.getView().findViewById(R.id.list);
        // 全部门店, 杭州, 西湖店, 滨江店, 上海, 外滩店
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("全部门店", ((PoiInfo) list.getAdapter().getItem(0)).getName());
        assertEquals("上海", list.getAdapter().getItem(4));
        assertTrue(list.isItemChecked(5));

        list.performItemClick(null, 1, 1);
        assertNull(host.selected);
        assertTrue(dialog.isAdded());

        list.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.selected.getPoiId());
        assertFalse(dialog.isAdded());
    }
}

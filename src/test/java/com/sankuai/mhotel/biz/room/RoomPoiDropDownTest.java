package com.sankuai.mhotel.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.base.MHotelDropDownListView;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * 房态页的门店下拉：标题为当前门店，点开列出全部门店，选另一家后标题换成它、收起并通知宿主。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPoiDropDownTest {

    @Test
    public void pickingAnotherHotelRetitlesClosesAndReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MHotelDropDownListView dropList = new MHotelDropDownListView(activity);
        activity.setContentView(dropList);
        int[] picked = {-1};
        dropList.setTriggerable(true);
        dropList.setOnItemClickListener((parent, view, position, id) -> picked[0] = position);
        PoiDropDownAdapter adapter = new PoiDropDownAdapter(activity, Arrays.asList(poi("北山店", 30001), poi("南湖店", 30002)));
        dropList.setAdapter(adapter);
        dropList.setFirstSelectedPosition(adapter.findPosition(30002, 20001));
        TextView title = (TextView) dropList.findViewById(R.id.drop_down_title);
        assertEquals("南湖店", title.getText().toString());

        dropList.performClick();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(0, picked[0]);
        assertEquals("北山店", title.getText().toString());
        assertFalse(popup.isShowing());
    }

    private static PoiInfo poi(String name, long poiId) {
        PoiInfo poi = new PoiInfo();
        poi.setName(name);
        poi.setPoiId(poiId);
        poi.setPartnerId(20001);
        return poi;
    }
}

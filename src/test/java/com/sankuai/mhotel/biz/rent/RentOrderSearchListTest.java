package com.sankuai.mhotel.biz.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sankuai.mhotel.biz.rent.activity.RentOrderFilterManager;
import com.sankuai.mhotel.biz.rent.activity.RentOrderSearcher;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderListFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderSearchType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 搜索页的订单列表：没有搜索内容或输入不合法时不请求，显示提示；筛选页的条件不影响它；按搜索类型把关键字放进对应的查询字段。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RentOrderSearchListTest {

    @Test
    public void invalidInputShowsTipAndSearchTypePicksQueryField() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RentPoiItemModel poi = new RentPoiItemModel();
        poi.setPoiId(30101L);
        poi.setPartnerId(20001L);
        RentOrderListFragment list = RentOrderListFragment.newInstance(RentOrderListType.ORDER_SEARCH, poi);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        assertFalse(list.isFetchImmediately());
        assertEquals("请输入搜索内容", list.getEmptyText().toString());

        // 筛选条件只发给筛选页的列表
        RentOrderFilterManager.getInstance().filterByStatus(poi, RentOrderStatusType.NEW_ORDER);
        assertEquals(RentOrderStatusType.ALL, list.getStatusType());
        assertFalse(list.isFetchImmediately());

        // 手机号不合法：不搜，列表空白处显示提示
        RentOrderSearcher.getInstance().search(poi, RentOrderSearchType.PHONE, "1350", "请输入正确的手机号");
        assertFalse(list.isFetchImmediately());
        assertEquals("请输入正确的手机号", ((TextView) list.getEmptyView()).getText().toString());

        JsonObject byPhone = new Gson().toJsonTree(list.getPresenter().buildParams(1, 20)).getAsJsonObject();
        assertEquals("1350", byPhone.get("userPhone").getAsString());
        assertEquals(30101L, byPhone.get("poiId").getAsLong());
        assertFalse(byPhone.has("userName"));

        RentOrderSearcher.getInstance().search(poi, RentOrderSearchType.USER_NAME, "郑", "请输入中文");
        JsonObject byName = new Gson().toJsonTree(list.getPresenter().buildParams(1, 20)).getAsJsonObject();
        assertEquals("郑", byName.get("userName").getAsString());
        assertFalse(byName.has("userPhone"));
    }
}

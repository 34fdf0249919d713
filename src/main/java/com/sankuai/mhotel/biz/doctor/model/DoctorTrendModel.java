/*
 * Groups three trend series, page views, a rate and room nights, and turns any series into bar
 * chart items. It has no JSON converter. setData assigns all three sub-models together, and each
 * sub-model carries today's values plus a list of day and value points. toChartBean is static, so
 * it can convert any of those lists.
 */
package com.sankuai.mhotel.biz.doctor.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.component.chart.BarChartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览UV转化率
 * 经营间夜 Model
 */
@NoProguard
public class DoctorTrendModel extends DetailViewModel {
    /**
     * Static redirect used by toChartBean, which is static and so passes no instance to the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private  UvModel uvModel;
    private  RateModel rateModel;
    private  RoomNightModel roomNightModel;

    public DoctorTrendModel() {
    }

    /**
     * Replaces all three models at once, and nulls are stored as given. The getters return null
     * until this is called.
     */
    public void setData(UvModel uvModel, RateModel rateModel, RoomNightModel roomNightModel){
        this.uvModel = uvModel;
        this.rateModel = rateModel;
        this.roomNightModel = roomNightModel;
    }
    public UvModel getUvModel() {
        return uvModel;
    }

    public RateModel getRateModel() {
        return rateModel;
    }

    public RoomNightModel getRoomNightModel() {
        return roomNightModel;
    }
    @NoProguard
    public static class UvModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int uvAimValue;
        public int yestUvValue;
        public List<ChangeValue> changeValueList;
    }
    @NoProguard
    public static class RateModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int rateAimValue;
        public int yestRateValue;
        public List<ChangeValue> changeValueList;
    }
    @NoProguard
    public static class RoomNightModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int yestRoomNightNum;
        public int consumeRoomNightNum;
        public int consumePercent;
        public List<ChangeValue> changeValueList;
    }
    @NoProguard
    public static class ChangeValue {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int value;
        public String day;
    }

    /**
     * Always returns a new list, which is empty for null or empty input. Null entries are skipped
     * and order is kept, so [(5,"d1"), null, (7,"d2")] gives two items, 5/"d1" then 7/"d2".
     */
    public static List<BarChartItem> toChartBean(List<ChangeValue> list){
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "f4a6f1de1adebad23f3da4e55e9807ee", 4611686018427387904L)) {
            return (List<BarChartItem>) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "f4a6f1de1adebad23f3da4e55e9807ee");
        }
        List<BarChartItem> chartItemList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return chartItemList;
        }
        for(int i = 0; i < list.size(); i++){
            ChangeValue value = list.get(i);
            if (value != null) {
                chartItemList.add(new BarChartItem(value.value, value.day));
            }
        }
        return chartItemList;
    }

}

/*
 * Response wrapper for the function-area request: convert parses JSON with the shared Gson
 * instance into status, message and a list of function slots. getData hands back a null-free copy
 * of that list. getPagerData groups the list into pages of at most five slots for a ViewPager and
 * stamps each slot with the ids and its index on the way.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.google.gson.JsonElement;
import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.model.CollectionUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收益综合类-各个功能位 model 对象
 */
public class RevenueFunctionModel extends DetailViewModel implements ConvertData<RevenueFunctionModel>, Serializable {
    /**
     * ViewPager每一页最多放5个
     */
    public static final int EACH_PAGER_ITEM_MAX_NUM = 5;

    private int status;

    /**
     * 接口返回的提示信息
     */
    private String message;

    private List<RevenueFunctionAreaModel> data;

    /**
     * These ids are only stored here; getPagerData takes its own ids as arguments and does not
     * read these fields.
     */
    private long poiId;
    private long partnerId;
    private long cityId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public List<RevenueFunctionAreaModel> getData() {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        // A new list each call with null slots removed, but it holds the same slot objects, so the
        // setters in getPagerData change the stored slots.
        List<RevenueFunctionAreaModel> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            RevenueFunctionAreaModel areaModel = data.get(i);
            if (areaModel != null) {
                list.add(areaModel);
            }
        }
        return list;
    }

    public List<RevenueFunctionPagerItemModel> getPagerData(long poiId, long partnerId, long cityId) {
        List<RevenueFunctionAreaModel> data = getData();
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        List<RevenueFunctionPagerItemModel> list = new ArrayList<>();
        RevenueFunctionPagerItemModel pagerItemModel = null;
        for (int i = 0; i < data.size(); i++) {
            // Starts a new page at every fifth index: 12 slots give pages of 5, 5 and 2, at
            // indexes 0-4, 5-9 and 10-11.
            if (i % EACH_PAGER_ITEM_MAX_NUM == 0) {
                pagerItemModel = new RevenueFunctionPagerItemModel();
                list.add(pagerItemModel);
            }
            if (pagerItemModel != null) {
                RevenueFunctionAreaModel functionArea = data.get(i);
                functionArea.setPoiId(poiId);
                functionArea.setPartnerId(partnerId);
                functionArea.setCityId(cityId);
                // This is the index in the filtered list, not within the page, so the first slot
                // on page two gets 5.
                functionArea.setPositionId(i);
                pagerItemModel.add(functionArea);
            }
        }
        return list;
    }

    public void setData(List<RevenueFunctionAreaModel> data) {
        this.data = data;
    }

    @Override
    public RevenueFunctionModel convert(JsonElement response) throws IOException {
        return MHotelGsonProvider.getInstance().get().fromJson(response, RevenueFunctionModel.class);
    }
}

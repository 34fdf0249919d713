/*
 * View model for the home page that combines the head, go-url, revenue and POI-type parts, each
 * set separately. Its convenience getters tolerate any part being missing. The selected POI comes
 * from matching the id stored in HomePrefs against the POI list held here. The unread IM count is
 * not stored but read from ImHomeUnreadNotifier on each call.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.sankuai.mhotel.biz.im.ImHomeUnreadNotifier;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@NoProguard
public class HomeDataModel extends DetailViewModel {

    private HomeHeadModel homeHeadModel;
    private HomeGoUrlModel homeGoUrlModel;
    private HomeHeadRevenueDataModel homeRevenueModel;
    private PoiTypeInfo poiTypeInfo;
    private int dataType;
    private int viewType;

    public HomeHeadDataModel getHomeHeadDataModel() {
        // Returns null when the head part is missing, unlike the URL getters below, which return
        // an empty string.
        if (homeHeadModel == null) {
            return null;
        }
        return homeHeadModel.getData();
    }

    /**
     * Gives "" rather than null when no head model is set, so callers can use the result directly
     * as a string.
     */
    public String getHosUrl() {
        if (homeHeadModel == null) {
            return "";
        }
        return homeHeadModel.getHosUrl();
    }

    public String getRevenueUrl() {
        if (homeHeadModel == null) {
            return "";
        }
        return homeHeadModel.getRevenueUrl();
    }

    /**
     * Go-url getters return null, not "", when that part is missing, so callers must check for
     * null.
     */
    public String getGoUrl() {
        if (homeGoUrlModel == null) {
            return null;
        }
        return homeGoUrlModel.getGoUrl();
    }

    public String getUrlDesc() {
        if (homeGoUrlModel == null) {
            return null;
        }
        return homeGoUrlModel.getUrlDesc();
    }

    public HomeHeadModel getHomeHeadModel() {
        return homeHeadModel;
    }

    public void setHomeHeadModel(HomeHeadModel homeHeadModel) {
        this.homeHeadModel = homeHeadModel;
    }

    public void setHomeRevenueModel(HomeHeadRevenueDataModel homeRevenueModel) {
        this.homeRevenueModel = homeRevenueModel;
    }

    public void setHomeGoUrlModel(HomeGoUrlModel homeGoUrlModel) {
        this.homeGoUrlModel = homeGoUrlModel;
    }

    public HomeGoUrlModel getHomeGoUrlModel() {
        return homeGoUrlModel;
    }

    public HomeHeadRevenueDataModel getHomeRevenueModel() {
        return homeRevenueModel;
    }

    public PoiTypeInfo getPoiTypeInfo() {
        return poiTypeInfo;
    }

    /**
     * Never returns null: a missing PoiTypeInfo or an empty list both give a new empty ArrayList.
     */
    public List<PoiInfo> getAllPoiList() {
        if (poiTypeInfo == null) {
            return new ArrayList<>();
        }
        List<PoiInfo> listPoi = poiTypeInfo.getAllPoiList();
        if (CollectionUtils.isEmpty(listPoi)) {
            return new ArrayList<>();
        }
        return listPoi;
    }

    public void setPoiTypeInfo(PoiTypeInfo poiTypeInfo) {
        this.poiTypeInfo = poiTypeInfo;
    }

    /**
     * Returns null in three cases: no POIs are loaded, no POI is stored in HomePrefs, or the
     * stored id matches no entry in the list.
     */
    public PoiInfo getSelectedPoiInfo() {
        List<PoiInfo> allPoiList = getAllPoiList();
        if (CollectionUtils.isEmpty(allPoiList)) {
            return null;
        }
        PoiInfo poiInfo = HomePrefs.getSelectedPoi();
        if (poiInfo == null) {
            return null;
        }
        Long selectedPoiId = poiInfo.getPoiId();
        for (PoiInfo poiInfoItem : allPoiList) {
            // Null entries in the list are skipped instead of stopping the search.
            if (poiInfoItem == null) {
                continue;
            }
            // Compares primitive long values, so two boxed ids are equal by value. For example, a
            // stored id of 42 matches the list entry whose id is 42, and the first such match
            // wins.
            if (Long.valueOf(poiInfoItem.getPoiId()).longValue() == selectedPoiId.longValue()) {
                return poiInfoItem;
            }
        }
        return null;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Queried fresh on every call, so the value can change between two reads of the same model.
     */
    public int getUnReadIMCount() {
        return ImHomeUnreadNotifier.getUnreadMessageCount();
    }
}

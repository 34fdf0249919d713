/*
 * Serializable container that groups PoiInfo objects into all POIs, POIs with prepay permission
 * and POIs with group-buy permission, read from the JSON keys allPoi, prepayPoi and groupPoi.
 * Because it is Serializable, every element stored in the lists must also be serializable, and
 * PoiInfo is. Each list is null when its key is missing from the JSON.
 */
package com.sankuai.mhotel.egg.bean.home;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PoiTypeInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 我所有的POI信息
     */
    @SerializedName("allPoi")
    private List<PoiInfo> allPoiList;
    /**
     * 我有预付款权限的POI信息
     */
    @SerializedName("prepayPoi")
    private List<PoiInfo> prepayPoiList;
    /**
     * 我有团购权限的POI信息
     */
    @SerializedName("groupPoi")
    private List<PoiInfo> groupPoiList;

    public List<PoiInfo> getAllPoiList() {
        return allPoiList;
    }

    public void setAllPoiList(List<PoiInfo> allPoiList) {
        this.allPoiList = allPoiList;
    }

    public List<PoiInfo> getPrepayPoiList() {
        return prepayPoiList;
    }

    public void setPrepayPoiList(List<PoiInfo> prepayPoiList) {
        this.prepayPoiList = prepayPoiList;
    }

    public List<PoiInfo> getGroupPoiList() {
        return groupPoiList;
    }

    public void setGroupPoiList(List<PoiInfo> groupPoiList) {
        this.groupPoiList = groupPoiList;
    }
}

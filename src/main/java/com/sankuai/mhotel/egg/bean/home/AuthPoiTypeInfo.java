/*
 * Gson-mapped container for three lists of AuthPoiInfo, grouped by permission and read from the
 * JSON keys allPoi, prepayPoi and groupPoi. It only stores and returns the lists. Each list is
 * null when its key is absent, and the getters hand back the stored list itself, so edits made
 * through them change this bean.
 */
package com.sankuai.mhotel.egg.bean.home;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class AuthPoiTypeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 我所有的POI信息
     */
    @SerializedName("allPoi")
    private List<AuthPoiInfo> allAuthPoiList;
    /**
     * 我有预付款权限的POI信息
     */
    @SerializedName("prepayPoi")
    private List<AuthPoiInfo> prepayAuthPoiList;
    /**
     * 我有团购权限的POI信息
     */
    @SerializedName("groupPoi")
    private List<AuthPoiInfo> groupAuthPoiList;

    public List<AuthPoiInfo> getAllAuthPoiList() {
        return allAuthPoiList;
    }

    public void setAllAuthPoiList(List<AuthPoiInfo> allAuthPoiList) {
        this.allAuthPoiList = allAuthPoiList;
    }

    public List<AuthPoiInfo> getPrepayAuthPoiList() {
        return prepayAuthPoiList;
    }

    public void setPrepayAuthPoiList(List<AuthPoiInfo> prepayAuthPoiList) {
        this.prepayAuthPoiList = prepayAuthPoiList;
    }

    public List<AuthPoiInfo> getGroupAuthPoiList() {
        return groupAuthPoiList;
    }

    public void setGroupAuthPoiList(List<AuthPoiInfo> groupAuthPoiList) {
        this.groupAuthPoiList = groupAuthPoiList;
    }
}

/*
 * Groups authorized stores into three lists read from the JSON keys allPoi, prepayPoi and
 * groupPoi. These are the same keys PoiTypeInfo uses, but here the elements are AuthPoiInfo. Each
 * getter returns the stored list, which is null if its key was absent.
 */
package com.sankuai.mhotel.egg.bean.poi;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class AuthPoiTypeInfo {

    /**
     * The annotation sets the JSON key, not the field name, so changing its value changes which
     * key is read.
     */
    @SerializedName("allPoi")
    private List<AuthPoiInfo> allAuthPoiList;

    @SerializedName("prepayPoi")
    private List<AuthPoiInfo> prepayAuthPoiList;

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

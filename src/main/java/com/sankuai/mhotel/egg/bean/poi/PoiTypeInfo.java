/*
 * Holds a partner's stores in three lists read from the JSON keys allPoi, prepayPoi and groupPoi,
 * plus a zhiLianPoi list that has only a getter. Two helpers derive values from allPoiList alone.
 * One counts distinct partner ids, and the other returns the stores not marked authorized.
 */
package com.sankuai.mhotel.egg.bean.poi;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@NoProguard
public class PoiTypeInfo implements Serializable {

    @SerializedName("allPoi")
    private List<PoiInfo> allPoiList;

    @SerializedName("prepayPoi")
    private List<PoiInfo> prepayPoiList;

    @SerializedName("groupPoi")
    private List<PoiInfo> groupPoiList;

    /**
     * This field has no annotation, so Gson reads it under its own field name.
     */
    private List<PoiInfo> zhiLianPoi;

    /**
     * Counts distinct partner ids in allPoiList, skipping null entries. Returns 0 when
     * CollectionUtils reports the list empty. Example: stores with partner ids 7, 7 and 9 give 2.
     */
    public int getAllPartnerIdCount() {
        if (CollectionUtils.isEmpty(allPoiList)) {
            return 0;
        }
        Set<Long> partnerIdSet = new HashSet<Long>();
        for (PoiInfo poiInfo : allPoiList) {
            if (poiInfo == null) {
                continue;
            }
            partnerIdSet.add(poiInfo.getPartnerId());
        }
        return partnerIdSet.size();
    }

    public List<PoiInfo> getAllPoiList() {
        return allPoiList;
    }

    /**
     * Builds a new list on each call and never returns null. Null and authorized entries are
     * dropped and the rest keep their order, so a null allPoiList gives an empty list. Changes to
     * the result do not affect allPoiList.
     */
    public List<PoiInfo> getNormalPoiList() {
        List<PoiInfo> normalList = new ArrayList<PoiInfo>();
        if (allPoiList == null) return normalList;
        for (PoiInfo poi : allPoiList) {
            if (poi != null && !poi.isAuthorized()) {
                normalList.add(poi);
            }
        }
        return normalList;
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

    public List<PoiInfo> getZhiLianPoi() {
        return zhiLianPoi;
    }
}

/*
 * Holds the state of one indoor building on the map: its identity (building id, POI id, name,
 * position), a status value, and parallel floor lists whose shared index ties a floor name to its
 * floor number and to activeIndex. Most setters just store a field. setDefaultFloorName is the one
 * that links the fields, so the floor name and number lists must be set before it for the active
 * index and default number to follow. Several methods first ask PatchProxy.isSupport; when it
 * returns true they hand the call to PatchProxy.accessDispatch and skip their own body.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuildingImpl implements IndoorBuilding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String buildingId;
    public String customFloorName;
    public String defaultFloorName;
    public String defaultFloorNum;
    public String extraData;
    /**
     * Starts as INDOOR_STATUS_UNKNOWN from the constructor, and isStatusNormal and
     * isStatusOverviewSelected read it.
     */
    public IndoorBuildingStatus status;

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public LatLng getLatLng() {
        return this.latLng;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getName() {
        return this.name;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getPoiId() {
        return this.poiId;
    }

    /**
     * Given out only as a copy by getIndoorLevelList, though setIndoorLevelList stores the
     * caller's list as is.
     */
    public List<String> indoorLevelList;
    /**
     * Indexed in step with indoorFloorNums: the name at index i belongs with the number at index
     * i, and setDefaultFloorName relies on that pairing.
     */
    public List<String> indoorFloorNames;
    public List<String> indoorFloorNums;
    /**
     * Defaults to 0 as an int field. setActiveIndex keeps it non-negative, and only
     * resetActiveIndex(true) sets it to -1.
     */
    public int activeIndex;
    public String name;

    public IndoorBuildingImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is reported, the dispatched code replaces this body, so status is not
        // set to unknown here in that case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "adcbe310b6edf1a7e405edd22ec83104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "adcbe310b6edf1a7e405edd22ec83104");
        } else {
            this.status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;
        }
    }

    public void setDefaultFloorNum(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d6965ba8e21c4780a6c6a490c5d8ad1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d6965ba8e21c4780a6c6a490c5d8ad1");
        } else if (!TextUtils.isEmpty(str)) {
            this.defaultFloorNum = str;
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getDefaultFloorNum() {
        return this.defaultFloorNum;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getDefaultFloorName() {
        return this.defaultFloorName;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public List<String> getIndoorFloorNums() {
        // Returns the stored list itself, so later changes made through the caller's reference
        // show up here, unlike getIndoorLevelList, which copies.
        return this.indoorFloorNums;
    }

    public void setIndoorFloorNums(List<String> list) {
        this.indoorFloorNums = list;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public List<String> getIndoorFloorNames() {
        return this.indoorFloorNames;
    }

    public void setIndoorFloorNames(List<String> list) {
        this.indoorFloorNames = list;
    }

    public void setDefaultFloorName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a778ed0db02858f51d91487cb274df6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a778ed0db02858f51d91487cb274df6f");
        } else if (!TextUtils.isEmpty(str)) {
            this.defaultFloorName = str;
            // The active floor moves only when the name list is already set; otherwise only
            // defaultFloorName changes. Example: with names [B1, F1, F2] and numbers [-1, 1, 2],
            // the name F1 gives indexOf 1, so activeIndex becomes 1 and defaultFloorNum becomes
            // "1".
            if (this.indoorFloorNames != null && this.indoorFloorNames.size() > 0) {
                int indexOf = this.indoorFloorNames.indexOf(this.defaultFloorName);
                // indexOf returns -1 for a name not in the list, which leaves activeIndex and
                // defaultFloorNum unchanged.
                if (indexOf >= 0) {
                    setActiveIndex(indexOf);
                    if (this.indoorFloorNums != null && this.indoorFloorNums.size() > 0) {
                        // Goes through setDefaultFloorNum, so an empty entry in the number list
                        // does not overwrite the current number.
                        setDefaultFloorNum(this.indoorFloorNums.get(indexOf));
                    }
                }
            }
        }
    }

    public void setActiveIndex(int i) {
        // Negative indexes are dropped without notice, so -1 can only come from resetActiveIndex.
        if (i >= 0) {
            this.activeIndex = i;
        }
    }

    public void resetActiveIndex(boolean z) {
        // With false, the call changes nothing.
        if (z) {
            this.activeIndex = -1;
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public int getActiveIndex() {
        return this.activeIndex;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public List<String> getIndoorLevelList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f9e1f79476de8fb7929c48d51335d32", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f9e1f79476de8fb7929c48d51335d32");
        } else if (this.indoorLevelList == null) {
            return null;
        } else {
            // Returns a fresh ArrayList, so callers can modify the result without touching the
            // building's own list; a null list is returned as null.
            return new ArrayList<>(this.indoorLevelList);
        }
    }

    public void setIndoorLevelList(List<String> list) {
        this.indoorLevelList = list;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPoiId(String str) {
        this.poiId = str;
    }

    public String poiId;
    public LatLng latLng;

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getBuildingId() {
        return this.buildingId;
    }

    public void setBuildingId(String str) {
        this.buildingId = str;
    }

    public void setStatus(IndoorBuildingStatus indoorBuildingStatus) {
        this.status = indoorBuildingStatus;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public IndoorBuildingStatus getStatus() {
        return this.status;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getCustomFloorName() {
        return this.customFloorName;
    }

    public void setCustomFloorName(String str) {
        this.customFloorName = str;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IndoorBuilding
    public String getExtraData() {
        return this.extraData;
    }

    public void setExtraData(String str) {
        this.extraData = str;
    }

    public boolean isStatusNormal() {
        // Compares by identity, so a null status gives false here and in isStatusOverviewSelected.
        return this.status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
    }

    public boolean isStatusOverviewSelected() {
        return this.status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae0b418682eaf760f206b764875832e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae0b418682eaf760f206b764875832e9");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("IndoorBuildingImpl{");
        sb.append("status=");
        sb.append(this.status);
        sb.append(", buildingId=");
        sb.append(this.buildingId);
        // Labelled mPoiId in the output, while the field itself is poiId.
        sb.append(", mPoiId=");
        sb.append(this.poiId);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", latLng=");
        sb.append(this.latLng);
        sb.append(", indoorLevelList=");
        sb.append(this.indoorLevelList);
        sb.append(", activeIndex=");
        sb.append(this.activeIndex);
        sb.append(", indoorFloorNames=");
        sb.append(this.indoorFloorNames);
        sb.append(", indoorFloorNums=");
        sb.append(this.indoorFloorNums);
        sb.append(", defaultFloorName=");
        sb.append(this.defaultFloorName);
        sb.append(", defaultFloorNum=");
        sb.append(this.defaultFloorNum);
        sb.append(", customFloorName=");
        sb.append(this.customFloorName);
        sb.append(", extraData=");
        sb.append(this.extraData);
        sb.append("}");
        return sb.toString();
    }
}

/*
 * Carries the parameters for a POI data submission: the POI id, a type code, a details string, a
 * source id, the creator's id, name, type and login, and a remark. Fields are filled only through
 * setters, and none of them check values. An unset int or long therefore stays 0, and an unset
 * string stays null.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class TdcPoiDataBaseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    private int type;
    /**
     * Kept as a single String, so any structured details must be encoded by the caller before
     * calling setDataDetails.
     */
    private String dataDetails;
    private int sourceId;
    private int creatorId;
    private String creatorName;
    private int creatorType;
    private String creatorLogin;
    private String remark;

    public long getPoiId() {
        return poiId;
    }

    /**
     * This is the only setter in the class that passes through the Robust patch check; if a patch
     * claims it, the patch runs and poiId is not assigned here.
     */
    public void setPoiId(long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = TdcPoiDataBaseParams.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9ccad0bb5b8cfb50dbc27281a3340041",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9ccad0bb5b8cfb50dbc27281a3340041");
            return;
        }
        this.poiId = poiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataDetails() {
        return dataDetails;
    }

    public void setDataDetails(String dataDetails) {
        this.dataDetails = dataDetails;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getCreatorType() {
        return creatorType;
    }

    public void setCreatorType(int creatorType) {
        this.creatorType = creatorType;
    }

    public String getCreatorLogin() {
        return creatorLogin;
    }

    public void setCreatorLogin(String creatorLogin) {
        this.creatorLogin = creatorLogin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

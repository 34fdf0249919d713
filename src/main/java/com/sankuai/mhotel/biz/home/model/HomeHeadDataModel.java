/*
 * Holds the home header figures that views read through getters: an hos month, number, description
 * and link, plus a revenue link. getHosNum and isHosDataValid treat the same raw hosNum field
 * differently, so a caller can be shown "0" for an entry that the validity check rejects.
 */
package com.sankuai.mhotel.biz.home.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class HomeHeadDataModel implements Serializable {

    /**
     * Static hook passed to every PatchProxy check in this class, together with a per-method key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int hosMonth;
    private String hosNum;
    private String hosDescription;
    private String hosUrl;

    private long yesterdayOrderNum;
    private String yesterdayOrderNumRelative;
    private String yesterdayTradeVolume;
    private String yesterdayTradeVolumeRelative;
    private long yesterdayPoiPV;
    private String yesterdayPoiPVRelative;
    private String commentScore;
    private String commentNumRelative;
    private String revenueUrl;

    public int getHosMonth() {
        return hosMonth;
    }

    public String getHosNum() {
        // If PatchProxy reports a replacement for this method, the dispatched result is returned
        // and the lines below are skipped; the same guard opens isHosDataValid.
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "d25015140eda755deead489cf722a5c8",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "d25015140eda755deead489cf722a5c8");
        }
        // Null and "" both yield "0", so callers always get something displayable; any other text,
        // even whitespace, passes through unchanged.
        if (TextUtils.isEmpty(hosNum)) {
            return String.valueOf(0);
        } else {
            return hosNum;
        }
    }

    public String getHosDescription() {
        return hosDescription;
    }

    /**
     * 入住率是否有效
     */
    public boolean isHosDataValid() {
        if (PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false, "fa7f8afded4376449083bcad26fe7c59",4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false, "fa7f8afded4376449083bcad26fe7c59");
        }
        // All three parts are required: a zero month, an empty number or an empty link makes this
        // false. It tests the raw hosNum, not getHosNum, which is never empty.
        return hosMonth != 0 && !TextUtils.isEmpty(hosNum) && !TextUtils.isEmpty(hosUrl);
    }

    public String getHosUrl() {
        return hosUrl;
    }

    public String getRevenueUrl() {
        return revenueUrl;
    }

}

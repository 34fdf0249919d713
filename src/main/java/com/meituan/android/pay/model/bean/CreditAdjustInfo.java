/*
 * Describes a credit limit adjustment: whether one is needed, the current and adjusted limits, and
 * a guide tip. The fields are public as well as having getters, so code can read or change them
 * directly.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CreditAdjustInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("need_adjust")
    public boolean needAdjust;      //是否需要额度调整
    /**
     * Both limits are int, so the JSON must carry whole numbers for Gson to parse them into these
     * fields.
     */
    @SerializedName("credit_now")
    public int creditNow;           //当前额度
    @SerializedName("credit_new")
    public int creditNew;          //调整后额度
    @SerializedName("guide_tip")
    public String guideTip; //额度调整提示语
    
    public String getGuideTip() {
        return guideTip;
    }

    public int getCreditNew() {
        return creditNew;
    }

    public boolean getNeedAdjust() {
        return needAdjust;
    }

    public int getCreditNow() {
        return creditNow;
    }

}

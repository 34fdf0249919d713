/*
 * Gson-mapped, serializable holder that pairs a list of description lines from "desc" with an
 * AgreementInfo from "agreement"; WxNoPassConfig holds two of these, under noPassOnInfo and
 * noPassOffInfo.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WxAgreementInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("desc")
    private List<String> desc;

    @SerializedName("agreement")
    private AgreementInfo agreement;

    public List<String> getDesc() {
        // Gson leaves this null when the JSON has no "desc" key, so callers must check it before
        // iterating.
        return desc;
    }

    public AgreementInfo getAgreement() {
        return agreement;
    }

}

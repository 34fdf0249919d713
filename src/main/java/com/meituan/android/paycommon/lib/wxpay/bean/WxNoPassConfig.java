/*
 * Serializable Gson bean for the typed reply of EnterWxNoPassConfigRequest: an enabled flag, a
 * notice string, and two WxAgreementInfo blocks read from "noPassOnInfo" and "noPassOffInfo".
 * Unlike the other beans here it has a setter, so the enabled flag can be changed in place after
 * parsing.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class WxNoPassConfig implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * Matched by field name and false when the key is missing; setEnabled changes only this
     * object's copy.
     */
    private boolean enabled;

    @SerializedName("noPassOnInfo")
    private WxAgreementInfo noPassOnInfo;

    @SerializedName("noPassOffInfo")
    private WxAgreementInfo noPassOffInfo;

    /**
     * Matched to the JSON key "notice" by field name; null if absent.
     */
    private String notice;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WxAgreementInfo getNoPassOnInfo() {
        return noPassOnInfo;
    }

    public WxAgreementInfo getNoPassOffInfo() {
        return noPassOffInfo;
    }

    public String getNotice() {
        return notice;
    }

}

/*
 * Carries two float amounts parsed from the JSON keys out_money and pre_out_money, exposed through
 * getters only.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class OutMoneyInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Typed as float, unlike the double amounts in BankCardInfo, so values keep about seven
     * significant digits. A missing key leaves 0.
     */
    @SerializedName("out_money")
    private float outMoney;
    @SerializedName("pre_out_money")
    private float preOutMoney;

    public float getOutMoney() {
        return outMoney;
    }

    public float getPreOutMoney() {
        return preOutMoney;
    }

}

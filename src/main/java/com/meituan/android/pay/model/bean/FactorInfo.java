/*
 * Display texts for one input factor (name, tip and foot tip) plus a nested help object, all
 * filled by Gson from the factor_* JSON keys. OptionInfo embeds it as its factor_display.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FactorInfo implements Serializable {
    @SerializedName(value = "factor_name")
    private String factorName;
    @SerializedName(value = "factor_tip")
    private String factorTip;
    @SerializedName(value = "factor_foottip")
    private String factorFootTip;
    /**
     * The help entry is deserialized straight into a HeaderClickListenerFactory instance, so its
     * JSON shape must match that type's fields.
     */
    @SerializedName(value = "factor_help")
    private HeaderClickListenerFactory factorHelp;

    public String getFactorName() {
        return factorName;
    }

    public String getFactorTip() {
        return factorTip;
    }

    public HeaderClickListenerFactory getFactorHelp() {
        return factorHelp;
    }

    public String getFactorFootTip() {
        return factorFootTip;
    }
}

/*
 * One selectable option: an integer value from option_value and the FactorInfo texts to show for
 * it. The int stays 0 when the JSON omits option_value.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class OptionInfo implements Serializable {
    @SerializedName(value = "option_value")
    private int optionValue;
    @SerializedName(value = "factor_display")
    private FactorInfo factorDisplay;

    public int getOptionValue() {
        return optionValue;
    }

    public FactorInfo getFactorDisplay() {
        return factorDisplay;
    }
}

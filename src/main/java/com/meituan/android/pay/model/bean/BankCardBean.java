package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 填卡页的一个输入项：提交时的参数名（factor_key）、标题、提示和默认值
 */
@JsonBean
public class BankCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("factor_key")
    private String factorKey;
    @SerializedName("name")
    private String name;
    @SerializedName("hint")
    private String hint;
    @SerializedName("value")
    private String value;

    public String getFactorKey() {
        return factorKey;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getValue() {
        return value;
    }
}

package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 收银台验证支付密码页的标题和提示
 */
@JsonBean
public class PasswordConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("tip")
    private String tip;

    @SerializedName("sub_tip")
    private String subTip;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getSubTip() {
        return subTip;
    }
}

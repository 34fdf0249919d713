package com.meituan.android.wallet.bankcard.append.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 绑卡成功后的活动弹窗：内容、按钮和跳转地址
 */
@JsonBean
public class BankCardList implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("content")
    private String content;

    @SerializedName("cancel_text")
    private String cancelText;

    @SerializedName("confirm_text")
    private String confirmText;

    @SerializedName("confirm_url")
    private String confirmUrl;

    public String getContent() {
        return content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }
}

package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 支付中的提示弹窗：文案、按钮文字和确认后请求的地址
 */
@JsonBean
public class AlertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("message")
    private String message;

    @SerializedName("cancel_text")
    private String cancelText;

    @SerializedName("confirm_text")
    private String confirmText;

    @SerializedName("confirm_url")
    private String confirmUrl;

    @SerializedName("submit_url")
    private String submitUrl;

    public String getMessage() {
        return message;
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

    public String getSubmitUrl() {
        return submitUrl;
    }
}

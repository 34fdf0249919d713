package com.meituan.android.wallet.detail.withdrawDetail;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.TextInfo;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 提现进度中的一步：标题、时间、状态和可点的操作
 */
@JsonBean
public class WithdrawProcessStep implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("time")
    private String time;

    @SerializedName("status")
    private String status;

    @SerializedName("status_text")
    private String statusText;

    @SerializedName("message")
    private String message;

    @SerializedName("href_link")
    private HrefLink hrefLink;

    @SerializedName("operation")
    private TextInfo operation;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getMessage() {
        return message;
    }

    public HrefLink getHrefLink() {
        return hrefLink;
    }

    public TextInfo getOperation() {
        return operation;
    }
}

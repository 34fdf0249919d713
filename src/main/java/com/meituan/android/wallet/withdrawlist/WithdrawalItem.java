package com.meituan.android.wallet.withdrawlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 提现记录列表项
 */
@JsonBean
public class WithdrawalItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    private String type;

    @SerializedName("time")
    private String time;

    @SerializedName("income")
    private String income;

    @SerializedName("status")
    private String status;

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("obj_id")
    private long objId;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getIncome() {
        return income;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getObjId() {
        return objId;
    }
}

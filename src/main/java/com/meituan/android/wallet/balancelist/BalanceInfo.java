package com.meituan.android.wallet.balancelist;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 余额页信息：余额、充值/提现入口和用户状态
 */
@JsonBean
public class BalanceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("balance")
    private double balance;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("phone")
    private String phone;

    @SerializedName("has_mobile")
    private boolean hasMobile;

    @SerializedName("has_password")
    private boolean hasPassword;

    @SerializedName("voucher_visible")
    private boolean voucherVisible;

    @SerializedName("withdraw_visible")
    private boolean withdrawVisible;

    @SerializedName("withdraw_text")
    private String withdrawText;

    @SerializedName("withdraw_url")
    private String withdrawUrl;

    @SerializedName("user_id")
    private String userId;

    public String getTitle() {
        return title;
    }

    public double getBalance() {
        return balance;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHasMobile() {
        return hasMobile;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isVoucherVisible() {
        return voucherVisible;
    }

    public boolean isWithdrawVisible() {
        return withdrawVisible;
    }

    public String getWithdrawText() {
        return withdrawText;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

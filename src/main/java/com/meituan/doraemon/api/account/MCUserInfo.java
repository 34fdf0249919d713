package com.meituan.doraemon.api.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户信息，可跨进程传递。writeToParcel 与 MCUserInfo(Parcel) 的字段顺序必须一致
 */
public class MCUserInfo implements Parcelable {
    public String accountId;
    public String accountType;
    public String userName;
    public String token;
    public String mobile;
    public String interCode;
    public String expandJSONStr;

    public MCUserInfo() {
    }

    protected MCUserInfo(Parcel in) {
        accountId = in.readString();
        accountType = in.readString();
        userName = in.readString();
        token = in.readString();
        mobile = in.readString();
        interCode = in.readString();
        expandJSONStr = in.readString();
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInterCode() {
        return interCode;
    }

    public void setInterCode(String interCode) {
        this.interCode = interCode;
    }

    public String getExpandJSONStr() {
        return expandJSONStr;
    }

    public void setExpandJSONStr(String expandJSONStr) {
        this.expandJSONStr = expandJSONStr;
    }

    /**
     * 有账号 id 与 token 时视为已登录
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(accountType);
        dest.writeString(userName);
        dest.writeString(token);
        dest.writeString(mobile);
        dest.writeString(interCode);
        dest.writeString(expandJSONStr);
    }

    public static final Creator<MCUserInfo> CREATOR = new Creator<MCUserInfo>() {
        @Override
        public MCUserInfo createFromParcel(Parcel in) {
            return new MCUserInfo(in);
        }

        @Override
        public MCUserInfo[] newArray(int size) {
            return new MCUserInfo[size];
        }
    };
}

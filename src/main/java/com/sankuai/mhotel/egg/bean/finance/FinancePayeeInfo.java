package com.sankuai.mhotel.egg.bean.finance;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 收款账户
 */
@NoProguard
public class FinancePayeeInfo implements Parcelable {
    public static final Creator<FinancePayeeInfo> CREATOR = new Creator<FinancePayeeInfo>() {
        @Override
        public FinancePayeeInfo createFromParcel(Parcel parcel) {
            return new FinancePayeeInfo(parcel);
        }

        @Override
        public FinancePayeeInfo[] newArray(int size) {
            return new FinancePayeeInfo[size];
        }
    };

    private String accountName;
    private String bankName;
    private String accountNumber;
    private String accountType;

    public FinancePayeeInfo() {
    }

    protected FinancePayeeInfo(Parcel parcel) {
        accountName = parcel.readString();
        bankName = parcel.readString();
        accountNumber = parcel.readString();
        accountType = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountName);
        parcel.writeString(bankName);
        parcel.writeString(accountNumber);
        parcel.writeString(accountType);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}

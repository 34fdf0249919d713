package com.sankuai.mhotel.egg.bean.finance;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 收款账户
 */
@NoProguard
public class FinancePayeeInfo {
    private String accountName;
    private String bankName;
    private String accountNumber;
    private String accountType;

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

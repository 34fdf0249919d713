/*
 * Carries the parsed withdrawal preview: the total amount and fee as floats, the receiving bank
 * name and card number, and a status string. There are no setters, so callers can only read these
 * values.
 */
package com.meituan.android.wallet.withdraw.request;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

@JsonBean
public class WithdrawPreviewBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 总提现金额
    private float amount;

    // 手续费
    private float fee;

    // 收款账户银行名称
    private String bankName;
    // 收款账户卡号
    private String cardNumber;
    // 提现状态
    private String status;

    public float getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public float getFee() {
        return fee;
    }

    public String getStatus() {
        return status;
    }
}

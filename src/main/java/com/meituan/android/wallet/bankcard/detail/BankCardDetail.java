/*
 * Serializable, JSON-mapped data for one bank card as shown on the detail screen: id, bank name,
 * last digits, full card number, icon and background URLs, and per-payment and per-day limits. The
 * class has getters only. BankCardDetailActivity fills it with Gson from an intent extra.
 */
package com.meituan.android.wallet.bankcard.detail;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class BankCardDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int id;
    private String iconUrl;
    private String bankName;
    private String lastDigits;
    private String cardNumber;
    /**
     * The limits are floats, and the detail screen formats them through StringUtils2.formatShort
     * before showing them.
     */
    private float maxAmountPerTime;
    private float maxAmountPerDay;
    private String backgroundUrl;

    public int getId() {
        return id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public float getMaxAmountPerTime() {
        return maxAmountPerTime;
    }

    public float getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

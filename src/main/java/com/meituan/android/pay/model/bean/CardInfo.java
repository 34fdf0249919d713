/*
 * Holds a bound card's number, tail number and extended name, each parsed from JSON by its
 * @SerializedName key and read through getters.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CardInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("bank_card")
    private String bankCard; // 银行卡号码
    /**
     * Filled from the JSON key tailno and exposed as getTailNumber.
     */
    @SerializedName("tailno")
    private String tailNo; //尾号
    @SerializedName("name_ext")
    private String nameExt; //扩展名称
    @SerializedName("card_type")
    private String cardType; //卡型

    public String getBankCard() {
        return bankCard;
    }

    public String getNameExt() {
        return nameExt;
    }

    public String getTailNumber() {
        return tailNo;
    }

}

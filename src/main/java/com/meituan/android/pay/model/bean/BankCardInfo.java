/*
 * Holds one bank's details, which Gson reads from JSON through the @SerializedName keys, and
 * exposes them through read-only getters. The raw status is never returned; callers test it with
 * two exact equality checks, against 1 and against 2.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 银行卡信息
 */
@JsonBean
public class BankCardInfo implements Serializable {
    /**
     * Static, so neither Java serialization nor Gson's default field handling includes it in the
     * card data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("bank_type")
    private String bankType;     //银行类型
    @SerializedName("name")
    private String name;//名称
    @SerializedName("status")
    private int status;//状态
    @SerializedName("status_info")
    private String statusInfo;//状态文案
    @SerializedName("pay_type")
    private String payType;//支付类型
    @SerializedName("icon")
    private TextInfo icon;    //银行图标
    @SerializedName("character")
    private String character; //银行特色
    @SerializedName("card_type")
    private String cardType; //卡类型
    @SerializedName("ishot")
    private boolean hot; //是否为热门银行
    @SerializedName("exceed_desc")
    private String exceedDesc;
    private double miniAmount;
    @SerializedName("amount")
    private double amount; //单笔限额


    /** 这张卡（这个银行）单笔最多能付多少 */
    public double getAmount() {
        return amount;
    }


    public double getMiniAmount() {
        return miniAmount;
    }

    public String getExceedDesc() {
        return exceedDesc;
    }

    public String getName() {
        return name;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCharacter() {
        return character;
    }

    public boolean getHot() {
        return hot;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Exact match on the raw status: a status of 2 makes this true and isStatusOne false. Any
     * value other than 1 or 2 makes both false.
     */
    public boolean isStatusTwo() {
        return status == 2;
    }

    public boolean isStatusOne() {
        return status == 1;
    }

    public TextInfo getIcon() {
        return icon;
    }

    public String getPayType() {
        return payType;
    }

}

package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台的一种支付方式（美团钱包、银行卡、第三方支付），也是钱包里的一张银行卡。
 * 状态按待支付金额算：不可用、超额、有活动、有优惠、正常。
 */
@JsonBean
public class BankCard2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /** status 为 1：该支付方式不可用 */
    private static final int STATUS_ERROR = 1;
    /** status 为 2：该支付方式有活动 */
    private static final int STATUS_ACTIVE = 2;

    public enum PayState {
        NORMAL, NORMAL_ACTIVE, NORMAL_DISCOUNT, UNNORMAL_ERROR, UNNORMAL_OVER_AMOUNT
    }

    @SerializedName("name")
    private String name;
    @SerializedName("name_suffix")
    private TextInfo nameSuffix;
    @SerializedName("sub_title")
    private TextInfo subTitle;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("bank_type")
    private String bankType;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("type")
    private int type;
    @SerializedName("status")
    private int status;
    @SerializedName("status_info")
    private String statusInfo;
    @SerializedName("status_desc")
    private String statusDesc;
    @SerializedName("status_text")
    private String statusText;
    @SerializedName("desc")
    private String desc;
    @SerializedName("over_amount_desc")
    private String overAmountDesc;
    @SerializedName("over_amount_text")
    private String overAmountText;
    @SerializedName("submit_url")
    private String submitUrl;
    /** 图标：text 为可用时的图，hint 为置灰时的图 */
    @SerializedName("icon")
    private TextInfo icon;
    @SerializedName("labels")
    private List<StatusInfo> labels;
    @SerializedName("card_info")
    private CardInfo cardInfo;
    @SerializedName("discounts")
    private List<DiscountInfo> discounts;
    /** 单笔限额，0 为不限 */
    @SerializedName("amount_limit")
    private float amountLimit;
    @SerializedName("default_selected")
    private boolean defaultSelected;
    @SerializedName("folded")
    private boolean folded;
    @SerializedName("auto_switch_bank")
    private boolean autoSwitchBank;
    @SerializedName("support_cash_ticket")
    private boolean cashTicketSupported;
    /** 钱包里可选的银行卡 */
    @SerializedName("bank_list_page")
    private BankListPage bankListPage;
    @SerializedName("bind_card_limit")
    private BindCardLimit bindCardLimit;
    @SerializedName("bind_card_tip")
    private String bindCardTip;
    @SerializedName("bind_card_invalid_desc")
    private String bindCardInvalidDesc;

    /** 用户在钱包里选中的卡 */
    private BankCard2 selectedBank;

    public String getName() {
        return name;
    }

    public TextInfo getNameSuffix() {
        return nameSuffix;
    }

    public TextInfo getSubTitle() {
        return subTitle;
    }

    public String getPayType() {
        return payType;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCardType() {
        return cardType;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDesc() {
        return desc;
    }

    public String getOverAmountDesc() {
        return overAmountDesc;
    }

    public String getOverAmountText() {
        return overAmountText;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public TextInfo getIcon() {
        return icon;
    }

    public List<StatusInfo> getLabels() {
        ListUtils.removeNullElements(labels);
        return labels;
    }

    public boolean hasLabels() {
        return !CollectionUtils2.isListEmpty(getLabels());
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public List<DiscountInfo> getDiscounts() {
        ListUtils.removeNullElements(discounts);
        return discounts;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public boolean isFolded() {
        return folded;
    }

    public boolean isAutoSwitchBank() {
        return autoSwitchBank;
    }

    public boolean isCashTicketSupported() {
        return cashTicketSupported;
    }

    public boolean isWallet() {
        return "walletpay".equals(payType);
    }

    public BindCardLimit getBindCardLimit() {
        return bindCardLimit;
    }

    public String getBindCardTip() {
        return bindCardTip;
    }

    public String getBindCardInvalidDesc() {
        return bindCardInvalidDesc;
    }

    public BankListPage getBankListPage() {
        return bankListPage;
    }

    /** 钱包选卡用的银行卡列表（与 getBankListPage 是同一份） */
    public BankListPage getBankSelector() {
        return bankListPage;
    }

    public boolean hasBankSelector() {
        return bankListPage != null && !CollectionUtils2.isListEmpty(bankListPage.getBankList());
    }

    public void setSelectedBank(BankCard2 bank) {
        this.selectedBank = bank;
    }

    /**
     * 钱包当前用的卡：用户选过的卡；没选过时取能付 money 的第一张，都不能付时取默认卡
     */
    public BankCard2 getSelectedBank(float money) {
        if (selectedBank != null) {
            return selectedBank;
        }
        if (!hasBankSelector()) {
            return null;
        }
        BankCard2 available = bankListPage.findAvailableBank(money);
        return available != null ? available : bankListPage.getDefaultBank();
    }

    public BankCard2 getCheckedBank(float money) {
        return getSelectedBank(money);
    }

    public boolean isOverLimit(float money) {
        return amountLimit > 0 && money > amountLimit;
    }

    public boolean isAmountAllowed(float money) {
        return !isOverLimit(money);
    }

    public PayState getPayState(float money) {
        if (status == STATUS_ERROR) {
            return PayState.UNNORMAL_ERROR;
        }
        if (isOverLimit(money)) {
            return PayState.UNNORMAL_OVER_AMOUNT;
        }
        if (findDiscount(money) != null) {
            return PayState.NORMAL_DISCOUNT;
        }
        if (status == STATUS_ACTIVE) {
            return PayState.NORMAL_ACTIVE;
        }
        return PayState.NORMAL;
    }

    public boolean isUnavailable(float money) {
        PayState state = getPayState(money);
        return state == PayState.UNNORMAL_ERROR || state == PayState.UNNORMAL_OVER_AMOUNT;
    }

    public boolean isDisabled(float money) {
        return isUnavailable(money);
    }

    /** 钱包里当前的卡付不了 money */
    public boolean isBankCardUnavailable(float money) {
        BankCard2 bank = getSelectedBank(money);
        return bank != null && bank.isUnavailable(money);
    }

    /** 对 money 能减钱的第一个优惠 */
    public DiscountInfo findDiscount(float money) {
        if (!CollectionUtils2.isListEmpty(getDiscounts())) {
            for (DiscountInfo discount : getDiscounts()) {
                if (discount.computeDiscount(money) > 0) {
                    return discount;
                }
            }
        }
        return null;
    }

    /** 第一重优惠（A 类活动） */
    public DiscountInfo getFirstDiscount(float money) {
        return findDiscount(money, true);
    }

    /** 第二重优惠（B 类活动），按第一重减完后的金额算 */
    public DiscountInfo getSecondDiscount(float money) {
        return findDiscount(money, false);
    }

    private DiscountInfo findDiscount(float money, boolean typeA) {
        if (!CollectionUtils2.isListEmpty(getDiscounts())) {
            for (DiscountInfo discount : getDiscounts()) {
                boolean matches = typeA ? discount.isCampaignTypeA() : discount.isCampaignTypeB();
                if (matches && discount.computeDiscount(money) > 0) {
                    return discount;
                }
            }
        }
        return null;
    }

    /** 绑卡限额：金额到 tip_amount 提示去绑卡，超过 disable_amount 钱包不可用 */
    public static class BindCardLimit implements Serializable {
        @SerializedName("tip_amount")
        private float tipAmount;
        @SerializedName("disable_amount")
        private float disableAmount;

        public boolean shouldShowTip(float money) {
            return tipAmount > 0 && money >= tipAmount;
        }

        public boolean shouldDisable(float money) {
            return disableAmount > 0 && money > disableAmount;
        }
    }
}

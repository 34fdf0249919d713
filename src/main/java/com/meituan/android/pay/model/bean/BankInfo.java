package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付接口的返回：支付结果、下一步页面和弹窗信息
 */
@JsonBean
public class BankInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("pay_success")
    private boolean paySuccess;

    @SerializedName("success")
    private boolean success;

    @SerializedName("bind_card_success")
    private boolean bindCardSuccess;

    @SerializedName("direct_exit")
    private boolean directExit;

    @SerializedName("trade_no")
    private String tradeNo;

    @SerializedName("bank_code")
    private String bankCode;

    @SerializedName("submit_url")
    private String submitUrl;

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("top_message")
    private String topMessage;

    @SerializedName("button_text")
    private String buttonText;

    @SerializedName("toast")
    private String toast;

    @SerializedName("bind_card_tip")
    private String bindCardTip;

    @SerializedName("alert_info")
    private AlertInfo alertInfo;

    @SerializedName("cancel_alert")
    private CancelDialogInfo cancelAlert;

    @SerializedName("no_password_guide")
    private NoPasswordGuide noPasswordGuide;

    @SerializedName("no_password_pay_ui")
    private NoPasswordPayUi noPasswordPayUi;

    @SerializedName("page_dialog_info")
    private PageDialogInfo pageDialogInfo;

    @SerializedName("pay_page_info")
    private PayPageInfo payPageInfo;

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isBindCardSuccess() {
        return bindCardSuccess;
    }

    public boolean isDirectExit() {
        return directExit;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTopMessage() {
        return topMessage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getToast() {
        return toast;
    }

    public String getBindCardTip() {
        return bindCardTip;
    }

    public AlertInfo getAlertInfo() {
        return alertInfo;
    }

    public CancelDialogInfo getCancelAlert() {
        return cancelAlert;
    }

    public NoPasswordGuide getNoPasswordGuide() {
        return noPasswordGuide;
    }

    public NoPasswordPayUi getNoPasswordPayUi() {
        return noPasswordPayUi;
    }

    public PageDialogInfo getPageDialogInfo() {
        return pageDialogInfo;
    }

    public PayPageInfo getPayPageInfo() {
        return payPageInfo;
    }

    /** 没有可用的卡、要绑新卡时：可选的银行（选银行页） */
    @SerializedName("bank_list_info")
    private BankListInfo bankListInfo;

    /** 填写银行卡信息页：按分组排的输入项（卡号、姓名、证件号、手机号…），填好提交到 submit_url */
    @SerializedName("bank_card_groups")
    private List<List<BankCardBean>> bankCardGroups;

    public BankListInfo getBankListInfo() {
        return bankListInfo;
    }

    public List<List<BankCardBean>> getBankCardGroups() {
        return bankCardGroups;
    }
}

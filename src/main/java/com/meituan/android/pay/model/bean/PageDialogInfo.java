/*
 * Holds the content of a page dialog: a title, tip text, a cancel button label and a submit
 * address. Each is a string read from JSON by its @SerializedName key and exposed through getters
 * only.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PageDialogInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a raw string; no parsing or format check happens here.
     */
    @SerializedName("submit_url")
    private String submitUrl;   //提交地址
    @SerializedName("page_tip")
    private String pageTip;    //页面提示内容
    @SerializedName("cancel_text")
    private String cancelText; //取消按钮文案
    @SerializedName("page_title")
    private String pageTitle;//页面标题


    public String getPageTip() {
        return pageTip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }


}

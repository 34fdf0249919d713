/*
 * Groups one page's display settings: a title, the cancel dialog text as a nested
 * CancelDialogInfo, and two SubmitInfo tips for the first and second page. Gson builds the nested
 * objects from the cancel_alert, page1_tip and page2_tip keys. Any key missing from the JSON
 * leaves its getter returning null, so callers must check before use.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PageConfig implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cancel_alert")
    private CancelDialogInfo cancelAlert; // 取消弹窗相关信息
    @SerializedName("page1_tip")
    private SubmitInfo page1Tip; // 第一页提示
    @SerializedName("page2_tip")
    private SubmitInfo page2Tip; // 第二页提示
    @SerializedName("page_title")
    private String pageTitle;//页面标题



    public CancelDialogInfo getCancelAlert() {
        return cancelAlert;
    }

    public SubmitInfo getPage1Tip() {
        return page1Tip;
    }

    public SubmitInfo getPage2Tip() {
        return page2Tip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

}

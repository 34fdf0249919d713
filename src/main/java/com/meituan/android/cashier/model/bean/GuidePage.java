package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 闪付引导页：页面类型（a/b）、标题、提示和金额
 */
@JsonBean
public class GuidePage implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("page_id")
    private String pageId;

    @SerializedName("title")
    private String title;

    @SerializedName("tip")
    private String tip;

    @SerializedName("text")
    private double text;

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public double getText() {
        return text;
    }
}

/*
 * Holds the content of an agreement confirmation dialog as read from JSON: Gson fills each field
 * from the snake_case key named in its @SerializedName, and callers read the values through the
 * getters.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.AgreementItem;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class AgreementDialogInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("title")
    private String title;
    @SerializedName("tip")
    private String tip;
    @SerializedName("agreements")
    private AgreementItem[] agreements;
    @SerializedName("submit_url")
    private String submitUrl;
    @SerializedName("cancel_button")
    private String cancelButton;
    @SerializedName("submit_button")
    private String submitButton;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Returns the array held by this object, not a copy, so changes made through it are seen by
     * every later caller.
     */
    public AgreementItem[] getAgreements() {
        return agreements;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getSubmitButton() {
        return submitButton;
    }
}

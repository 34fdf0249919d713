/*
 * Carries the text of a cancel confirmation dialog: a tip plus left and right button labels, read
 * from the JSON keys cancel_tip, left_button and right_button. It is the only bean here with
 * setters, so code can replace any of the three strings after parsing.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CancelDialogInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cancel_tip")
    private String cancelTip;
    @SerializedName("left_button")
    private String leftButton;
    @SerializedName("right_button")
    private String rightButton;

    public String getCancelTip() {
        return cancelTip;
    }

    /**
     * Each setter only overwrites its field. Nothing is validated, so null or empty text is kept
     * exactly as given.
     */
    public void setCancelTip(String cancelTip) {
        this.cancelTip = cancelTip;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }
}

/*
 * One withdrawal record: display value, destination text, status text, a numeric status code, its
 * process steps, and an expanded flag read by the adapter. The three strings use JSON keys with
 * the withdrawinfo prefix; statusCode, processList and expanded carry no SerializedName. expanded
 * starts true in the constructor, so a newly built record shows its steps hidden.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WithdrawInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("withdrawinfoId")
    private int withdrawInfoId;

    @SerializedName("withdrawinfoValue")
    private String value;

    @SerializedName("withdrawinfoText")
    private String text;

    @SerializedName("withdrawinfoStatus")
    private String status;

    private int statusCode;

    private List<WithdrawProcessStep> processList;

    /**
     * True hides the step column and its divider. bindView also sets it to true whenever the step
     * list is empty.
     */
    private boolean expanded;

    public WithdrawInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa51c1db506ab2714a6fa978cf4b2185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa51c1db506ab2714a6fa978cf4b2185");
        } else {
            // Set only when the PatchProxy hook does not take over the constructor.
            expanded = true;
        }
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<WithdrawProcessStep> getProcessList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c36694093c64f92c7968fd61df79479", 4611686018427387904L)) {
            return (List<WithdrawProcessStep>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c36694093c64f92c7968fd61df79479");
        }
        // Runs on every call, and the field itself is returned, so the adapter's loop sees the
        // list as it stands after this call.
        ListUtils.removeNullElements(processList);
        return processList;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Setting the flag does not redraw anything by itself; bindView calls notifyDataSetChanged
     * after its own change.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

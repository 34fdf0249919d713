/*
 * Status block of the withdrawal detail response: title, subtitle, an integer status and its own
 * list of process steps. No field carries a SerializedName. As in WithdrawInfo, the step getter
 * calls ListUtils.removeNullElements on the field before returning the same list.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WithdrawStatusInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;

    private String subtitle;

    private int status;

    private List<WithdrawProcessStep> processList;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getStatus() {
        return status;
    }

    public List<WithdrawProcessStep> getProcessList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ec5318176a5e70c5c9d2f2074c7adb0", 4611686018427387904L)) {
            return (List<WithdrawProcessStep>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ec5318176a5e70c5c9d2f2074c7adb0");
        }
        // Repeats on each call; callers get the field's own list, not a copy.
        ListUtils.removeNullElements(processList);
        return processList;
    }
}

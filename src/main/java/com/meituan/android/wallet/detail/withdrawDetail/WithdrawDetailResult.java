/*
 * Top-level body of the withdrawal detail response. It holds an overall status block and the list
 * of records under the JSON key withdrawinfoList. The list getter calls
 * ListUtils.removeNullElements on the field at each access and then returns that same field.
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
public class WithdrawDetailResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private WithdrawStatusInfo statusInfo;

    @SerializedName("withdrawinfoList")
    private List<WithdrawInfo> withdrawInfoList;

    public WithdrawStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public List<WithdrawInfo> getWithdrawInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e39860fd9ddda90fed7804f4139c4cdd", 4611686018427387904L)) {
            return (List<WithdrawInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e39860fd9ddda90fed7804f4139c4cdd");
        }
        // Runs on every call, and the field itself is returned, so callers share one list with
        // this object.
        ListUtils.removeNullElements(withdrawInfoList);
        return withdrawInfoList;
    }

}

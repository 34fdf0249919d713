/*
 * Response model for the charge-status query: a success flag, a title, a failure description and
 * the list of charged VoucherItems that VoucherResultActivity renders and sums.
 */
package com.meituan.android.wallet.voucher.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class ChargeResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private boolean success;
    private String title;
    private String failDesc;
    /**
     * Gson fills this list from the JSON key content, not items.
     */
    @SerializedName("content")
    private List<VoucherItem> items;

    public boolean isSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public String getFailDesc() {
        return failDesc;
    }

    /**
     * Hands the stored list to ListUtils.removeNullElements, ignoring any return value, then
     * returns the field itself rather than a copy; a list missing from the response stays null.
     */
    public List<VoucherItem> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5da0ac6ebb39cd5a0bd3cc15320b6667",
                4611686018427387904L)) {
            return (List<VoucherItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5da0ac6ebb39cd5a0bd3cc15320b6667");
        }
        ListUtils.removeNullElements(items);
        return items;
    }
}

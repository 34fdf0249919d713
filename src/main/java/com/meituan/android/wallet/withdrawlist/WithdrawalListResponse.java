/*
 * Holds one page of withdrawal history: an optional message, the records, and the balance ticket
 * from which the list fragment reads its next offset and hasMore flag.
 */
package com.meituan.android.wallet.withdrawlist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.android.wallet.base.model.bean.TicketBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WithdrawalListResponse implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private TicketBean balance;
    private List<WithdrawalItem> items;

    public TicketBean getBalance() {
        return balance;
    }

    public List<WithdrawalItem> getItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93caf6eed7704c823ccece8420d83b89", 4611686018427387904L)) {
            return (List<WithdrawalItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93caf6eed7704c823ccece8420d83b89");
        }

        // Null entries are removed through ListUtils before the list is returned, so the adapter
        // is not handed null records from the server list.
        ListUtils.removeNullElements(items);
        return items;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * JSON-mapped page of credit entries, holding a summary ticket, this page's BalanceItem list and
 * the offset for the next page, which CreditListRequest fetches. Only the item getter does any
 * work: it removes null entries before handing the list out.
 */
package com.meituan.android.wallet.balancelist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.android.wallet.base.model.bean.TicketBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CreditList implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TicketBean summary;
    private List<BalanceItem> items;
    private String nextOffset;

    public TicketBean getSummary() {
        return summary;
    }

    public List<BalanceItem> getItems() {
        // If a replacement body is registered through changeQuickRedirect, its result is returned
        // and the null removal below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af855a150451991c48ad3996ae3d586f", 4611686018427387904L)){
            return (List<BalanceItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af855a150451991c48ad3996ae3d586f"
            );
        }
        ListUtils.removeNullElements(items);
        return items;
    }

    public String getNextOffset() {
        return nextOffset;
    }
}

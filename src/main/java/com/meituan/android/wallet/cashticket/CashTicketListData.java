/*
 * Response model for the cash ticket list: header strings, a link, counts and the tickets, exposed
 * through getters. getCashTickets passes the stored list through ListUtils.removeNullElements on
 * every call before returning it.
 */
package com.meituan.android.wallet.cashticket;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CashTicketListData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    /**
     * Fixes the JSON key for the ticket list, so renaming the field leaves the key it is read from
     * unchanged.
     */
    @SerializedName("cashTickets")
    private List<CashTicket> cashTickets;
    private CashTicketCounts counts;
    private String description;
    private String moreUrl;
    private String subtitle;
    private String title;
    private String tip;

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getMoreUrl() {
        return this.moreUrl;
    }

    public CashTicketCounts getCounts() {
        return this.counts;
    }

    public String getTip() {
        return this.tip;
    }

    public List<CashTicket> getCashTickets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3341514610c973b22eb4fa24eb9b8cba", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3341514610c973b22eb4fa24eb9b8cba");
        }
        // This works on the stored list itself, and that same list object is returned, not a copy,
        // so changes a caller makes are seen by later calls; setCashTickets replaces the list
        // outright.
        ListUtils.removeNullElements(this.cashTickets);
        return this.cashTickets;
    }

    public void setCashTickets(List<CashTicket> list) {
        this.cashTickets = list;
    }
}

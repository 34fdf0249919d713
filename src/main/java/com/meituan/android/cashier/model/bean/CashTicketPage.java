/*
 * Models one page of cash tickets parsed from JSON: the ticket list, a title, help text and a help
 * URL, and paging data in a PageStat. getCashTickets runs the stored list through
 * ListUtils.removeNullElements before returning it, and setCashTickets lets callers replace that
 * list.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CashTicketPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("cash_ticket")
    private List<CashTicket> cashTickets;
    @SerializedName("help_info")
    private String helpInfo;
    @SerializedName("help_url")
    private String helpUrl;
    /**
     * Paging counters for this page. Its JSON key is camel-case pageInfo, while the other keys use
     * snake case.
     */
    @SerializedName("pageInfo")
    private PageStat pageInfo;
    @SerializedName("page_title")
    private String pageTitle;

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getHelpInfo() {
        return this.helpInfo;
    }

    public String getHelpUrl() {
        return this.helpUrl;
    }

    public List<CashTicket> getCashTickets() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6e13c5446e72df05a83716fea9bb9e8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "b6e13c5446e72df05a83716fea9bb9e8");
        }
        // This runs on every read, not at parse time. The stored reference itself is returned, so
        // callers that modify the list change this page's data.
        ListUtils.removeNullElements(this.cashTickets);
        return this.cashTickets;
    }

    public void setCashTickets(List<CashTicket> cashTickets) {
        this.cashTickets = cashTickets;
    }

    public PageStat getPageInfo() {
        return this.pageInfo;
    }
}

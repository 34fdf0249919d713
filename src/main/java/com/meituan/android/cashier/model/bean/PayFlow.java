/*
 * Models one flash-pay flow step parsed from JSON: the current page, the next page, a guide page,
 * an agreement dialog, extra outer parameters and a paid flag. setCurrentPage and setPayed let
 * callers replace the current page or change the paid flag after parsing. Everything else stays
 * read-only.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

@JsonBean
public class PayFlow implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("current_page")
    private CashierPage currentPage;
    @SerializedName("guide_page")
    private GuidePage guidePage;
    @SerializedName("next_page")
    private CashierPage nextPage;
    /**
     * The getter returns the stored map itself, so edits by callers change this flow.
     */
    @SerializedName("outer_params")
    private Map<String, String> outerParams;
    /**
     * Reads as false when is_payed is missing from the JSON.
     */
    @SerializedName("is_payed")
    private boolean payed;
    @SerializedName("trans_guidepage")
    private AgreementDialogInfo transGuidePage;

    public CashierPage getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(CashierPage currentPage) {
        this.currentPage = currentPage;
    }

    public CashierPage getNextPage() {
        return this.nextPage;
    }

    public GuidePage getGuidePage() {
        return this.guidePage;
    }

    public boolean isPayed() {
        return this.payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public AgreementDialogInfo getTransGuidePage() {
        return this.transGuidePage;
    }

    public Map<String, String> getOuterParams() {
        return this.outerParams;
    }
}

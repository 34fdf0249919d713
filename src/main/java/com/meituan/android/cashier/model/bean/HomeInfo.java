/*
 * Holds home-page data parsed from JSON: banners, a header notice, a page title and tip, a
 * scan-card flag, and bank cards grouped as a list of lists. getBanner and getGroups run their
 * list through ListUtils.removeNullElements on each read and return the stored list itself. The
 * public fields can also be read or written directly, which skips that step.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.BankCardBean;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Cloneable but does not override clone here, so Object.clone would give a shallow copy
 * that shares the same lists.
 */
@JsonBean
public class HomeInfo implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("banner")
    public List<BannerEntry> banner;
    @SerializedName("head_notice")
    public String headNotice;
    private List<List<BankCardBean>> groups;
    @SerializedName("page_title")
    public String pageTitle;
    @SerializedName("page_tip")
    public String pageTip;
    @SerializedName("is_scancard_available")
    private boolean scanCardAvailable;

    public List<BannerEntry> getBanner() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e903b58d82aa6d74c95693a89cdf959c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "e903b58d82aa6d74c95693a89cdf959c");
        }
        ListUtils.removeNullElements(this.banner);
        return this.banner;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getPageTip() {
        return this.pageTip;
    }

    public String getHeadNotice() {
        return this.headNotice;
    }

    public boolean isScanCardAvailable() {
        return this.scanCardAvailable;
    }

    public List<List<BankCardBean>> getGroups() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d127adfc223fa266486cc97cd616aed5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "d127adfc223fa266486cc97cd616aed5");
        }
        ListUtils.removeNullElements(this.groups);
        return this.groups;
    }
}

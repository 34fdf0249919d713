/*
 * Handles a click on a banner item by passing it, cast to BannerEntry, to
 * BannerHelper.onBannerClick together with the Activity stored at construction.
 */
package com.meituan.android.cashier.base.utils;

import android.app.Activity;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.cashier.model.bean.BannerEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BannerClickListener implements BannerView.OnBannerClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the context for opening the banner's link.
     */
    private final Activity activity;

    public BannerClickListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Factory that BannerHelper.showBanner uses to get the click listener for a banner view.
     */
    public static BannerView.OnBannerClickListener create(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (BannerView.OnBannerClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "");
        }
        return new BannerClickListener(activity);
    }

    @Override
    public void onItemClick(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "");
            return;
        }
        // The banner view must only pass BannerEntry items here; any other type throws
        // ClassCastException.
        BannerEntry entry = (BannerEntry) item;
        BannerHelper.onBannerClick(activity, entry);
    }
}

/*
 * Turns a banner tap into navigation. The BannerView calls onItemClick with the tapped item, which
 * is cast to BannerInfo and passed, together with the held Activity, to BannerHelper.onBannerClick
 * to open that banner's link. BannerHelper.loadBanners creates instances through of().
 */
package com.meituan.android.wallet.utils;

import android.app.Activity;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.wallet.index.bean.BannerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BannerClickHandler implements BannerView.OnBannerClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;

    public BannerClickHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new handler for each call. If PatchProxy.isSupport accepts the call, the listener
     * comes from accessDispatch instead.
     */
    public static BannerView.OnBannerClickListener of(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "d92fdc93487312223aa58680383fc886", 4611686018427387904L)) {
            return (BannerView.OnBannerClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "d92fdc93487312223aa58680383fc886");
        }
        return new BannerClickHandler(activity);
    }

    @Override // com.meituan.android.cashier.base.view.BannerView.OnBannerClickListener
    public void onItemClick(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "f79666887b1ab2d18198cb472f0f0bf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "f79666887b1ab2d18198cb472f0f0bf3");
        } else {
            // The item must be a BannerInfo, as every entry in the list given to loadBanners is.
            // Any other type fails here with ClassCastException.
            BannerHelper.onBannerClick(this.activity, (BannerInfo) obj);
        }
    }
}

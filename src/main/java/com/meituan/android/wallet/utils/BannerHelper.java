/*
 * Static helpers that connect a BannerView to image loading and link opening. loadBanners hands
 * the banner list to the view together with a PicassoBannerImageLoader and a BannerClickHandler.
 * The view then calls back into those objects, which return here through fetchBitmap to load
 * images with Picasso and through onBannerClick to open a banner's link URL. Each method except
 * the two public wrappers first asks PatchProxy whether to forward the call to
 * changeQuickRedirect, and skips its own body if so.
 */
package com.meituan.android.wallet.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.paycommon.lib.utils.IntentUtils;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.android.wallet.index.bean.BannerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class BannerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadBanners(final List<BannerInfo> list, final BannerView<BannerInfo> bannerView, Picasso picasso, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{list, bannerView, picasso, activity}, null, changeQuickRedirect, true, "baeac460d23d510646d3ef7d42798e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, bannerView, picasso, activity}, null, changeQuickRedirect, true, "baeac460d23d510646d3ef7d42798e6e");
        } else {
            // Each call makes a fresh loader and a fresh click handler, bound to the Picasso and
            // Activity passed here.
            bannerView.setItems(list, PicassoBannerImageLoader.of(picasso), BannerClickHandler.of(activity));
        }
    }

    private static Bitmap loadBitmap(Picasso picasso, String str) {
        if (PatchProxy.isSupport(new Object[]{picasso, str}, null, changeQuickRedirect, true, "c2a125b08d3a5651d4224accbe818270", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{picasso, str}, null, changeQuickRedirect, true, "c2a125b08d3a5651d4224accbe818270");
        }
        // A null or empty string gives a null bitmap without starting any request.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Picasso's get() loads on the calling thread and blocks until done. An IOException is
            // printed and turned into null, so callers must accept a null bitmap.
            return picasso.load(ImageUrlUtils.getImageUrl(str)).get();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void openBannerLink(Activity activity, BannerInfo bannerInfo) {
        if (PatchProxy.isSupport(new Object[]{activity, bannerInfo}, null, changeQuickRedirect, true, "8473c0cbc6ec36f728541520e17c3f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bannerInfo}, null, changeQuickRedirect, true, "8473c0cbc6ec36f728541520e17c3f2e");
        } else {
            // The Activity is the context that IntentUtils.openUri uses for the banner's link URL.
            IntentUtils.openUri(activity, bannerInfo.getLinkUrl());
        }
    }

    /**
     * Public entry that PicassoBannerImageLoader uses to reach the private loader. onBannerClick
     * plays the same role for BannerClickHandler.
     */
    public static Bitmap fetchBitmap(Picasso picasso, String str) {
        return loadBitmap(picasso, str);
    }

    public static void onBannerClick(Activity activity, BannerInfo bannerInfo) {
        openBannerLink(activity, bannerInfo);
    }
}

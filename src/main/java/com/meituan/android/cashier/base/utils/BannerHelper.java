/*
 * Static helpers that connect a BannerView to Picasso image loading and to click handling.
 * showBanner hands the view a PicassoImageLoader and a BannerClickListener. Those objects call
 * back into loadBitmap and onBannerClick, which delegate to the private decodeBitmap and
 * openBannerUrl.
 */
package com.meituan.android.cashier.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.android.cashier.base.view.BannerView;
import com.meituan.android.cashier.model.bean.BannerEntry;
import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public final class BannerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void showBanner(List<BannerEntry> bannerEntries, BannerView<BannerEntry> bannerView, Picasso picasso, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{bannerEntries, bannerView, picasso, activity}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerEntries, bannerView, picasso, activity}, null, changeQuickRedirect, true, "");
            return;
        }
        // The loader and listener are built fresh on every call and passed to setItems along with
        // the entries.
        BannerView.BitmapLoader loader = PicassoImageLoader.create(picasso);
        BannerView.OnBannerClickListener onBannerClickListener = BannerClickListener.create(activity);
        bannerView.setItems(bannerEntries, loader, onBannerClickListener);
    }

    private static Bitmap decodeBitmap(Picasso picasso, String imageUrl) {
        if (PatchProxy.isSupport(new Object[]{picasso, imageUrl}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{picasso, imageUrl}, null, changeQuickRedirect, true, "");
        }
        // An empty or null URL yields null without touching Picasso.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Picasso's get() loads synchronously and may not be called on the main thread. The
            // URL is first rewritten by ImageUrlUtils.getImageUrl.
            bitmap = picasso.load(ImageUrlUtils.getImageUrl(imageUrl)).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static void openBannerUrl(Activity activity, BannerEntry entry) {
        if (PatchProxy.isSupport(new Object[]{activity, entry}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, entry}, null, changeQuickRedirect, true, "");
            return;
        }
        // Entries without a link URL do nothing when clicked; otherwise the link opens in
        // WebViewActivity.
        if (!TextUtils.isEmpty(entry.getLinkUrl())) {
            WebViewActivity.start(activity, entry.getLinkUrl());
        }
    }

    public static Bitmap loadBitmap(Picasso picasso, String imageUrl) {
        return decodeBitmap(picasso, imageUrl);
    }

    public static void onBannerClick(Activity activity, BannerEntry bannerEntry) {
        openBannerUrl(activity, bannerEntry);
    }
}

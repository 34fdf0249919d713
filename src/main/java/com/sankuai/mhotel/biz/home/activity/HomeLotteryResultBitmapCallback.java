/*
 * Bridges BitmapLoader's LotteryBitmapCallback to HomeLotteryResultActivity: each loaded bitmap
 * goes straight to setBackgroundBitmap on the activity given to the constructor.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.channelpromotion.BitmapLoader;

/**
 * 图片加载回调，设置背景图片
 */
public final class HomeLotteryResultBitmapCallback implements BitmapLoader.LotteryBitmapCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeLotteryResultActivity activity;

    public HomeLotteryResultBitmapCallback(HomeLotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap is passed on unchanged, so setBackgroundBitmap sees exactly what the loader
        // delivered, null included, unless a Robust patch takes the call.
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "026af1e471052e9f3e7d0ce0540c4c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "026af1e471052e9f3e7d0ce0540c4c53");
        } else {
            this.activity.setBackgroundBitmap(bitmap);
        }
    }
}

/*
 * Bitmap callback that forwards each loaded bitmap, unchanged, to setContainerBackground on the
 * result activity it was created for.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.channelpromotion.ChannelPromotionCallbacks;

public final class LotteryResultBitmapCallback implements ChannelPromotionCallbacks.BitmapCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeLotteryResultActivity resultActivity;

    public LotteryResultBitmapCallback(final HomeLotteryResultActivity resultActivity) {
        this.resultActivity = resultActivity;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // A claiming patch handles the bitmap in place of this body, and the activity receives
        // nothing from here.
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "026af1e471052e9f3e7d0ce0540c4c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "026af1e471052e9f3e7d0ce0540c4c53");
            return;
        }
        // No check is made here, so whatever the loader delivers reaches setContainerBackground.
        resultActivity.setContainerBackground(bitmap);
    }
}

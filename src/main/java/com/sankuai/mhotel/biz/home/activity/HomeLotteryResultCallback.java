/*
 * Receives a lottery result through LotteryResultCallback and hands it, with the ImageView and
 * HomeLotteryManager fixed at construction, to the static HomeLotteryResultActivity.loadWareImage.
 * No activity instance is held; only the target view and the manager are kept.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;
import com.sankuai.mhotel.egg.service.channelpromotion.LotteryResultCallback;

/**
 * 红包结果回调，设置结果图片
 */
public final class HomeLotteryResultCallback implements LotteryResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This view is the target of loadWareImage for every result this callback receives.
     */
    private final ImageView imageView;
    private final HomeLotteryManager promotionHandler;

    public HomeLotteryResultCallback(ImageView imageView, HomeLotteryManager promotionHandler) {
        this.imageView = imageView;
        this.promotionHandler = promotionHandler;
    }

    @Override
    public void onResult(final HomeLotteryResultModel result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af1405a99bc1c6e473054870764b1f3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af1405a99bc1c6e473054870764b1f3e");
        } else {
            // The call is static, so no activity reference is needed; the result is forwarded as
            // received, with no null check at this point.
            HomeLotteryResultActivity.loadWareImage(this.imageView, this.promotionHandler, result);
        }
    }
}

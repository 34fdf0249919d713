/*
 * Hands a finished poster bitmap to QQShare.shareWithPosterBitmap, using the listener and bean
 * captured when the callback was built. PosterShareHelper calls onBitmapReady once the image
 * exists, so the QQ share starts only after that callback fires.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterShareHelper;
import com.sankuai.android.share.interfaces.ShareListener;

/**
 * 类说明：图片就绪后转交给{@link QQShare#shareWithPosterBitmap(ShareListener, ShareBaseBean, Bitmap)}
 */
public final class QqPosterCallbackB implements PosterShareHelper.PosterBitmapCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three fields are final, so the callback always shares through the QQShare, listener
     * and bean it was given at construction.
     */
    private final QQShare qqShare;
    private final ShareListener listener;
    private final ShareBaseBean bean;

    public QqPosterCallbackB(QQShare qqShare, ShareListener listener, ShareBaseBean bean) {
        this.qqShare = qqShare;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it instead and
        // returns before the share call.
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "6c332b3c03f151df1170d1474cbaa2e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "6c332b3c03f151df1170d1474cbaa2e2");
            return;
        }
        qqShare.shareWithPosterBitmap(listener, bean, bitmap);
    }
}

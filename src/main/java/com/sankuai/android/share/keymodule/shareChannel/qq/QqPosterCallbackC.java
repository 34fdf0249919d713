/*
 * Hands a ready bitmap to QQShare.shareWithBitmap with the listener and bean captured at
 * construction. It differs from QqPosterCallbackB only in which QQShare method receives the image,
 * so callers choose the QQ path by choosing the callback class.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterShareHelper;
import com.sankuai.android.share.interfaces.ShareListener;

/**
 * 类说明：图片就绪后转交给{@link QQShare#shareWithBitmap(ShareListener, ShareBaseBean, Bitmap)}
 */
public final class QqPosterCallbackC implements PosterShareHelper.PosterBitmapCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final QQShare qqShare;
    private final ShareListener listener;
    private final ShareBaseBean bean;

    public QqPosterCallbackC(QQShare qqShare, ShareListener listener, ShareBaseBean bean) {
        this.qqShare = qqShare;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // If PatchProxy reports a patch registered in changeQuickRedirect, the patch handles the
        // bitmap and shareWithBitmap is skipped.
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "ec16837b8789ada2ced0891e7f9366d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "ec16837b8789ada2ced0891e7f9366d6");
            return;
        }
        qqShare.shareWithBitmap(listener, bean, bitmap);
    }
}

/*
 * Drives a poster share in two phases. sharePoster validates the bean, copies the poster image
 * string into the image URL field and starts SharePosterUtil.generatePoster with a
 * PosterShareAction. When that action's onComplete fires, it calls buildPosterImage, which
 * delivers the captured poster to a PosterBitmapCallback. isPosterShareable is a separate yes/no
 * check that combines the same image-string test with the bean's enabled and hidden flags.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.util.AsyncUtils;

/**
 * Entry for the poster sharing flow: checks the poster data, renders it
 * with PosterRenderer and captures the result as a bitmap.
 */
public class PosterShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the captured poster bitmap; it is called synchronously at the end of
     * buildPosterImage, on whatever thread runs that method.
     */
    public interface PosterBitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public static void sharePoster(Context context, ShareBaseBean shareBaseBean,
                                   ShareTypes.ShareType shareCallback,
                                   PosterBitmapCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, shareCallback, callback}, null, changeQuickRedirect, true, "ab4c9fac4184c68a72713480970be5f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, shareCallback, callback}, null, changeQuickRedirect, true, "ab4c9fac4184c68a72713480970be5f3");
            return;
        }
        // A missing context or callback ends the flow silently, so the caller gets no callback at
        // all rather than a null bitmap.
        if (context == null || callback == null) {
            return;
        }
        PosterConfig posterConfig = shareBaseBean.getPosterConfig();
        // A null config or empty poster image string also aborts. Any bean for which
        // isPosterShareable returns true passes this test, since that method applies the same
        // condition and more.
        if (posterConfig == null || TextUtils.isEmpty(posterConfig.getPosterImageString())) {
            return;
        }
        // The image string is written into the URL field of the same config object that
        // PosterShareAction later passes to buildPosterImage.
        posterConfig.setPosterImageUrl(posterConfig.getPosterImageString());
        SharePosterUtil.generatePoster(context, shareBaseBean,
                new PosterShareAction(context, posterConfig, shareCallback, shareBaseBean, callback));
    }

    public static final void buildPosterImage(Context context, PosterConfig posterConfig,
                                              ShareTypes.ShareType shareCallback,
                                              ShareBaseBean shareInfoBaseBean,
                                              PosterBitmapCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, posterConfig, shareCallback, shareInfoBaseBean, callback}, null, changeQuickRedirect, true, "a3346e61bd145e156a985ebe67b025e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, posterConfig, shareCallback, shareInfoBaseBean, callback}, null, changeQuickRedirect, true, "a3346e61bd145e156a985ebe67b025e2");
            return;
        }
        // The steps run in order: create the views, set the poster bitmap, bind the config and
        // share info, then capture, so the bitmap reflects everything that was bound.
        PosterRenderer poster = new PosterRenderer();
        poster.initViews(context, posterConfig);
        poster.setPosterBitmap(posterConfig.getPosterBitmap(), posterConfig);
        poster.bindConfig(posterConfig, true, AsyncUtils.buildShareInfo(context, shareCallback, shareInfoBaseBean));
        // Whatever captureViewToBitmap returns for the root view is passed to the callback
        // unchanged.
        Bitmap bitmap = ShareImageUtils.captureViewToBitmap(poster.getRootView());
        callback.onBitmapReady(bitmap);
    }

    public static boolean isPosterShareable(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, true, "0a29f80313bd7a4b839f4296e6e95de2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, true, "0a29f80313bd7a4b839f4296e6e95de2");
        }
        // Null beans, beans whose poster is not enabled, and beans marked hidden are rejected
        // before the config is read. Example: enabled=true, hidden=false and an image string "x"
        // give true; the same bean with hidden=true gives false.
        if (shareBaseBean == null || !shareBaseBean.isPosterEnabled() || shareBaseBean.isPosterHidden()) {
            return false;
        }
        PosterConfig posterConfig = shareBaseBean.getPosterConfig();
        return posterConfig != null && !TextUtils.isEmpty(posterConfig.getPosterImageString());
    }
}

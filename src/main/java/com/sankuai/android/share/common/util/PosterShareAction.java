/*
 * Carries the inputs of a poster share across the asynchronous SharePosterUtil.generatePoster
 * step. It holds the context, poster config, share type, bean and bitmap callback. When
 * generatePoster reports completion through onComplete, it hands all five unchanged to
 * PosterShareHelper.buildPosterImage.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes;

/**
 * PosterShareHelper.sharePoster creates it. The fields are final, so the values captured when the
 * share starts are the ones used when the poster is finally built.
 */
public final class PosterShareAction implements SharePosterUtil.PosterCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final PosterConfig config;
    private final PosterShareHelper.PosterBitmapCallback posterCallback;
    private final ShareBaseBean bean;
    private final ShareTypes.ShareType shareCallback;

    public PosterShareAction(Context context, PosterConfig posterConfig, ShareTypes.ShareType shareCallback,
                             ShareBaseBean bean, PosterShareHelper.PosterBitmapCallback posterCallback) {
        this.context = context;
        this.config = posterConfig;
        this.shareCallback = shareCallback;
        this.bean = bean;
        this.posterCallback = posterCallback;
    }

    @Override // com.sankuai.android.share.common.util.SharePosterUtil.PosterCallback
    public void onComplete() {
        // If a patch is registered in changeQuickRedirect, the call goes to
        // PatchProxy.accessDispatch and the normal body is skipped; the same guard opens most
        // methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94157556b0ef8fb060c92b6234fc18ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94157556b0ef8fb060c92b6234fc18ff");
            return;
        }
        // This runs only after generatePoster calls back, which is what puts the bitmap build
        // after poster generation.
        PosterShareHelper.buildPosterImage(context, config, shareCallback, bean, posterCallback);
    }
}

/*
 * Connects poster generation in SharePosterUtil back to PosterShare. It holds the rendering config
 * and share request built before generation starts. When generation completes, it calls
 * saveGeneratedPoster so the poster is drawn into a bitmap, saved to the album and its outcome
 * reported.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.SharePosterUtil;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

public final class PosterSaveCallback implements SharePosterUtil.PosterCallback {
    private final PosterShare posterShare;
    private final Context context;
    private final PosterConfig config;
    private final ShareBaseBean bean;
    private final ShareTypes.ShareType listener;
    private final Activity activity;
    private final ShareListener shareCallback;

    public PosterSaveCallback(PosterShare posterShare, Context context, PosterConfig config,
                       ShareBaseBean bean, ShareTypes.ShareType listener,
                       Activity activity, ShareListener shareCallback) {
        this.posterShare = posterShare;
        this.context = context;
        this.config = config;
        this.bean = bean;
        this.listener = listener;
        this.activity = activity;
        this.shareCallback = shareCallback;
    }

    @Override
    public void onComplete() {
        // The argument order differs from the constructor's: activity follows the ShareType and
        // the ShareListener comes last, matching saveGeneratedPoster's parameter list.
        posterShare.saveGeneratedPoster(context, config, bean, listener, activity, shareCallback);
    }
}

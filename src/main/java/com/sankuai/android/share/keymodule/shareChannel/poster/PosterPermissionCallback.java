/*
 * Adapts the privacy library's asynchronous permission result to the poster share channel. It
 * keeps the share request captured when permission was requested. On a result, it hands the
 * permission string and result code, together with that request, back to
 * PosterShare.handlePermissionResult, which decides whether to save at once or show the permission
 * dialog.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

public final class PosterPermissionCallback implements AsyncPermissionResultCallback {
    private final PosterShare posterShare;
    private final ShareBaseBean bean;
    private final Context context;
    private final ShareTypes.ShareType listener;
    private final ShareListener shareCallback;
    private final Activity activity;

    public PosterPermissionCallback(PosterShare posterShare, ShareBaseBean bean,
                             Context context, ShareTypes.ShareType listener,
                             ShareListener shareCallback, Activity activity) {
        this.posterShare = posterShare;
        this.bean = bean;
        this.context = context;
        this.listener = listener;
        this.shareCallback = shareCallback;
        this.activity = activity;
    }

    @Override
    public void onResult(String s, int i) {
        // The result code i is passed through unchanged; PosterShare treats any value above zero
        // as granted.
        posterShare.handlePermissionResult(bean, context, listener, shareCallback, activity, s, i);
    }
}

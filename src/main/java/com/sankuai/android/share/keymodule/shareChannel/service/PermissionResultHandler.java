/*
 * Turns the asynchronous answer of the privacy permission guard into a call back into
 * ScreenshotDownloadService. share builds one per request from the bean, context, platform,
 * listener and activity it has already checked, and passes it to requestPermission. onResult
 * forwards those captured values, plus the permission name and result code, to
 * checkPermissionAndDownload, which chooses between downloading and showing the explanation
 * dialog.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

public final class PermissionResultHandler implements AsyncPermissionResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Activity activity;
    private final ShareListener callback;
    private final Context context;
    private final ShareBaseBean bean;
    private final ScreenshotDownloadService channel;
    private final ShareTypes.ShareType platform;

    public PermissionResultHandler(ScreenshotDownloadService screenshotDownloadService, ShareBaseBean shareBaseBean, Context context, ShareTypes.ShareType shareType, ShareListener shareListener, Activity activity) {
        this.channel = screenshotDownloadService;
        this.bean = shareBaseBean;
        this.context = context;
        this.platform = shareType;
        this.callback = shareListener;
        this.activity = activity;
    }

    @Override // com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback
    public void onResult(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17a8b0c66e960a9240fb7dd9c4abd446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17a8b0c66e960a9240fb7dd9c4abd446");
        } else {
            // The result code is passed through unchanged, and checkPermissionAndDownload treats
            // any value above zero as granted: 1 starts the download, while 0 or a negative code
            // opens the dialog.
            this.channel.checkPermissionAndDownload(this.bean, this.context, this.platform, this.callback, this.activity, str, i);
        }
    }
}

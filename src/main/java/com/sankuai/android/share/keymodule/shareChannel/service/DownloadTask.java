/*
 * Wraps one screenshot-download request as a Runnable so it can run on a worker thread.
 * ScreenshotDownloadService.downloadImage submits it to its cached pool once the image URL is
 * non-empty. run then hands the captured context, bean, platform and listener back to the
 * service's saveImage, which does the blocking save.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

public final class DownloadTask implements Runnable {
    /**
     * When this holds a redirect that PatchProxy.isSupport accepts, run goes to
     * PatchProxy.accessDispatch and saveImage is not reached.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ShareListener callback;
    private final ShareBaseBean bean;
    private final ShareTypes.ShareType platform;
    private final ScreenshotDownloadService channel;

    public DownloadTask(ScreenshotDownloadService screenshotDownloadService, Context context, ShareBaseBean shareBaseBean, ShareTypes.ShareType shareType, ShareListener shareListener) {
        this.channel = screenshotDownloadService;
        this.context = context;
        this.bean = shareBaseBean;
        this.platform = shareType;
        this.callback = shareListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09066c15f08e1a58be3545a5ccb1ec33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09066c15f08e1a58be3545a5ccb1ec33");
        } else {
            this.channel.saveImage(this.context, this.bean, this.platform, this.callback);
        }
    }
}

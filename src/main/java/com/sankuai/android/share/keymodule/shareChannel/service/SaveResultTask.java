/*
 * Moves the outcome of a finished album save from the download worker thread to the service's
 * MainThreadExecutor. saveImage creates it with the boolean returned by
 * ShareImageUtils.saveFileToAlbum and the original request values. run passes them to
 * onSaveResult, which updates the listener, the monitor, the toast and the statistics.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;

public final class SaveResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ShareListener callback;
    private final Context context;
    /**
     * The result of the save attempt, fixed at construction: true sends onSaveResult down the
     * success path, and false sends it down the ErrorFailedSavePoster failure path.
     */
    private final boolean hasLocalFile;
    private final ShareBaseBean bean;
    private final ScreenshotDownloadService channel;
    private final ShareTypes.ShareType platform;

    public SaveResultTask(ScreenshotDownloadService screenshotDownloadService, boolean z, ShareTypes.ShareType shareType, ShareListener shareListener, Context context, ShareBaseBean shareBaseBean) {
        this.channel = screenshotDownloadService;
        this.hasLocalFile = z;
        this.platform = shareType;
        this.callback = shareListener;
        this.context = context;
        this.bean = shareBaseBean;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "813a3d627cad05efa547deb3b878c4bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "813a3d627cad05efa547deb3b878c4bc");
        } else {
            this.channel.onSaveResult(this.hasLocalFile, this.platform, this.callback, this.context, this.bean);
        }
    }
}

/*
 * Defers the end-of-share handling for one request as a ShareCallbacks.ShareTask. It holds the
 * context, platform, bean and listener given to its constructor, and run passes them in that order
 * to ShareFinishHelper.onShareFinish.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.util.ShareCallbacks;

public final class ShareFinishCallback implements ShareCallbacks.ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All four fields are final and set only in the constructor, so each instance always replays
     * exactly the request it was built for, however late run is called.
     */
    private final ShareListener callback;
    private final Context context;
    private final ShareBaseBean bean;
    private final ShareTypes.ShareType platform;

    public ShareFinishCallback(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
        this.context = context;
        this.platform = shareType;
        this.bean = shareBaseBean;
        this.callback = shareListener;
    }

    @Override // com.sankuai.android.share.util.ShareCallbacks.ShareTask
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the service's methods, a redirect accepted by PatchProxy.isSupport sends run to
        // accessDispatch, and onShareFinish is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "133c2e5280fea62e332e62e69b720cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "133c2e5280fea62e332e62e69b720cde");
        } else {
            ShareFinishHelper.onShareFinish(this.context, this.platform, this.bean, this.callback);
        }
    }
}

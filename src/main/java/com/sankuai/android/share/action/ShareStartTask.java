/*
 * Wraps a share bean and its handler so the share can run later as a task. execute passes the
 * stored bean to the handler, unless a hot patch registered on changeQuickRedirect takes over the
 * call. Both references are fixed at construction and are not null-checked here.
 */
package com.sankuai.android.share.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareCallbacks;

public final class ShareStartTask implements ShareCallbacks.ShareTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShareBaseBean shareBean;

    private final ShareBeanHandler handler;

    public ShareStartTask(ShareBeanHandler shareBeanHandler, ShareBaseBean shareBean) {
        this.handler = shareBeanHandler;
        this.shareBean = shareBean;
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A hot patch, when present, replaces this method's body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "816adf7ca209af9adae7750084eb283d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "816adf7ca209af9adae7750084eb283d");
        } else {
            // The handler gets exactly the bean given to the constructor; a null handler would
            // throw NullPointerException here.
            this.handler.handle(this.shareBean);
        }
    }
}

/*
 * Handles the report channel by signalling success at once, without opening anything. share calls
 * SharePresenter, ShareBgHelper and the log in sequence on every call unless a patch intercepts
 * it.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.android.share.util.ShareLog;

/**
 * 举报通道
 */
public class ReportShareChannel extends BaseShareChannel {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void share(Context appContext, ShareTypes.ShareType shareType, ShareBaseBean bean, ShareListener listener) {

        // When PatchProxy finds a patch registered in changeQuickRedirect, the patch runs instead
        // and none of the success calls below happen.
        if (PatchProxy.isSupport(new Object[]{appContext, shareType, bean, listener}, this, changeQuickRedirect, false, "026c6adc9be6bf6d9fb6b5b1d6265179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext, shareType, bean, listener}, this, changeQuickRedirect, false, "026c6adc9be6bf6d9fb6b5b1d6265179");
            return;
        }

        // The listener is always told REPORT, whatever shareType is passed in, while
        // ShareBgHelper.handleShareSuccess receives the caller's shareType and bean unchanged.
        SharePresenter.onShareSuccess(ShareTypes.ShareType.REPORT, listener);
        ShareBgHelper.handleShareSuccess(appContext, shareType, bean);
        ShareLog.log("Report share success callback.");
    }

}

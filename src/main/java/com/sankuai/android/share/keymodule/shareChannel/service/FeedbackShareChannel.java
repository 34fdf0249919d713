/*
 * Opens an in-app survey feedback web page instead of sharing content, then reports it as a
 * successful FEEDBACK share. share builds an ishopapp deep link whose url parameter carries the
 * survey address tagged with the bean's page cid. startFeedback launches that link and fires the
 * success calls, and share catches any exception, so a failure leaves the listener without a
 * callback.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.android.share.util.ShareLog;
import com.sankuai.common.utils.IntentUtil;

/**
 * 反馈通道：打开问卷反馈页面
 */
public class FeedbackShareChannel extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void share(Context appContext, ShareTypes.ShareType shareType, ShareBaseBean bean, ShareListener listener) {

        if (PatchProxy.isSupport(new Object[]{appContext, shareType, bean, listener}, this, changeQuickRedirect, false, "a3ab1b90b06bfda584a2c06ac76b99df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext, shareType, bean, listener}, this, changeQuickRedirect, false, "a3ab1b90b06bfda584a2c06ac76b99df");
            return;
        }

        try {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("ishopapp")
                    .authority("www.shopapp.example")
                    .path("/web")
                    .appendQueryParameter("notitlebar", "1");

            // The cid from AsyncUtils.getPageCid is appended to the survey address by plain
            // concatenation. appendQueryParameter then encodes the whole survey address as a
            // single value of the outer link.
            builder.appendQueryParameter("url", "https://i.shopapp.example/mttouch/page/surveyFeedback?pageVersion=v2&surveyEntry=capture&localId=&pageCid="
                    + AsyncUtils.getPageCid(bean));

            startFeedback(appContext, shareType, bean, listener, builder.build());

        } catch (Exception e) {
            // 打开失败时忽略
        }

    }

    private void startFeedback(Context appContext, ShareTypes.ShareType shareType, ShareBaseBean bean, ShareListener listener, Uri uri) {

        if (PatchProxy.isSupport(new Object[]{appContext, shareType, bean, listener, uri}, this, changeQuickRedirect, false, "df18f978e660d1155c698eab197773b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext, shareType, bean, listener, uri}, this, changeQuickRedirect, false, "df18f978e660d1155c698eab197773b3");
            return;
        }

        Intent intent = IntentUtil.createIntent(uri);
        // Setting the package to this app's own keeps the deep link from resolving to another
        // app's activity.
        intent.setPackage(appContext.getPackageName());
        appContext.startActivity(intent);
        // This runs only after startActivity returns, because an exception there jumps to share's
        // catch and skips both success calls. The listener always receives FEEDBACK, while
        // ShareBgHelper receives the caller's shareType.
        SharePresenter.onShareSuccess(ShareTypes.ShareType.FEEDBACK, listener);
        ShareBgHelper.handleShareSuccess(appContext, shareType, bean);
        ShareLog.log("share success, uri = " + uri);
    }

}

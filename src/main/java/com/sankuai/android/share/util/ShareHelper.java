/*
 * Routes a share to a channel handler and checks in the background whether a shared link is
 * blocked by WeChat. checkWechatWebpage starts a worker thread that, only for a WXWebpageObject
 * and when ShareCommonUtil.isWechatCheckEnabled() is true, calls shareWithBean, which runs
 * checkRedirectedUrl. That check asks a WeChat redirect endpoint about the link without following
 * redirects, and reports a monitor event when the answer points elsewhere.
 * shareWithPasswordChannel prepares ShareEnvironment, then passes dispatchShare a
 * PasswordShareHandler that wraps the caller's callback. Every method except shareWithBean first
 * asks PatchProxy.isSupport and, when it returns true, hands its arguments to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ShareEnvironment;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareCommonUtil;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareChannelType;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareHandler;
import com.sankuai.android.share.keymodule.shareChannel.service.ServiceShareHandler;
import com.sankuai.meituan.skyeye.library.core.MonitorReporter;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 分享等功能辅助类
 */
public class ShareHelper {
    public static boolean wechatCheckEnabled;
    /**
     * Read by each static PatchProxy guard in this class; the anonymous Runnable declares its own
     * field of the same name, and its guard reads that field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检测分享链接是否被微信封禁
     */
    public static void shareWithBean(Context context, final ShareBaseBean bean) {
        // The blocking network request in checkRedirectedUrl runs on the calling thread;
        // checkWechatWebpage provides a worker thread for it.
        checkRedirectedUrl(context, bean);
    }

    /**
     * 口令模块
     */
    public static void shareWithPasswordChannel(Activity activity, ShareChannelType.ShareChannel shareChannel, ShareBaseBean bean, ShareCallback callback) {
        Object[] objArr = {activity, shareChannel, bean, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b41df5e43adac871babfcce6c947458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b41df5e43adac871babfcce6c947458");
            return;
        }
        ShareEnvironment.prepare();
        // The caller's callback is reached only through the PasswordShareHandler, which
        // dispatchShare receives as its ShareCallback.
        dispatchShare(activity, shareChannel, bean, new PasswordShareHandler(activity, callback));
    }

    /**
     * Outside the patch path the result is always null, so callers cannot rely on getting a
     * channel type back.
     */
    public static ShareChannelType dispatchShare(Context context, ShareChannelType.ShareChannel shareChannel, ShareBaseBean bean, ShareCallback shareCallback) {
        Object[] objArr = {context, shareChannel, bean, shareCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b7fcde21cb99f4d7b13620a64e45a12d", 4611686018427387904L)) {
            return (ShareChannelType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b7fcde21cb99f4d7b13620a64e45a12d");
        } else if (shareChannel == ShareChannelType.ShareChannel.SINA_WEIBO) {
            // Weibo shares end here with an immediate notifyResult carrying a null third argument,
            // and never reach ServiceShareHandler.
            SharePresenter.notifyResult(shareChannel, shareCallback, null);
            return null;
        } else {
            ServiceShareHandler.share(context, shareChannel, bean, shareCallback);
            return null;
        }
    }

    public static void checkWechatWebpage(final Context context, final WXMediaMessage.IMediaObject iMediaObject, final ShareBaseBean bean) {
        Object[] objArr = {context, iMediaObject, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c3a69a05c29a204e1c8afdf0fd28b3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c3a69a05c29a204e1c8afdf0fd28b3c");
        } else {
            // The thread starts at once and this method returns before the check finishes; no
            // result is passed back to the caller.
            Jarvis.newThread("share-check-wechat-thread", new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e801b16a874e1d486f6d60dc98a9119", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e801b16a874e1d486f6d60dc98a9119");
                    } else if ((iMediaObject instanceof WXWebpageObject) && ShareCommonUtil.isWechatCheckEnabled()) {
                        ShareHelper.shareWithBean(context, bean);
                    }
                }
            }).start();
        }
    }

    /**
     * 检测链接是否被微信封禁，被封时推送skyeye预警
     */
    private static void checkRedirectedUrl(Context context, ShareBaseBean bean) {
        Object[] objArr = {context, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fb6ea8c31f1a865e04feabbbed03e39c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fb6ea8c31f1a865e04feabbbed03e39c");
            return;
        }
        // A null bean becomes an empty URL, which the isEmpty test rejects, so no request is made.
        String shareUrl = bean != null ? bean.getUrl() : "";
        if (!TextUtils.isEmpty(shareUrl)) {
            HttpURLConnection httpURLConnection = null;
            try {
                // Uri.encode keeps the link's own reserved characters inside the url parameter;
                // for example "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
                httpURLConnection = (HttpURLConnection) HurlConnectionWrapper.wrap(new URL("https://mp.weixinbridge.com/mp/wapredirect?url=" + Uri.encode(shareUrl)).openConnection());
                // With redirects not followed, the 302 status and its location header can be read
                // directly instead of being replaced by the target's response.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                // A link counts as blocked only on a 302 whose location differs from the share
                // URL; a 200, or a 302 back to the same URL, reports nothing.
                if (httpURLConnection.getResponseCode() == 302 && !TextUtils.equals(httpURLConnection.getHeaderField("location"), shareUrl)) {
                    HashMap hashMap = new HashMap();
                    Uri uri = Uri.parse(shareUrl);
                    String host = uri != null ? uri.getHost() + uri.getPath() : "";
                    hashMap.put("url", shareUrl);
                    hashMap.put("address", host);
                    hashMap.put("bu_name", PermissionSettings.getBuName(context, bean));
                    hashMap.put("cid", PermissionSettings.getCid(bean));
                    MonitorReporter.getInstance().report("biz_share", "share_wechat_org_perception", "share_wechat_org_perception_banned", "分享链接被微信封禁", hashMap);
                }
            } catch (Exception unused) {
            } finally {
                // Runs on both the success and failure paths; the connection stays null when
                // wrapping or opening it threw, so there is nothing to close.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
    }
}

package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.util.AppInstallUtils;
import com.sankuai.android.share.util.ShareLog;

/**
 * 按渠道分享：复制链接、复制口令写剪贴板；微信、QQ 交给已安装的客户端；其他渠道交给系统分享面板。
 * 结果经 SharePresenter 交给回调。
 */
public class ShareChannelService {

    public static void share(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener) {
        if (context == null || shareType == null || shareBaseBean == null) {
            SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.FAILED);
            return;
        }
        String text = buildText(shareBaseBean);
        switch (shareType) {
            case COPY:
            case PASSWORD:
                copy(context, shareType == ShareTypes.ShareType.COPY ? shareBaseBean.getUrl() : text);
                SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.COMPLETE);
                return;
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
                sendTo(context, shareType, shareBaseBean, text, AppInstallUtils.isWeChatInstalled(context) ? "com.tencent.mm" : null, shareListener);
                return;
            case QQ:
            case QZONE:
                sendTo(context, shareType, shareBaseBean, text, AppInstallUtils.isQQInstalled(context) ? "com.tencent.mobileqq" : null, shareListener);
                return;
            default:
                sendTo(context, shareType, shareBaseBean, text, "", shareListener);
        }
    }

    private static String buildText(ShareBaseBean bean) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            sb.append(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getContent())) {
            sb.append(sb.length() > 0 ? "\n" : "").append(bean.getContent());
        }
        if (!TextUtils.isEmpty(bean.getUrl())) {
            sb.append(sb.length() > 0 ? "\n" : "").append(bean.getUrl());
        }
        return sb.toString();
    }

    private static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share", text == null ? "" : text));
        }
    }

    /**
     * packageName 为 null 表示该渠道的客户端没装，分享失败；为 "" 时由用户在系统面板里选
     */
    private static void sendTo(Context context, ShareTypes.ShareType shareType, ShareBaseBean bean, String text, String packageName, ShareListener shareListener) {
        if (packageName == null) {
            SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.FAILED);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        String imagePath = bean.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            // 本地图片先登记进系统图库，拿到能交给其他应用的 content uri
            String uri = null;
            try {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, bean.getTitle(), null);
            } catch (Exception e) {
                ShareLog.log("分享图片登记失败：" + e.getMessage());
            }
            if (uri == null) {
                SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.FAILED);
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        Intent target = TextUtils.isEmpty(packageName) ? Intent.createChooser(intent, bean.getTitle()) : intent.setPackage(packageName);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(target);
            SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.COMPLETE);
        } catch (Exception e) {
            ShareLog.log("分享失败：" + e.getMessage());
            SharePresenter.notifyShareResult(shareType, shareListener, ShareListener.ShareStatus.FAILED);
        }
    }
}

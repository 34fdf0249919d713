/*
 * Turns a share request into an Android share action. dispatchByType routes on param.type to one
 * of several paths. Most paths first build a ShareBaseBean from MTShareParam. They then either
 * dispatch it through ShareUtils or ShareBeanHandler with a ShareResultListener, or launch a share
 * screen by intent after registering an MsiShareListener under this instance's hash code. The
 * imageFromLocal field is state shared within one share: it is cleared at dispatch, set by
 * shareImage for local files, and read by the bean builders. Several paths also rewrite fields of
 * the param in place (appId, imageUrl, url, localImage, shareTemplate) before building beans, so
 * the order of these steps matters.
 */
package com.meituan.msi.addapter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.URLUtil;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.util.GrayscaleManager;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.action.ShareBeanHandler;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.SelectShareData;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.EnvFilter;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.List;

/**
 * One instance serves both API entries. Its hashCode, as a string, is used both as the listener
 * registry key and as the intent's listenercode extra, so the two always carry the same value.
 */
public class IMTShare implements IShare, IUpdateShareInfo {

    /**
     * Read by every bean builder of this instance. shareImage sets it to true, and dispatchByType
     * sets it back to false at the start of each share.
     */
    public boolean imageFromLocal = false;

    /**
     * Static, so it is shared across all instances. registerListener overwrites it with the
     * identity hash of the most recent callback it was given.
     */
    public static int listenerHash;

    /**
     * Maps a channel name to a bit value that shareMultiChannel ORs into one mask. Empty, null and
     * unknown names give -1, which the caller skips. "WXFriend" has no case here, although
     * channelToShareType accepts it, so it adds nothing to a multi-channel mask.
     */
    private int channelToFlag(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return -1;
        }

        switch (channel) {
            case "WXSceneSession":
                return 128;
            case "WXTimeline":
                return 256;
            case "QQZone":
                return 2;
            case "QQ":
                return 512;
            case "More":
                return 1024;
            case "Copy":
                return 2048;
            default:
                return -1;
        }
    }


    /**
     * Maps a channel name to the share library's type; "WXSceneSession" and "WXFriend" both give
     * the friend type. A null result means an empty or unknown name, and each caller picks its own
     * fallback for it: the system dialog, the text-only screen or an error.
     */
    private ShareTypes.ShareType channelToShareType(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }

        switch (channel) {
            case "WXSceneSession":
            case "WXFriend":
                return ShareTypes.ShareType.WEIXIN_FRIEDN;
            case "WXTimeline":
                return ShareTypes.ShareType.WEIXIN_CIRCLE;
            case "QQZone":
                return ShareTypes.ShareType.QZONE;
            case "QQ":
                return ShareTypes.ShareType.QQ;
            case "More":
                return ShareTypes.ShareType.MORE_SHARE;
            case "Copy":
                return ShareTypes.ShareType.COPY;
            default:
                return null;
        }
    }

    /**
     * Copies the common param fields into a new bean. imageFromLocal is read here, so shareImage
     * has to set it before calling. isImage marks the bean as an image share, and extra parameters
     * travel as the string their toString gives.
     */
    private ShareBaseBean buildShareBean(MTShareParam param, boolean isImage) {
        ShareBaseBean shareBase = new ShareBaseBean(param.title, param.content, param.url);
        shareBase.setCid(param.cid);
        shareBase.setImageUrl(param.imageUrl);
        shareBase.setWxTimelineTitle(param.wxTimeLineTitle);
        shareBase.setImageFromLocal(imageFromLocal);
        shareBase.setImageShare(isImage);
        shareBase.setBtnText(param.btnText);
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBase.setExtraParameters(param.extraParameters.toString());
        }

        return shareBase;
    }

    /**
     * type must be non-null; every caller reaches this only after checking channelToShareType's
     * result for null.
     */
    private boolean isQqOrQzone(ShareTypes.ShareType type) {
        return type.equals(ShareTypes.ShareType.QQ) || type.equals(ShareTypes.ShareType.QZONE);
    }

    /**
     * ORs the flags of every recognized channel into one mask and passes it to the share screen as
     * a one-element array. For example, ["WXSceneSession", "QQ", "Bogus"] gives 128 | 512 = 640.
     * If no name is recognized the mask stays 0.
     */
    private void shareMultiChannel(ApiContext request, ShareBaseBean shareBase, List<String> channels, ApiCallback2 callback) {
        int shareTo = 0;
        for (String channel : channels) {
            int type = channelToFlag(channel);
            if (type != -1) {
                shareTo |= type;
            }
        }

        shareBase.setShareTo(new int[]{shareTo});
        Intent realIntent = buildShareIntent(shareBase);
        // The listener is registered before the activity starts, so it is already in place when
        // results come back.
        registerListener(String.valueOf(this.hashCode()), callback, request);
        request.startActivityForResult(realIntent, 0x61);
    }

    /**
     * Resolves the share screen through a deep-link URI and pins the package to the host app, so
     * the intent resolves only inside it. The bean goes under extra_share_data.
     */
    private Intent buildShareIntent(ShareBaseBean shareBase) {

        Intent realIntent = AsyncUtils.buildIntent(Uri.parse("ishareapp://www.shareapp.example/shareActivity"));
        realIntent.putExtra("extra_share_data", shareBase);
        realIntent.putExtra("listenercode", String.valueOf(this.hashCode()));
        realIntent.setPackage(MsiApp.getContext().getPackageName());
        return realIntent;
    }

    /**
     * Public share entry. It wraps the context, runs dispatchByType and adapts the result: only an
     * MTShareResponse is passed on as data, and any other success is reported with null.
     */
    @MsiApiDefaultImpl
    @Override
    public void share(@NonNull MTShareParam param, @NonNull IMsiContext msiContext) {

        // The cast requires msiContext to be an ApiContext at runtime; any other implementation
        // throws here.
        ApiContext request = new ApiContext((ApiContext) msiContext);
        dispatchByType(request, param, new ApiCallback2() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof MTShareResponse)
                    msiContext.onSuccess(object);
                else msiContext.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                msiContext.onError(errorCode, errorMsg);
            }


        });
    }

    /**
     * Routes on param.type. The handled values are 0 to 3 and 5 to 9; any other value, such as 4,
     * returns without reporting success or error.
     */
    public void dispatchByType(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        // Cleared first so a local-image flag set by an earlier image share on this instance does
        // not leak into this one.
        imageFromLocal = false;
        if (param.type == 0) {
            shareDefault(request, param, callback);
        } else if (param.type == 1) {
            // Type 1 requires a path; an empty one is rejected before any image work starts.
            if (TextUtils.isEmpty(param.path)) {
                request.onError(500, "not support", ApiError.businessError(20029));
                return;
            }
            shareLocalImage(request, param, callback);
        } else if (param.type == 2) {
            shareImage(request, param, callback);
        } else if (param.type == 3) {
            shareWebLink(request, param, callback);
        } else if (param.type == 5) {
            shareGeneric(request, param, callback);
        } else if (param.type == 6) {
            shareViaDialog(request, param, callback);
        } else if (param.type == 7) {
            sharePoster(request, param, callback);
        } else if (param.type == 8) {
            shareCopy(request, param, callback);
        } else if (param.type == 9) {
            shareMiniProgram(request, param, callback);
        }
    }

    /**
     * Type 0. More than one listed channel goes to the multi-channel screen and exactly one goes
     * to shareToChannel. With no list, or an empty one, the single channel field decides between a
     * direct session share and the system dialog.
     */
    private void shareDefault(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        List<String> channels = param.channels;
        if (channels != null && channels.size() > 1) {
            ShareBaseBean shareBase = buildShareBean(param, false);
            shareMultiChannel(request, shareBase, channels, callback);
        } else if (channels != null && channels.size() == 1) {
            shareToChannel(request, param, callback, channels.get(0));
        } else if (TextUtils.equals(param.channel, "WXSceneSession")) {
            shareWeixinSession(request, param, callback);
        } else {
            shareViaSystemDialog(request, param, callback);
        }
    }

    /**
     * QQ and QQZone go through shareBeanToPlatform, which first checks that the QQ SDK can handle
     * them. Other known types dispatch straight through ShareUtils, and unknown names fall back to
     * the system dialog.
     */
    private void shareToChannel(ApiContext request, MTShareParam param, ApiCallback2 callback, String channel) {
        if (TextUtils.equals(channel, "WXSceneSession")) {
            shareWeixinSession(request, param, callback);
        } else {
            ShareTypes.ShareType type = channelToShareType(channel);
            if (type == null) {
                shareViaSystemDialog(request, param, callback);
            } else {
                ShareBaseBean share = buildShareBean(param, false);

                if (isQqOrQzone(type)) {
                    shareBeanToPlatform(request, param, share, callback, type);
                } else {
                    ShareUtils.dispatchShare(MsiApp.getContext(), type, share, new ShareResultListener(callback, param, request));
                }
            }
        }
    }

    /**
     * Type 2. It validates imageUrl, turns a local reference into a real file path, then routes by
     * channel: the multi-channel screen, the URL link screen when there is no channel, or a
     * per-channel handler.
     */
    private void shareImage(ApiContext request, MTShareParam param, ApiCallback2 callback) {

        if (TextUtils.isEmpty(param.imageUrl)) {
            request.onError(500, "url should not be null!", ApiError.businessError(20030));
            return;
        }
        // A non-network URL can only be resolved through the FileProvider, so a missing provider
        // fails here, before the resolution below would use it.
        if (!URLUtil.isNetworkUrl(param.imageUrl) && request.getFileProvider() == null) {
            request.onError(500, "failed to get FileProvider!", ApiError.businessError(20012));
            return;
        }

        // Non-network URLs, and any starting with the file separator, are resolved and flagged as
        // local. param.imageUrl is overwritten with the resolved path, and the flag reaches every
        // bean built later in this share.
        if (!URLUtil.isNetworkUrl(param.imageUrl) || param.imageUrl.startsWith(File.separator)) {
            String absPath = request.getFileProvider().getRealPath(param.imageUrl);
            imageFromLocal = true;
            param.imageUrl = absPath;
        }

        List<String> channels = param.channels;
        if (channels != null && channels.size() > 1) {
            ShareBaseBean shareBase = buildShareBean(param, true);
            shareMultiChannel(request, shareBase, channels, callback);
        } else {
            // With zero or one list entries, the list entry wins over the channel field. For
            // example, channels=["QQ"] with channel="WXTimeline" shares to QQ.
            String channel = (channels == null || channels.isEmpty()) ? param.channel : channels.get(0);

            if (TextUtils.isEmpty(channel)) {
                shareUrlLink(request, param, callback);
            } else {
                switch (channel) {
                    case "WXSceneSession":
                        shareToPlatform(request, param, callback, ShareTypes.ShareType.WEIXIN_FRIEDN);
                        break;
                    case "QQZone":
                        shareByQq(request, param, callback, ShareTypes.ShareType.QZONE);
                        break;
                    case "QQ":
                        shareByQq(request, param, callback, ShareTypes.ShareType.QQ);
                        break;
                    case "WXTimeline":
                        shareToPlatform(request, param, callback, ShareTypes.ShareType.WEIXIN_CIRCLE);
                        break;
                    default:
                        // Other names, such as "More", "Copy" or "WXFriend", go through the
                        // generic dispatcher as an image bean. An unknown name passes a null type
                        // on.
                        shareViaPlatform(request, param, callback, channelToShareType(channel));
                        break;
                }
            }
        }

    }

    private void shareViaPlatform(ApiContext request, MTShareParam param, ApiCallback2 callback, ShareTypes.ShareType type) {
        ShareBaseBean shareBase = buildShareBean(param, true);
        ShareUtils.dispatchShare(MsiApp.getContext(), type, shareBase, new ShareResultListener(callback, param, request));
    }

    /**
     * Type 3. Title and url are both required. A channel list goes to shareToChannels, a lone
     * channel goes to the password flow, and having neither is an error.
     */
    private void shareWebLink(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        if (TextUtils.isEmpty(param.title)) {
            request.onError(500, "param title must not be null!", ApiError.businessError(20031));
            return;
        } else if (TextUtils.isEmpty(param.url)) {
            request.onError(500, "param url must not be null!", ApiError.businessError(20030));
            return;
        }
        List<String> channels = param.channels;

        if (channels != null && !channels.isEmpty()) {
            shareToChannels(request, param, callback, channels);
        } else if (!TextUtils.isEmpty(param.channel)) {
            sharePassword(request, param, callback);
        } else {
            request.onError(500, "param channel must not be null!", ApiError.businessError(20031));
        }
    }

    /**
     * Works in two stages. First it asks the share library for a password-type share of title, url
     * and image. When that completes with a password, it either returns the password at once
     * (justGeneratePassword) or shares a second bean carrying the password through
     * shareWithFallback. Failures here go to request.onError directly rather than through
     * callback.
     */
    private void shareToChannels(ApiContext request, MTShareParam param, ApiCallback2 callback, List<String> channels) {
        ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, "", param.url, param.imageUrl);
        shareBaseBean.setBtnText(param.btnText);
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }
        ShareUtils.dispatchShare(MsiApp.getContext(), ShareTypes.ShareType.PASSWORD, shareBaseBean, new EnvFilter() {
            @Override
            public void onSelected(SelectShareData data) {
                // A null result, a status other than COMPLETE, or an empty password each end the
                // flow with error 20010.
                if (data != null && data.status == ShareListener.ShareStatus.COMPLETE) {
                    if (TextUtils.isEmpty(data.password)) {
                        request.onError(500, "password is empty!", ApiError.businessError(20010));
                        return;
                    }

                    MTShareResponse response = new MTShareResponse();
                    response.password = data.password;

                    if (param.justGeneratePassword) {
                        // shareTo is the index ShareAdapter derives from the share type the user
                        // chose; sdkData carries the library's extra data unchanged.
                        response.shareTo = ShareAdapter.getShareTypeIndex(data.shareType);
                        response.sdkData = data.shareExtData;
                        callback.onSuccess(response);
                        return;
                    }

                    // The password is the content, and url and image are left empty, so only the
                    // title and the password text reach the second share.
                    ShareBaseBean shareBaseBean = new ShareBaseBean(param.title, data.password, "", "");
                    if (param.extraParameters != null) {
                        shareBaseBean.setExtraParameters(param.extraParameters.toString());
                    }
                    shareWithFallback(request, param, callback, channels, shareBaseBean, response);

                } else {
                    request.onError(500, "create password failed!", ApiError.businessError(20010));
                }
            }
        });
    }

    /**
     * Wraps callback so the password is not lost. A null result becomes the prepared response, an
     * MTShareResponse result gets the password copied into it, and other results pass through
     * unchanged. Routing then follows the channel count; a null list, which is what the password
     * path passes, shares to the friend type.
     */
    private void shareWithFallback(ApiContext request, MTShareParam param, ApiCallback2 callback, List<String> channels, ShareBaseBean shareBaseBean, @NonNull MTShareResponse response) {
        ApiCallback2 wrapCallback = new ApiCallback2() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    callback.onSuccess(response);
                } else {
                    if (data instanceof MTShareResponse) {
                        ((MTShareResponse) data).password = response.password;
                    }
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }
        };

        if (channels != null && channels.size() > 1) {
            shareMultiChannel(request, shareBaseBean, channels, wrapCallback);
        } else if (channels != null && channels.size() == 1) {
            shareToNamedChannel(request, param, wrapCallback, channels.get(0), shareBaseBean);
        } else {
            shareToWeixinFriend(request, wrapCallback, shareBaseBean, response);
        }
    }

    /**
     * Unlike shareToChannel, an unknown name here is reported as error 20031 rather than falling
     * back to the system dialog.
     */
    private void shareToNamedChannel(ApiContext request, MTShareParam param, ApiCallback2 callback, String channel, ShareBaseBean shareBean) {
        ShareTypes.ShareType type = channelToShareType(channel);
        if (type == null) {
            request.onError(500, "Unsupported share channel!", ApiError.businessError(20031));
        } else {
            if (isQqOrQzone(type)) {
                shareBeanToPlatform(request, param, shareBean, callback, type);
            } else {
                ShareUtils.dispatchShare(MsiApp.getContext(), type, shareBean, new ShareResultListener(callback, param, request));
            }
        }
    }

    /**
     * The listener receives no param on this path; the password response is already held by the
     * wrapping callback.
     */
    private void shareToWeixinFriend(ApiContext request, ApiCallback2 callback, ShareBaseBean shareBaseBean, MTShareResponse response) {
        new ShareBeanHandler(MsiApp.getContext(), ShareTypes.ShareType.WEIXIN_FRIEDN)
                .share(shareBaseBean, new ShareResultListener(callback, null, request));
    }

    /**
     * Type 5. It splits by channel count like shareDefault, but with no list it goes to the
     * text-only share screen.
     */
    private void shareGeneric(final ApiContext request, MTShareParam param, ApiCallback2 callback) {
        List<String> channels = param.channels;

        if (channels != null && channels.size() > 1) {
            ShareBaseBean shareBase = buildShareBean(param, false);
            shareMultiChannel(request, shareBase, channels, callback);
        } else if (channels != null && channels.size() == 1) {
            shareNamedChannel(request, param, callback, channels.get(0));
        } else {
            shareTextOnly(request, param, callback);
        }
    }

    /**
     * An unknown single channel also falls back to the text-only screen.
     */
    private void shareNamedChannel(ApiContext request, MTShareParam param, ApiCallback2 callback, String channel) {
        ShareTypes.ShareType type = channelToShareType(channel);
        if (type == null) {
            shareTextOnly(request, param, callback);
        } else {
            ShareBaseBean shareBaseBean = buildShareBean(param, false);
            if (isQqOrQzone(type)) {
                shareBeanToPlatform(request, param, shareBaseBean, callback, type);
            } else {
                ShareUtils.dispatchShare(MsiApp.getContext(), type, shareBaseBean, new ShareResultListener(callback, param, request));
            }
        }
    }

    /**
     * Type 8 always dispatches as a copy and ignores the channel fields. Only title, content, url
     * and extras are carried, not the image or cid.
     */
    private void shareCopy(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        ShareBaseBean bean = new ShareBaseBean(param.title, param.content, param.url);
        if (param.extraParameters != null) {
            bean.setExtraParameters(param.extraParameters.toString());
        }
        ShareUtils.dispatchShare(MsiApp.getContext(), ShareTypes.ShareType.COPY, bean, new ShareResultListener(callback, param, request));
    }

    /**
     * Type 7. It builds the mini-program-style bean, marks it as a poster share and opens the
     * share screen. posterConfig is read without a null check, so type 7 requires it to be set.
     */
    private void sharePoster(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        SharePosterConfig posterConfig = param.posterConfig;

        ShareBaseBean shareBase = buildBean(request, param);

        shareBase.setWxTimelineTitle(param.wxTimeLineTitle);

        shareBase.setPosterShare(true);
        shareBase.setShowQrCode(posterConfig.showQrCode);
        shareBase.setPosterConfig(toPosterConfig(posterConfig));
        launchShare(request, callback, shareBase);
    }

    /**
     * Copies the poster settings field by field into the library's poster type. The poster image
     * list is not set here; shareMiniProgram adds it separately.
     */
    private PosterConfig toPosterConfig(SharePosterConfig config) {
        PosterConfig posterConfig = new PosterConfig();
        posterConfig.setPosterTitle(config.posterTitle);
        posterConfig.setPosterMainTitle(config.mainTitle);
        posterConfig.setPosterImageString(config.imageUrl);
        posterConfig.setLogoImageUrl(config.logoImageUrl);
        posterConfig.setQrCodeDesc(config.qrCodeDesc);
        posterConfig.setQrCodeJumpUrl(config.qrCodeJumpUrl);
        posterConfig.setHidePosterMainTitle(config.isHideMainTitie);
        posterConfig.setCustomPoster(config.customPoster);
        posterConfig.setDirectPoster(config.directPoster);
        return posterConfig;
    }

    /**
     * Gate for types 1 and 6. It makes sure a bitmap can be prepared, fills an empty appId from
     * the container id, and rejects template 4. Each failure reports through request.onError and
     * returns false, so callers only need to return.
     */
    @VisibleForTesting
    public boolean checkShareParam(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        // Runs before prepareImage because that method dereferences the FileProvider for
        // non-network URLs.
        if (!URLUtil.isNetworkUrl(param.imageUrl) && request.getFileProvider() == null) {
            request.onError(500, "failed to get FileProvider", ApiError.businessError(20012));
            return false;
        }
        if (!prepareImage(request, param)) {
            request.onError(500, "file is null", ApiError.businessError(20003));
            return false;
        }

        if (TextUtils.isEmpty(param.appId)) {
            param.appId = request.getContainerInfo().containerId;
        }
        if (TextUtils.isEmpty(param.appId)) {
            request.onError(400, "no appId", ApiError.businessError(20029));
            return false;
        }

        // The check uses the API-level value, before buildMiniProgramBean shifts shareTemplate
        // down by one.
        if (param.shareTemplate == 4) {
            request.onError(500, "不支持的小程序模版类型", ApiError.businessError(20025));
            return false;
        }
        return true;
    }

    /**
     * Type 6. It validates, builds the bean and opens the common share dialog with request code
     * 0x61.
     */
    private void shareViaDialog(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        if (!checkShareParam(request, param, callback)) return;

        ShareBaseBean shareBaseBean = buildBean(request, param);

        Intent realIntent = buildDialogIntent(shareBaseBean);
        registerListener(String.valueOf(this.hashCode()), callback, request);
        request.startActivityForResult(realIntent, 0x61);
    }

    /**
     * An action-based intent limited to the host package. Unlike shareViaSystemDialog, the bean is
     * put in directly rather than inside a SparseArray bundle.
     */
    private Intent buildDialogIntent(@NonNull ShareBaseBean shareBaseBean) {
        Intent realIntent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        realIntent.putExtra("extra_share_data", shareBaseBean);
        realIntent.setPackage(MsiApp.getContext().getPackageName());

        realIntent.putExtra("listenercode", String.valueOf(this.hashCode()));
        return realIntent;
    }

    /**
     * Returns null when there are no mini-program params, the image URL is empty, or resolving it
     * fails.
     */
    private String getMiniProgramImagePath(@NonNull ApiContext request, MTShareParam param) {
        String imagePath = null;
        if (param.wxMiniProgramParams != null
                && !TextUtils.isEmpty(param.wxMiniProgramParams.wxMiniProgramImageUrl)) {
            imagePath = resolveImagePath(request, param.wxMiniProgramParams.wxMiniProgramImageUrl);
        }
        return imagePath;
    }

    /**
     * Network URLs pass through unchanged; anything else is resolved through the FileProvider. The
     * result is null when there is no provider or the resolved path is empty.
     */
    private String resolveImagePath(ApiContext request, String imageUrl) {
        if (URLUtil.isNetworkUrl(imageUrl)) {
            return imageUrl;
        }

        if (request.getFileProvider() == null) {
            return null;
        }

        String path = request.getFileProvider().getRealPath(imageUrl);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path;
    }

    /**
     * Type 9. It fills appId, then resolves imageUrl in place, so the field becomes null if
     * resolution fails. It builds the bean and, when posterConfig is present, adds the poster
     * settings including the image list.
     */
    private void shareMiniProgram(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        //get appId from MSIContainer;
        if (TextUtils.isEmpty(param.appId)) {
            param.appId = request.getContainerInfo().containerId;
        }
        if (!TextUtils.isEmpty(param.imageUrl)) {
            param.imageUrl = resolveImagePath(request, param.imageUrl);
        }
        ShareBaseBean shareBaseBean = buildBean(request, param);
        shareBaseBean.setMiniProgramShare(true);
        if (!TextUtils.isEmpty(param.sessionId)) {
            shareBaseBean.setSessionId(param.sessionId);
        }
        SharePosterConfig posterConfig = param.posterConfig;
        if (posterConfig != null) {
            shareBaseBean.setPosterShare(true);
            shareBaseBean.setShowQrCode(posterConfig.showQrCode);
            PosterConfig config = toPosterConfig(posterConfig);
            config.setPosterImgList(posterConfig.posterList);
            shareBaseBean.setPosterConfig(config);
        }

        Intent realIntent = buildDialogIntent(shareBaseBean);
        Activity activity = request.getActivity();
        // The launch goes through ShareLauncher from the activity itself, so an absent or
        // finishing activity is an error, and no listener is registered in that case.
        if (activity == null || activity.isFinishing()) {
            request.onError(500, "activity is null or isFinishing", ApiError.businessError(58999));
        } else {
            registerListener(String.valueOf(this.hashCode()), callback, request);
            ShareLauncher.startActivityForResult(activity, realIntent, 0x61);
        }
    }

    /**
     * Shares directly to the friend type without showing a screen. Only title, content, url,
     * image, cid and extras are carried.
     */
    private void shareWeixinSession(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        ShareBaseBean shareBean = new ShareBaseBean(param.title, param.content, param.url, param.imageUrl);
        shareBean.setCid(param.cid);
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        new ShareBeanHandler(MsiApp.getContext(), ShareTypes.ShareType.WEIXIN_FRIEDN)
                .share(shareBean, new ShareResultListener(callback, param, request));
    }

    /**
     * Fallback when no channel is recognized. The same bean instance is stored under five flag
     * keys, so each of those entries in the dialog gets identical content; 2048 is not among the
     * keys.
     */
    private void shareViaSystemDialog(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        Intent realIntent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        Bundle realBundle = new Bundle();
        SparseArray<ShareBaseBean> realArray = new SparseArray<>();
        ShareBaseBean shareBean = new ShareBaseBean(param.title, param.content, param.url);
        shareBean.setWxTimelineTitle(param.wxTimeLineTitle);
        shareBean.setCid(param.cid);
        shareBean.setImageUrl(param.imageUrl);
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        realArray.put(512, shareBean);
        realArray.put(1024, shareBean);
        realArray.put(256, shareBean);
        realArray.put(128, shareBean);

        realArray.put(2, shareBean);
        realBundle.putSparseParcelableArray("extra_share_data", realArray);
        // The SparseArray travels inside a Bundle under extra_share_data, which differs from the
        // single-bean layout that buildShareIntent and buildDialogIntent use.
        realIntent.putExtra("extra_share_data", realBundle);
        realIntent.setPackage(MsiApp.getContext().getPackageName());
        realIntent.putExtra("listenercode", String.valueOf(this.hashCode()));
        registerListener(String.valueOf(this.hashCode()), callback, request);
        request.startActivityForResult(realIntent, 0x61);
    }

    /**
     * Every launch path calls this just before starting its activity. It records the callback's
     * identity hash in the static field and registers a new listener, which holds the callback and
     * request, under key.
     */
    private void registerListener(String key, ApiCallback2 callback, ApiContext request) {
        listenerHash = System.identityHashCode(callback);
        MsiShareListener listener = new MsiShareListener(key, callback, request);
        ShareActivity.ListenerRegistry.register(key, listener);

    }

    /**
     * Type 1. After checkShareParam has placed a bitmap in param.localImage, that bitmap is shared
     * to the friend type.
     */
    private void shareLocalImage(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        if (!checkShareParam(request, param, callback)) return;

        ShareBaseBean shareBean = buildBean(request, param);

        // The handler gets the activity only while a grayscale switch is on and an activity
        // exists; otherwise it gets the application context.
        ShareBeanHandler bh = new ShareBeanHandler(getShareContext(request), ShareTypes.ShareType.WEIXIN_FRIEDN);
        bh.setBitmap(param.localImage);
        bh.share(shareBean, new ShareResultListener(callback, param, request));
    }

    /**
     * Builds the bean for the dialog, poster, mini-program and local-image paths. It changes
     * param: an empty url is replaced with a default, and buildMiniProgramBean decrements
     * shareTemplate, so building twice from one param shifts the template twice.
     */
    private ShareBaseBean buildBean(ApiContext request, MTShareParam param) {

        ShareBaseBean shareBean = new ShareBaseBean(param.title, param.content);
        String imagePath = getMiniProgramImagePath(request, param);
        if (!TextUtils.isEmpty(imagePath)) {
            shareBean.setMiniProgramImageUrl(imagePath);
        }
        shareBean.setCid(param.cid);
        shareBean.setAppId(param.appId);
        shareBean.setMiniProgramPath(param.path);
        shareBean.setImageUrl(param.imageUrl);
        if (TextUtils.isEmpty(param.url)) {
            param.url = "http://i.shareapp.example/";
        }
        shareBean.setUrl(param.url);
        shareBean.setMiniProgramType(param.shareMiniProgramType);
        shareBean.setWithShareTicket(param.withShareTicket);
        // The timeline title is copied only while this grayscale switch is on.
        if (GrayscaleManager.isGrayscale("1245200_91748554_shareMini_title")) {
            shareBean.setWxTimelineTitle(param.wxTimeLineTitle);
        }

        MiniProgramBaseBean miniProgramBaseBean = buildMiniProgramBean(param, imagePath);
        // Template, template bean and share source are set only when a template bean was built,
        // that is, when shareTemplate was above 0 and a config existed.
        if (miniProgramBaseBean != null) {
            shareBean.setShareTemplate(param.shareTemplate);
            shareBean.setMiniProgramBean(miniProgramBaseBean);
            shareBean.setShareSource(param.shareSource);
        }
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBean.setExtraParameters(param.extraParameters.toString());
        }
        return shareBean;
    }

    /**
     * Fills param.localImage. URLUtil.isNetworkUrl accepts only http and https, so in the first
     * branch only an empty imageUrl captures the current activity, and a network URL leaves
     * localImage as it is. A local path fails only when it resolves to an empty path or a missing
     * file.
     */
    private boolean prepareImage(ApiContext request, MTShareParam param) {
        if (TextUtils.isEmpty(param.imageUrl) || URLUtil.isNetworkUrl(param.imageUrl)) {
            if (TextUtils.isEmpty(param.imageUrl) || !param.imageUrl.startsWith("http")) {
                param.localImage = captureActivity(request.getActivity());
            }
        } else {
            String absPath = request.getFileProvider().getRealPath(param.imageUrl);
            File file = null;
            if (!TextUtils.isEmpty(absPath)) {
                File f2 = new File(absPath);
                if (f2.exists()) {
                    file = f2;
                }
            }
            if (file == null) {
                return false;
            }
            // decodeFile can still return null for an unreadable image, and true is returned
            // anyway.
            param.localImage = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return true;
    }

    /**
     * Captures the whole decor view of the activity; a null activity gives null.
     */
    public Bitmap captureActivity(Activity cxt) {
        if (null == cxt) return null;
        View view = cxt.getWindow().getDecorView();
        return captureView(view);
    }

    /**
     * Copies the drawing cache into a new bitmap so the result outlives the cache, which the
     * finally block disables and destroys on every path. A missing cache or an OutOfMemoryError
     * gives null.
     */
    public static Bitmap captureView(View view) {
        if (null == view) return null;
        view.setDrawingCacheEnabled(true);
        try {
            Bitmap bmp = view.getDrawingCache();
            if (null != bmp) {
                return Bitmap.createBitmap(bmp);
            }
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return null;
    }

    /**
     * With the switch on, the QQ SDK support check runs first and dispatch goes through ShareUtils
     * with the image flag set. Otherwise the handler path runs without the check.
     */
    private void shareByQq(ApiContext request, MTShareParam param, ApiCallback2 callback, ShareTypes.ShareType shareType) {
        if (GrayscaleManager.isGrayscale("1217400_83060344_share_to_qq")) {
            shareToPlatformChecked(request, param, callback, shareType);
        } else {
            shareToPlatform(request, param, callback, shareType);
        }
    }

    /**
     * Only the two friend-channel names are accepted. The null channel list makes
     * shareWithFallback end in the friend-type share.
     */
    private void sharePassword(final ApiContext request, MTShareParam param, ApiCallback2 callback) {
        if (TextUtils.equals(param.channel, "WXSceneSession") || TextUtils.equals(param.channel, "WXFriend")) {
            shareToChannels(request, param, callback, null);
        } else {
            request.onError(500, "PasswordShare only supported WXFriend channel!", ApiError.businessError(20011));
        }
    }

    /**
     * Starts from empty title and content and sets each field only when non-empty, so missing
     * values stay as empty strings.
     */
    private void shareTextOnly(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");

        if (!TextUtils.isEmpty(param.content)) {
            shareBaseBean.setContent(param.content);
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBaseBean.setTitle(param.title);
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBaseBean.setUrl(param.url);
        }
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }
        Intent realIntent = buildShareIntent(shareBaseBean);
        registerListener(String.valueOf(this.hashCode()), callback, request);
        // Uses request code -1, unlike the 0x61 of the multi-channel and dialog launches.
        request.startActivityForResult(realIntent, -1);
    }

    /**
     * Image-only share through ShareBeanHandler. It carries the image url, imageFromLocal and
     * extras, but not the title, content or url.
     */
    public void shareToPlatform(final ApiContext request, final MTShareParam param, ApiCallback2 callback, ShareTypes.ShareType shareType) {
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        shareBaseBean.setImageFromLocal(imageFromLocal);
        shareBaseBean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }
        new ShareBeanHandler(MsiApp.getContext(), shareType)
                .share(shareBaseBean, new ShareResultListener(callback, param, request));
    }

    /**
     * Checked variant used behind the QQ switch. It marks the bean as an image share and sets its
     * type, then dispatches from the activity rather than the application context.
     */
    public void shareToPlatformChecked(final ApiContext request, final MTShareParam param, ApiCallback2 callback, ShareTypes.ShareType shareType) {

        if (!canShareToPlatform(request, shareType)) return;

        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        shareBaseBean.setImageFromLocal(imageFromLocal);
        shareBaseBean.setImageShare(true);
        shareBaseBean.setImageUrl(param.imageUrl);
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }

        shareBaseBean.setShareType(shareType);

        ShareUtils.dispatchShare(request.getActivity(), shareType, shareBaseBean, new ShareResultListener(callback, param, request));
    }

    /**
     * Only QQ and QZONE are checked against the QQ SDK; every other type passes. A failure is
     * reported here as common error 10015.
     */
    private boolean canShareToPlatform(ApiContext request, ShareTypes.ShareType shareType) {
        if (ShareTypes.ShareType.QQ.equals(shareType) && !Tencent.isSupportShareToQQ(request.getActivity())) {
            request.onError(500, "failed", ApiError.commonError(10015));
            return false;
        }
        if (ShareTypes.ShareType.QZONE.equals(shareType) && !Tencent.isSupportPushToQZone(request.getActivity())) {
            request.onError(500, "failed", ApiError.commonError(10015));
            return false;
        }
        return true;
    }

    /**
     * Sets the type on the caller's bean, changing it in place, then dispatches from the activity.
     */
    public void shareBeanToPlatform(final ApiContext request, final MTShareParam param, ShareBaseBean shareBaseBean, ApiCallback2 callback, ShareTypes.ShareType shareType) {
        if (!canShareToPlatform(request, shareType)) return;

        shareBaseBean.setShareType(shareType);

        ShareUtils.dispatchShare(request.getActivity(), shareType, shareBaseBean, new ShareResultListener(callback, param, request));
    }

    /**
     * Used by shareImage when no channel is given: an image bean with optional text fields, sent
     * to the share screen.
     */
    public void shareUrlLink(ApiContext request, MTShareParam param, ApiCallback2 callback) {
        ShareBaseBean shareBaseBean = new ShareBaseBean("", "");
        shareBaseBean.setImageFromLocal(imageFromLocal);
        shareBaseBean.setImageUrl(param.imageUrl);
        shareBaseBean.setImageShare(true);
        if (!TextUtils.isEmpty(param.content)) {
            shareBaseBean.setContent(param.content);
        }
        if (!TextUtils.isEmpty(param.title)) {
            shareBaseBean.setTitle(param.title);
        }
        if (!TextUtils.isEmpty(param.url)) {
            shareBaseBean.setUrl(param.url);
        }
        //透传的扩展参数
        if (param.extraParameters != null) {
            shareBaseBean.setExtraParameters(param.extraParameters.toString());
        }
        launchShare(request, callback, shareBaseBean);
    }

    /**
     * Common tail for screen launches with request code -1: build the intent, register the
     * listener, then start the activity.
     */
    private void launchShare(ApiContext request, ApiCallback2 callback, ShareBaseBean shareBaseBean) {
        Intent realIntent = buildShareIntent(shareBaseBean);
        registerListener(String.valueOf(this.hashCode()), callback, request);
        request.startActivityForResult(realIntent, -1);
    }

    /**
     * Returns null unless shareTemplate is positive and a config exists. It converts
     * param.shareTemplate in place from 1-based to 0-based; for example, API value 2 becomes 1 and
     * fills the deal fields. API values of 5 and up get only the common fields.
     */
    private MiniProgramBaseBean buildMiniProgramBean(MTShareParam param, @Nullable String realImagePath) {
        MiniProgramBaseBean miniProgramBaseBean = null;
        if (param.shareTemplate > 0 && param.shareTemplateConfig != null) {
            param.shareTemplate -= 1;//代码支持的模版类型从0开始,转换到接口层的模版类型从1开始
            MTShareTemplateConfig realTemplate = param.shareTemplateConfig;
            miniProgramBaseBean = new MiniProgramBaseBean();
            // A resolved mini-program image path wins over param.imageUrl.
            miniProgramBaseBean.imageUrl = TextUtils.isEmpty(realImagePath) ? param.imageUrl : realImagePath;
            miniProgramBaseBean.addressName = realTemplate.address;
            miniProgramBaseBean.landMarkName = realTemplate.landmarkName;
            if (param.shareTemplate == 0) {
                miniProgramBaseBean.poiPhone = realTemplate.poiPhone;
                miniProgramBaseBean.poiCategory = realTemplate.poiCategory;
                miniProgramBaseBean.poiStar = realTemplate.poiStar;
                miniProgramBaseBean.poiPerPrice = realTemplate.poiPerPrice;
            } else if (param.shareTemplate == 1) {
                miniProgramBaseBean.dealPoiName = realTemplate.dealPoiName;
                miniProgramBaseBean.dealGroupName = realTemplate.dealGroupName;
                miniProgramBaseBean.dealGroupPrice = realTemplate.dealGroupPrice;
                miniProgramBaseBean.dealMarketPrice = realTemplate.dealMarketPrice;
            } else if (param.shareTemplate == 2) {
                miniProgramBaseBean.hotelScore = realTemplate.hotelScore;
                miniProgramBaseBean.hotelArea = realTemplate.hotelArea;
                miniProgramBaseBean.hotelDescription = realTemplate.hotelScoreDesc;
                miniProgramBaseBean.hotelLevel = realTemplate.hotelLevel;
            } else if (param.shareTemplate == 3) {
                miniProgramBaseBean.movieName = realTemplate.movieCinemaName;
                miniProgramBaseBean.filmName = realTemplate.movieName;
                miniProgramBaseBean.filmType = realTemplate.movieFilmType;
                miniProgramBaseBean.movieDuration = realTemplate.movieDuration;
                miniProgramBaseBean.moviePlayer = realTemplate.moviePlayer;
                miniProgramBaseBean.movieLanguageType = realTemplate.movieLanguageType;
                miniProgramBaseBean.moviePlayTime = realTemplate.movieShowDate;
                miniProgramBaseBean.movieScoreOrHeat = realTemplate.movieScoreOrHeat;
            }
        }
        return miniProgramBaseBean;
    }


    /**
     * Returns the activity only while the grayscale switch is on and an activity exists; otherwise
     * it returns the application context.
     */
    private Context getShareContext(ApiContext request) {
		if(GrayscaleManager.isGrayscale("1221200_84598288_shareTemplate") && request.getActivity() != null) {
			return request.getActivity();
		}
        return MsiApp.getContext();
    }


    /**
     * Saves info, as its toString, under sessionId through ShareUtils and reports success. A null
     * info is rejected and nothing is saved.
     */
    @Override
    public void updateShareInfo(@NonNull UpdateShareInfoParam param, @NonNull IMsiContext context) {
        if(param.info == null){
            context.onError("info 禁止为空", ApiError.businessError(29999));
        }else {
            ShareUtils.saveShareInfo(param.sessionId, param.info.toString());
            context.onSuccess(null);
        }
    }
}

/*
 * Handles a tap on a custom share button by choosing a share config, then either closing the panel
 * or opening a deep link inside the app. The config under the bean's custom type in its config map
 * wins over the bean's default config. Business params and a buId are added to the jump URL. If
 * the URL has a targetPath query parameter, they go onto that nested path and the outer query is
 * rebuilt; otherwise they go straight onto the URL. Success and failure are each sent both to the
 * listener and to the background reporter.
 */
package com.sankuai.android.share.keymodule.shareChannel.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.util.ShareBgHelper;
import com.sankuai.android.share.util.ShareConfigMatcher;
import com.sankuai.android.share.util.ShareLog;
import com.sankuai.common.utils.IntentUtil;
import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CustomShareChannel extends BaseShareChannel {
    /**
     * Hook read by every PatchProxy check in this class; a static method passes null as its
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void share(final Context context, final ShareTypes.ShareType shareType, final ShareBaseBean shareBaseBean, final ShareListener shareListener) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below never runs; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, shareType, shareBaseBean, shareListener}, this, changeQuickRedirect, false, "b35ecfb4b3366ed2a1dac71e78e768ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, shareBaseBean, shareListener}, this, changeQuickRedirect, false, "b35ecfb4b3366ed2a1dac71e78e768ae");
            return;
        }
        // 取业务方配置
        ShareConfigMatcher shareConfigMatcher = shareBaseBean.getShareConfig();
        // 从 ShareBaseBean 中取自定义的类型
        String customType = shareBaseBean.getCustomType();
        final Map<String, ShareConfigMatcher> shareConfigMap = shareBaseBean.getShareConfigMap();
        // 若传入了自定义渠道，则尝试取自定义渠道的配置
        if (shareConfigMap != null && !shareConfigMap.isEmpty() && !TextUtils.isEmpty(customType) && shareConfigMap.containsKey(customType)) {
            // The per-type entry replaces the default config only when that exact custom type is a
            // key. An unknown or empty type keeps the bean's own config.
            shareConfigMatcher = shareConfigMap.get(customType);
        }
        // 若配置不为空，进入分享的逻辑，否则弹出分享失败的 toast
        if (shareConfigMatcher != null && shareConfigMatcher.customConfig != null) {
            // The customConfig null check above guarantees this read cannot fail on a missing
            // customConfig.
            final String jumpUrl = shareConfigMatcher.customConfig.jumpUrl;
            // 为空 的情况，仅关闭弹板，自定义按钮的交互逻辑业务方处理
            if (TextUtils.isEmpty(jumpUrl)) {
                // 通知分享成功
                SharePresenter.notifyShareSuccess(ShareTypes.ShareType.CUSTOM, shareListener);
                // 通知外部，分享成功
                ShareBgHelper.reportShareSuccess(context, shareType, shareBaseBean);
                ShareLog.log("业务配置的自定义按钮的 jumpUrl 为空，平台sdk直接关闭分享面板，不做后续跳转逻辑。业务根据自定义按钮的点击回调事件，自行处理后续的交互逻辑");

                // Returning here skips URL building and navigation, yet success has already been
                // reported to both the listener and the reporter.
                return;
            }
            // May be null, in which case only buId is appended. Keys are appended in HashMap
            // order, as they are, without encoding.
            final HashMap<String, String> params = shareConfigMatcher.params;
            // Always appended as buId, even when null; StringBuilder then writes the text null.
            final String cateId = shareConfigMatcher.customConfig.cateId;
            final String channel = shareConfigMatcher.customConfig.channel;
            // 拼接需要相应的参数
            Uri uri = Uri.parse(jumpUrl);
            if (uri != null) {
                // 解析 targetPath 参数
                final String targetPath = uri.getQueryParameter("targetPath");
                if (!TextUtils.isEmpty(targetPath)) {
                    try {
                        // 参数追加到解码后的 targetPath 上
                        final String decodedTargetPath = targetPath;
                        // With targetPath "/x", params {k=v} and cateId "7", the builder ends as
                        // "/x?k=v&buId=7".
                        final StringBuilder sb2 = new StringBuilder(decodedTargetPath);
                        // 遍历拼接需要追加的参数
                        if (params != null) {
                            Set<String> keys = params.keySet();
                            for (String key : keys) {
                                // The separator is re-checked on each pass, so the first pair gets
                                // "?" (unless targetPath already has one) and later pairs get "&".
                                sb2.append(appendQuerySeparator(sb2));
                                sb2.append(key).append("=").append(params.get(key));
                            }
                        }
                        // 拼接 buId
                        sb2.append(appendQuerySeparator(sb2));
                        sb2.append("buId=").append(cateId);

                        // Each name appears once in this set, so a repeated outer parameter keeps
                        // only its first value in the rebuilt query.
                        final Set<String> queryParameterNames = uri.getQueryParameterNames();
                        final Map<String, String> queryParameterMap = new HashMap<>();
                        for (String key : queryParameterNames) {
                            if (TextUtils.equals(key, "targetPath")) {
                                // Only targetPath gets the extended value; every other parameter
                                // is copied back unchanged.
                                queryParameterMap.put(key, sb2.toString());
                            } else {
                                queryParameterMap.put(key, uri.getQueryParameter(key));
                            }
                        }
                        final Set<String> keySets = queryParameterMap.keySet();
                        final Uri.Builder builder = uri.buildUpon();
                        // The query is cleared and refilled from the map, so outer parameter order
                        // follows HashMap iteration, not the original URL.
                        builder.clearQuery();
                        for (String key : keySets) {
                            // appendQueryParameter encodes each value, so the "?" and "&" inside
                            // the new targetPath stay inside that one parameter.
                            builder.appendQueryParameter(key, queryParameterMap.get(key));
                        }
                        final Uri build = builder.build();
                        startShareIntent(context, shareType, shareBaseBean, shareListener, build);
                    } catch (IllegalArgumentException e) {
                        // An IllegalArgumentException from the rebuild becomes a failure toast and
                        // callback instead of a navigation.
                        showShareFailure(context, shareType, shareBaseBean, shareListener);
                        ShareLog.log(channel + " share failed, jumpUrl encode fail: + " + e.getMessage());
                    }
                } else {
                    final StringBuilder sb3 = new StringBuilder(jumpUrl);
                    // 遍历拼接需要追加的参数
                    if (params != null) {
                        final Set<String> keys = params.keySet();
                        for (String key : keys) {
                            sb3.append(appendQuerySeparator(sb3));
                            sb3.append(key).append("=").append(params.get(key));
                        }
                    }
                    // 拼接 buId
                    sb3.append(appendQuerySeparator(sb3));
                    sb3.append("buId=").append(cateId);
                    startShareIntent(context, shareType, shareBaseBean, shareListener, Uri.parse(sb3.toString()));
                }
            }
        } else {
            // Reached when neither the default nor the per-type config has a customConfig.
            showShareFailure(context, shareType, shareBaseBean, shareListener);
            ShareLog.log("Custom share failed,  ConfigManager == null ");
        }
    }

    // 追加参数前的拼接处理
    private String appendQuerySeparator(StringBuilder sb) {
        if (PatchProxy.isSupport(new Object[]{sb}, this, changeQuickRedirect, false, "d5ffcce3ca417924867c60ecb8a92186", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sb}, this, changeQuickRedirect, false, "d5ffcce3ca417924867c60ecb8a92186");
        }
        // Any "?" already in the builder counts, wherever it sits, so a URL with an existing query
        // gets "&".
        if (sb.indexOf("?") != -1) {
            return "&";
        } else {
            return "?";
        }
    }

    /**
     * Opens the URI built by share() and then reports success. It is called only after a URI has
     * been fully assembled.
     */
    private void startShareIntent(Context context, ShareTypes.ShareType shareType, ShareBaseBean shareBaseBean, ShareListener shareListener, Uri build) {
        if (PatchProxy.isSupport(new Object[]{context, shareType, shareBaseBean, shareListener, build}, this, changeQuickRedirect, false, "8e31207d1bfc8b79a13028ea7ff97474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, shareBaseBean, shareListener, build}, this, changeQuickRedirect, false, "8e31207d1bfc8b79a13028ea7ff97474");
            return;
        }
        final Intent intent = IntentUtil.buildIntent(build);
        // Limits intent resolution to this app's own package, so the link cannot open in another
        // app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        // Success goes out only after startActivity returns, so an exception from it propagates
        // and no success is reported.
        SharePresenter.notifyShareSuccess(ShareTypes.ShareType.CUSTOM, shareListener);
        ShareBgHelper.reportShareSuccess(context, shareType, shareBaseBean);
        ShareLog.log("share success, uri = " + build);
    }

    private void showShareFailure(final Context context, final ShareTypes.ShareType shareType, final ShareBaseBean shareBaseBean, final ShareListener shareListener) {
        if (PatchProxy.isSupport(new Object[]{context, shareType, shareBaseBean, shareListener}, this, changeQuickRedirect, false, "9915f398717692bae51dd99383b1499c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, shareBaseBean, shareListener}, this, changeQuickRedirect, false, "9915f398717692bae51dd99383b1499c");
        } else {
            // The cast requires context to be an Activity; the toast shows the same failure text
            // whatever the reason.
            new CustomToast((Activity) context, context.getString(R.string.vote_share_fail), -1).show();
            // The reason is computed twice, once for the listener and once for the reporter; both
            // calls read the same bean, so they give the same result.
            SharePresenter.notifyShareFailure(shareType, shareListener, getFailReason(shareBaseBean));
            ShareBgHelper.reportShareFailure(context, shareType, shareBaseBean, getFailReason(shareBaseBean));
        }
    }

    /**
     * Chooses the failure reason from the template id. It looks up the id by custom type when one
     * is set and falls back to the bean's default template id otherwise.
     */
    private static ShareConstants.ShareFailReason getFailReason(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, true, "3594e9c08ef825a7bbcac91f75bfa293", 4611686018427387904L)) {
            return (ShareConstants.ShareFailReason) PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, true, "3594e9c08ef825a7bbcac91f75bfa293");
        }
        String templateId;
        // 从 ShareBaseBean 中取自定义的类型
        String customType = shareBaseBean.getCustomType();
        if (!TextUtils.isEmpty(customType)) {
            templateId = shareBaseBean.getTemplateIdByType(customType);
        } else {
            templateId = shareBaseBean.getTemplateId();
        }
        // Only the exact id "vote" maps to the vote-specific reason. A null or any other id gives
        // the default custom-share reason.
        if (TextUtils.equals(templateId, "vote")) {
            return ShareConstants.ShareFailReason.VoteShareFailed;
        }
        return ShareConstants.ShareFailReason.DefaultCustomShareFailed;
    }
}

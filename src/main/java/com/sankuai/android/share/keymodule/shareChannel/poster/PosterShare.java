/*
 * Implements the poster share channel, which saves either an existing image or a rendered poster
 * to the device album. startShare checks the request and asks the privacy guard for storage write
 * permission. PosterPermissionCallback routes the answer to handlePermissionResult, which saves at
 * once or shows a permission dialog first. savePoster either saves the image directly or starts
 * poster generation, whose completion reaches saveGeneratedPoster through PosterSaveCallback.
 * Outcomes go to the share listener, the monitor held in the response field and the statistics
 * event built in reportResult.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.share.SharePageUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.common.util.PosterRenderer;
import com.sankuai.android.share.common.util.ShareImageUtils;
import com.sankuai.android.share.common.util.SharePosterUtil;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.monitor.PosterShareMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareMonitorReporter;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareBgHelper;

import java.util.HashMap;
import java.util.Map;

public class PosterShare extends BaseShareChannel {
    /**
     * A new monitor is created by each startShare call; the later permission, dialog and save
     * callbacks report through whichever instance this field holds when they run.
     */
    private PosterShareMonitor response;

    @Override
    public void startShare(final Context context, final ShareTypes.ShareType listener, final ShareBaseBean bean, final ShareListener shareCallback) {
        response = (PosterShareMonitor) ShareMonitorFactory.getInstance().createMonitor("share_poster_response", listener, bean);
        // The permission dialog needs an Activity, so any other Context, or a null bean, fails
        // with the Data reason before permission is requested.
        if (!(context instanceof Activity) || bean == null) {
            ShareBgHelper.notifyFailure(context, listener, bean, ShareConstants.ShareFailReason.Data);
            ShareMonitorReporter.reportData(response);
            return;
        }
        Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // Without a permission guard the share stops here: the failure goes out through
        // ShareBgHelper and to the monitor with the privacy-API reason.
        if (permissionGuard == null) {
            ShareBgHelper.notifyFailure(context, listener, bean, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI);
            ShareMonitorReporter.reportFailure(response, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI.code, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI.message);
            return;
        }
        permissionGuard.requestPermission(activity, "Storage.write", "pt-7abfd4f3cb8dd167",
                new PosterPermissionCallback(this, bean, context, listener, shareCallback, activity));
    }

    /**
     * A result code above zero counts as granted and saves immediately; zero or a negative code
     * shows PermissionDialogFragment so the user can still grant permission there.
     */
    public final void handlePermissionResult(ShareBaseBean bean, Context context, ShareTypes.ShareType listener, ShareListener shareCallback, Activity activity, String s, int i) {
        if (i > 0) {
            savePoster(bean, context, listener, shareCallback, activity);
        } else {
            PermissionDialogFragment.show(activity.getFragmentManager(), new PermissionDialogFragment.PermissionCallback() {
                @Override
                public void onGranted() {
                    savePoster(bean, context, listener, shareCallback, activity);
                }

                @Override
                public void onDenied() {
                    // Image-only requests skip the failure notification to the listener, but every
                    // denial is still reported to the monitor, and as a cancel rather than a
                    // failure.
                    if (!bean.isImageOnly()) {
                        SharePresenter.notifyFailure(listener, shareCallback, ShareConstants.ShareFailReason.FailedApplyPermission);
                    }
                    ShareMonitorReporter.reportCancel(response,
                            ShareConstants.ShareFailReason.FailedApplyPermission.code,
                            ShareConstants.ShareFailReason.FailedApplyPermission.message);
                }
            });
        }
    }

    /**
     * Here type is the ShareType and listener the ShareListener, whereas handlePermissionResult
     * names these listener and shareCallback.
     */
    private void savePoster(ShareBaseBean bean, Context context, ShareTypes.ShareType type,
                            ShareListener listener, Activity activity) {
        // An existing image is saved directly; otherwise the poster is rendered first.
        if (bean.isImageOnly()) {
            // On this path, the listener, the monitor, the toast and the statistics event all
            // receive the outcome before the method returns.
            if (ShareImageUtils.saveFileToAlbum(context, bean.getImageUrl())) {
                SharePresenter.notifySuccess(type, listener);
                ShareMonitorReporter.reportSuccess(response);
                ShareToast.show(context, "保存成功");
                reportResult(context, bean, "success");
            } else {
                SharePresenter.notifyFailure(type, listener, ShareConstants.ShareFailReason.ErrorFailedSavePoster);
                reportSaveFailure(response, bean);
                ShareToast.show(context, "保存失败");
                reportResult(context, bean, "fail");
            }
        } else {
            // An empty PosterConfig is attached first so the bean carries a config when
            // buildPosterConfig reads it; if that still yields null, the method returns without
            // generating a poster and without reaching notifyShare.
            if (bean.getPosterConfig() == null) {
                PosterConfig config = new PosterConfig();
                bean.setPosterConfig(config);
            }
            PosterConfig config = PosterRenderer.buildPosterConfig(bean);
            if (config == null) {
                return;
            }
            // This branch sends no result itself; the save outcome for posters is delivered
            // through PosterSaveCallback.onComplete, which calls saveGeneratedPoster.
            SharePosterUtil.generatePoster(context, bean,
                    new PosterSaveCallback(this, context, config, bean, type, activity, listener));
        }
        // Runs after the image branch and after poster generation has been started, but is skipped
        // when buildPosterConfig returns null.
        ShareBgHelper.notifyShare(context, type, bean);
    }

    public final void saveGeneratedPoster(Context context, PosterConfig config, ShareBaseBean bean,
                             ShareTypes.ShareType type, Activity activity, ShareListener listener) {
        // Views are initialised from the config before the generated bitmap, jump URL and share ID
        // are bound, and only then is the final bitmap drawn and saved.
        PosterRenderer posterRenderer = new PosterRenderer();
        posterRenderer.initViews(context, config);
        posterRenderer.setPosterBitmap(config.getPosterBitmap(), config);
        posterRenderer.bindConfig(config, bean.getJumpUrl(),
                AsyncUtils.getShareId(context, type, bean));
        // Unlike the image-only path, no toast is shown here, though the listener, monitor and
        // statistics event still receive the outcome.
        if (ShareImageUtils.saveBitmapToAlbum(activity, posterRenderer.createPosterBitmap())) {
            SharePresenter.notifySuccess(type, listener);
            ShareMonitorReporter.reportSuccess(response);
            reportResult(context, bean, "success");
        } else {
            SharePresenter.notifyFailure(type, listener, ShareConstants.ShareFailReason.ErrorFailedSavePoster);
            reportSaveFailure(response, bean);
            reportResult(context, bean, "fail");
        }
    }

    /**
     * Shared by both save paths so that each save failure reports the same code and message.
     */
    private void reportSaveFailure(PosterShareMonitor response, ShareBaseBean bean) {
        ShareMonitorReporter.reportFailure(response,
                ShareConstants.ShareFailReason.ErrorFailedSavePoster.code,
                ShareConstants.ShareFailReason.ErrorFailedSavePoster.message);
    }

    /**
     * Logs only when result is non-empty and Statistics is initialised. With a null bean, the
     * bean-derived fields are sent as empty strings, while share_id, sort_type and qrcode_url are
     * still taken from AsyncUtils.
     */
    private void reportResult(Context context, ShareBaseBean bean, String result) {
        if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
            Map<String, Object> info = new HashMap<>();
            info.put("title", "poster");
            info.put("title_name", "生成图片");
            info.put("result", result);
            if (bean != null) {
                info.put("bg_name", TextUtils.isEmpty(bean.getBgName()) ? "" : bean.getBgName());
                info.put("bu_name", AsyncUtils.getBuName(bean));
                info.put("cid", AsyncUtils.getCid(bean));
                info.put("type", "图片");
            } else {
                info.put("bg_name", "");
                info.put("bu_name", "");
                info.put("cid", "");
                info.put("type", "");
            }
            info.put("main_title", bean != null ? bean.getTitle() : "");
            info.put("sub_title", bean != null ? bean.getSubTitle() : "");
            info.put("image_url", bean != null ? bean.getImageUrl() : "");
            info.put("wxapp", "");
            info.put("pagenm", SharePageUtils.getPageName());
            // Sort is the constant -999, the same value sent for trace when AsyncUtils.getTrace
            // returns null.
            info.put("sort", "-999");
            info.put("share_id", AsyncUtils.getShareId(context, ShareTypes.ShareType.POSTER, bean));
            info.put("appshare", bean != null ? bean.getAppShare() : "");
            Object trace = AsyncUtils.getTrace(bean);
            info.put("trace", trace == null ? "-999" : trace);
            info.put("sort_type", AsyncUtils.getSortType(bean, ShareTypes.ShareType.POSTER));
            info.put("qrcode_url", AsyncUtils.getQrCodeUrl(bean, ShareTypes.ShareType.POSTER));
            ShareBgHelper.logEvent(context, "b_e7rrs", "c_sxr976a",
                    info);
        }
    }
}

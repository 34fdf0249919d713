/*
 * Saves a share as an image to the device. share() opens a monitor response, requires an Activity
 * and non-null data, then asks the privacy guard for storage-write permission; a direct grant, or
 * a grant from the fallback dialog, leads to savePoster(). savePoster() either saves the image at
 * the share's image URL as it is, or builds a PosterConfig, waits for PosterBuilder, renders a
 * bitmap through PosterRenderer and saves that. Each save result goes to the caller's
 * ShareCallback through SharePresenter, to posterResponse through ShareMonitor, and to analytics
 * through reportStatistics().
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.android.base.share.PageInfoUtil;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareManager;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.common.util.DensityUtils;
import com.sankuai.android.share.common.util.PosterBuilder;
import com.sankuai.android.share.common.util.PosterRenderer;
import com.sankuai.android.share.constant.ShareConstants.ShareStatus;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareChannelType;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.monitor.MonitorManager;
import com.sankuai.android.share.monitor.ShareMonitor;
import com.sankuai.android.share.monitor.ShareResponse;
import com.sankuai.android.share.util.PermissionSettings;
import com.sankuai.android.share.util.ShareReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成分享图渠道
 *
 */
public class PosterChannel extends BaseShareChannel {

    /**
     * Passed to every PatchProxy check in this class; when a check succeeds, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Monitor record of the latest share() call; it is a field so that savePoster() and the
     * permission and poster callbacks, which may run later, can mark its outcome.
     */
    private ShareResponse posterResponse;

    /**
     * @param context     上下文
     * @param channel     分享渠道
     * @param shareData   分享内容
     * @param callback    分享回调
     */
    @Override
    public void share(final Context context, final ShareChannelType.ShareChannel channel, final ShareBaseBean shareData, final ShareCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, channel, shareData, callback}, this, changeQuickRedirect, false, "ea04033300af12e2034fe58a301784f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, shareData, callback}, this, changeQuickRedirect, false, "ea04033300af12e2034fe58a301784f8");
            return;
        }
        // created for every share event
        posterResponse = (ShareResponse) MonitorManager.getInstance().createResponse("share_poster_response", channel, shareData);
        // Both checks must pass before the cast and the permission request. A failure is reported
        // as missing data and marked no-data on the monitor, and the caller's callback is not
        // notified.
        if (!(context instanceof Activity) || shareData == null) {
            ShareReporter.reportError(context, channel, shareData, ShareStatus.Data);
            ShareMonitor.markNoData(posterResponse);
            return;
        }
        final Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // Without a guard the share stops as a privacy-API failure, again without notifying the
        // callback.
        if (permissionGuard == null) {
            ShareReporter.reportError(context, channel, shareData, ShareStatus.FailedApplyPrvicyAPI);
            ShareMonitor.markFailure(posterResponse, ShareStatus.FailedApplyPrvicyAPI.code, ShareStatus.FailedApplyPrvicyAPI.message);
            return;
        }
        // Both save paths end in a DensityUtils save, so storage-write permission is asked first;
        // the answer arrives in onResult.
        permissionGuard.requestPermission(activity, "Storage.write", "YOUR_PRIVACY_TOKEN", new PermissionResultCallback() {
            @Override
            public void onResult(String script, int result) {
                if (PatchProxy.isSupport(new Object[]{script, result}, this, changeQuickRedirect, false, "d332b71098f4c9a142959c433c8085f4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{script, result}, this, changeQuickRedirect, false, "d332b71098f4c9a142959c433c8085f4");
                    return;
                }
                // Only a positive result counts as a grant. Zero or a negative value opens the
                // permission dialog, which can still reach savePoster() through
                // onPermissionGranted.
                if (result > 0) {
                    savePoster(shareData, context, channel, callback, activity);
                } else {
                    PermissionDialogFragment.showPermissionDialog(activity.getFragmentManager(), new PermissionDialogFragment.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "358b41615315d95934a7ef64f7609a12", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "358b41615315d95934a7ef64f7609a12");
                                return;
                            }
                            savePoster(shareData, context, channel, callback, activity);
                        }

                        @Override
                        public void onPermissionDenied() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f21b132f09dad326ea492634eb897ce3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f21b132f09dad326ea492634eb897ce3");
                                return;
                            }
                            // Image-only shares get no caller error on denial, but the monitor is
                            // marked denied in every case.
                            if (!shareData.isImageOnly()) {
                                SharePresenter.notifyError(channel, callback, ShareStatus.FailedApplyPermission);
                            }
                            ShareMonitor.markDenied(posterResponse, ShareStatus.FailedApplyPermission.code, ShareStatus.FailedApplyPermission.message);
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes one of two paths, chosen by shareData.isImageOnly(). It relies on share() having
     * already rejected null shareData.
     */
    private void savePoster(final ShareBaseBean shareData, final Context context, final ShareChannelType.ShareChannel channel, final ShareCallback callback, final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{shareData, context, channel, callback, activity}, this, changeQuickRedirect, false, "efc477a56ddf9472748751da9edcc798", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{shareData, context, channel, callback, activity}, this, changeQuickRedirect, false, "efc477a56ddf9472748751da9edcc798");
            return;
        }
        if (shareData.isImageOnly()) {
            // Saves the image named by the share's image URL with no rendering. Only this path
            // shows a toast, one on success and one on failure.
            boolean result = DensityUtils.saveImage(context, shareData.getImageUrl());
            if (result) {
                //上报分享成功状态
                SharePresenter.notifySuccess(channel, callback);
                ShareMonitor.markSuccess(posterResponse);
                ShareManager.showToast(context, "保存成功");
                reportStatistics(context, shareData, "success");
            } else {
                SharePresenter.notifyError(channel, callback, ShareStatus.ErrorFailedSavePoster);
                reportSaveFailure(posterResponse, shareData);
                ShareManager.showToast(context, "保存失败");
                reportStatistics(context, shareData, "fail");
            }
        } else {
            // A default PosterConfig is stored into the caller's shareData first, so
            // buildPosterConfig never sees a null config.
            if (shareData.getPosterConfig() == null) {
                shareData.setPosterConfig(new PosterConfig());
            }
            final PosterConfig posterConfig = PosterRenderer.buildPosterConfig(shareData);
            // A null config ends the share here as a save failure, with the finish report sent.
            if (posterConfig == null) {
                SharePresenter.notifyError(channel, callback, ShareStatus.ErrorFailedSavePoster);
                reportSaveFailure(posterResponse, shareData);
                reportStatistics(context, shareData, "fail");
                ShareReporter.reportFinish(context, channel, shareData);
                return;
            }
            // Rendering and saving happen in onComplete. Whether that runs before or after this
            // call returns depends on PosterBuilder, so the reportFinish below may come before the
            // save result.
            PosterBuilder.buildPoster(context, shareData, new PosterBuilder.CompletionCallback() {
                @Override
                public void onComplete() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcaa8f4109de1f1d9b15517d55e8d52f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcaa8f4109de1f1d9b15517d55e8d52f");
                        return;
                    }

                    // A new renderer is made for each completion and called in order: inflate
                    // views, set the image, bind the config, content and share id, then draw the
                    // bitmap that gets saved.
                    PosterRenderer mPosterRenderer = new PosterRenderer();
                    mPosterRenderer.inflateViews(context);
                    mPosterRenderer.setPosterImage(posterConfig.getPosterBitmap());
                    // This share id uses the channel passed into share(), whereas
                    // reportStatistics() always uses ShareChannel.POSTER.
                    mPosterRenderer.bindPoster(posterConfig, shareData.getPosterContent(), PermissionSettings.buildShareId(context, channel, shareData));
                    Bitmap bitmap = mPosterRenderer.createPosterBitmap();
                    // The bitmap is saved through the Activity. This path reports to the callback,
                    // the monitor and analytics, but shows no toast.
                    boolean result = DensityUtils.saveBitmap(activity, bitmap);
                    if (result) {
                        //上报分享成功状态
                        SharePresenter.notifySuccess(channel, callback);
                        ShareMonitor.markSuccess(posterResponse);
                        reportStatistics(context, shareData, "success");
                    } else {
                        SharePresenter.notifyError(channel, callback, ShareStatus.ErrorFailedSavePoster);
                        reportSaveFailure(posterResponse, shareData);
                        reportStatistics(context, shareData, "fail");
                    }
                }
            });
        }
        // Both the image-only and the rendered paths reach this call, and the null-config branch
        // makes its own call before returning, so each savePoster() run sends exactly one finish
        // report.
        ShareReporter.reportFinish(context, channel, shareData);
    }

    /**
     * Every save-failure branch in savePoster() calls this with posterResponse, using
     * ErrorFailedSavePoster's code and message.
     */
    private void reportSaveFailure(ShareResponse response, ShareBaseBean shareData) {
        if (PatchProxy.isSupport(new Object[]{response, shareData}, this, changeQuickRedirect, false, "08d892350f007e5de5f29424244a7315", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, shareData}, this, changeQuickRedirect, false, "08d892350f007e5de5f29424244a7315");
            return;
        }
        ShareMonitor.markFailure(response, ShareStatus.ErrorFailedSavePoster.code, ShareStatus.ErrorFailedSavePoster.message);
    }

    /**
     * Sends one analytics event per save attempt, with result set to "success" or "fail". An empty
     * result, or Statistics not yet initialized, drops the event silently.
     */
    private void reportStatistics(Context context, ShareBaseBean shareData, String result) {
        if (PatchProxy.isSupport(new Object[]{context, shareData, result}, this, changeQuickRedirect, false, "6ff82e1b51c168be9d3e91b118ad962c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareData, result}, this, changeQuickRedirect, false, "6ff82e1b51c168be9d3e91b118ad962c");
            return;
        }
        if (TextUtils.isEmpty(result) || !Statistics.isInitialized()) {
            return;
        }
        Map<String, Object> mgeMap = new HashMap<>();
        mgeMap.put("title", "poster");
        mgeMap.put("title_name", "生成分享图");
        mgeMap.put("result", result);
        // When shareData is null, these four keys and the title, image_url and appshare keys below
        // fall back to empty strings, so every key is still present.
        if (shareData != null) {
            mgeMap.put("bg_name", TextUtils.isEmpty(shareData.getBgName()) ? "" : shareData.getBgName());
            mgeMap.put("bu_name", PermissionSettings.buildBuName(shareData));
            mgeMap.put("cid", PermissionSettings.buildCid(shareData));
            mgeMap.put("type", "图片");
        } else {
            mgeMap.put("bg_name", "");
            mgeMap.put("bu_name", "");
            mgeMap.put("cid", "");
            mgeMap.put("type", "");
        }
        mgeMap.put("main_title", shareData != null ? shareData.getTitle() : "");
        mgeMap.put("sub_title", shareData != null ? shareData.getSubTitle() : "");
        mgeMap.put("image_url", shareData != null ? shareData.getImageUrl() : "");
        mgeMap.put("wxapp", "");
        mgeMap.put("pagenm", PageInfoUtil.getPageName());
        mgeMap.put("sort", "-999");
        // Always built with ShareChannel.POSTER, whichever channel started the share; shareData
        // may be null here.
        mgeMap.put("share_id", PermissionSettings.buildShareId(context, ShareChannelType.ShareChannel.POSTER, shareData));
        mgeMap.put("appshare", shareData != null ? shareData.getAppShare() : "");
        // A null trace is stored as "-999"; any other object is stored unchanged.
        Object tempTrace = PermissionSettings.buildTrace(shareData);
        mgeMap.put("trace", tempTrace == null ? "-999" : tempTrace);
        ShareReporter.reportEvent(context, "b_e7rrs", "c_sxr976a", mgeMap);
    }
}

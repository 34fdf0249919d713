/*
 * Saves a shared image to the device album, guarded by a storage write permission. share checks
 * the request, creates a monitor and asks the privacy guard for access. PermissionResultHandler
 * feeds the answer to checkPermissionAndDownload, which either downloads at once or first shows
 * PermissionDialogFragment. The download and album save run as a DownloadTask on a shared cached
 * pool, and the boolean outcome returns through SaveResultTask to onSaveResult, which notifies the
 * listener, reports to the monitor, shows a toast and sends a statistics event. The monitor field
 * links these steps: share sets it, and every later step reports to whatever it holds at that
 * moment.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ToastUtil;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.PermissionDialogFragment;
import com.sankuai.android.share.common.util.ShareImageUtils;
import com.sankuai.android.share.common.util.SharePosterUtil;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareTypes;
import com.sankuai.android.share.interfaces.presenter.SharePresenter;
import com.sankuai.android.share.keymodule.BaseShareChannel;
import com.sankuai.android.share.monitor.ScreenDownloadShareMonitor;
import com.sankuai.android.share.monitor.ShareMonitorFactory;
import com.sankuai.android.share.monitor.ShareMonitorReporter;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ShareBgHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ScreenshotDownloadService extends BaseShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The monitor is an instance field, not captured per request. Each share call replaces it, and
     * the permission, download and save callbacks read it when they run.
     */
    private ScreenDownloadShareMonitor monitor;
    /**
     * Shared by all instances. DownloadTask runs here, so the blocking album save in saveImage
     * stays off the caller's thread.
     */
    private static final ExecutorService downloadExecutor = Jarvis.newCachedThreadPool("share-screen-download");
    /**
     * Receives SaveResultTask, so onSaveResult runs on this executor only after the worker thread
     * has finished saving.
     */
    private static final SharePosterUtil.MainThreadExecutor serialExecutor = new SharePosterUtil.MainThreadExecutor();

    @Override
    public void share(Context context, ShareTypes.ShareType platform, ShareBaseBean bean, ShareListener callback) {
        Object[] objArr = {context, platform, bean, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method in this class starts with the same guard: if changeQuickRedirect holds a
        // redirect that PatchProxy.isSupport accepts, the arguments packed in objArr go to
        // PatchProxy.accessDispatch and the method body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "466336fe698026bcfca04119d1048a07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "466336fe698026bcfca04119d1048a07");
            return;
        }
        // The monitor is created before any check, so the early Data and privacy failures below
        // also have a monitor to report to.
        monitor = (ScreenDownloadShareMonitor) ShareMonitorFactory.getInstance()
                .createMonitor("share_screen_download_response", platform, bean);
        // An Activity is required for the permission request and for the dialog's fragment
        // manager, and the bean is dereferenced in later steps. So a non-Activity context or a
        // null bean ends the share as a Data failure.
        if (!(context instanceof Activity) || bean == null) {
            ShareBgHelper.handleFailure(context, platform, bean, ShareConstants.ShareFailReason.Data);
            ShareMonitorReporter.reportData(monitor);
            return;
        }
        Activity activity = (Activity) context;
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        // A null guard means the privacy API could not be obtained: the share fails with
        // FailedApplyPrvicyAPI and no permission is requested.
        if (permissionGuard == null) {
            ShareBgHelper.handleFailure(context, platform, bean, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI);
            ShareMonitorReporter.reportFailure(monitor, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI.code, ShareConstants.ShareFailReason.FailedApplyPrvicyAPI.message);
            return;
        }
        // The answer arrives asynchronously through PermissionResultHandler, which carries this
        // request's values back to checkPermissionAndDownload.
        permissionGuard.requestPermission(activity, "Storage.write", "YOUR_PRIVACY_TOKEN", new PermissionResultHandler(this, bean, context, platform, callback, activity));
    }

    /**
     * Receives the permission answer. A grantResult above zero downloads at once. Zero or below
     * shows PermissionDialogFragment, whose onGranted downloads the same request and whose
     * onDenied reports FailedApplyPermission. str is used only in objArr.
     */
    public final void checkPermissionAndDownload(final ShareBaseBean bean, final Context context, final ShareTypes.ShareType platform, final ShareListener callback, final Activity activity, String str, int grantResult) {
        Object[] objArr = {bean, context, platform, callback, activity, str, Integer.valueOf(grantResult)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17341bb6f4abc78d9e92e0b5b64421ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17341bb6f4abc78d9e92e0b5b64421ad");
        } else if (grantResult > 0) {
            downloadImage(bean, context, platform, callback, activity);
        } else {
            // Not granted yet: explain the permission and let the user decide
            PermissionDialogFragment.show(activity.getFragmentManager(), new PermissionDialogFragment.PermissionCallback() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onGranted() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a225078b3f3dc35ba9d7d0e5f17dc3a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a225078b3f3dc35ba9d7d0e5f17dc3a");
                        return;
                    }
                    downloadImage(bean, context, platform, callback, activity);
                }

                @Override
                public void onDenied() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acd9964db25f05305c8f0f213cddb93e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acd9964db25f05305c8f0f213cddb93e");
                        return;
                    }
                    // A silent bean suppresses the listener failure, but the monitor still gets
                    // the cancel report either way.
                    if (!bean.isSilent()) {
                        SharePresenter.notifyFailure(platform, callback, ShareConstants.ShareFailReason.FailedApplyPermission);
                    }
                    // A denial is recorded as a cancel, not a failure, although it reuses the
                    // FailedApplyPermission code and message.
                    ShareMonitorReporter.reportCancel(monitor, ShareConstants.ShareFailReason.FailedApplyPermission.code, ShareConstants.ShareFailReason.FailedApplyPermission.message);
                }
            });
        }
    }

    private void downloadImage(ShareBaseBean bean, Context context, ShareTypes.ShareType platform, ShareListener callback, Activity activity) {
        Object[] objArr = {bean, context, platform, callback, activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff783e49aa6b76d6b61c936ea67d568a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff783e49aa6b76d6b61c936ea67d568a");
            return;
        }
        // A null or empty image URL fails as Data without touching the thread pool.
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            // The task runs saveImage on a pool thread, so this method returns before the image is
            // saved.
            downloadExecutor.execute(new DownloadTask(this, context, bean, platform, callback));
        } else {
            SharePresenter.notifyFailure(platform, callback, ShareConstants.ShareFailReason.Data);
            ShareMonitorReporter.reportData(monitor);
        }
        // This runs after both branches, so the start is recorded even when the URL check has
        // already reported a Data failure.
        ShareBgHelper.recordStart(context, platform, bean);
    }

    /**
     * Runs on a downloadExecutor thread through DownloadTask. saveFileToAlbum receives the image
     * URL and returns whether the file reached the album. That boolean is not acted on here; it is
     * handed to SaveResultTask for the executor.
     */
    public final void saveImage(Context context, ShareBaseBean bean, ShareTypes.ShareType platform, ShareListener callback) {
        Object[] objArr = {context, bean, platform, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "523f545ba3a9ff9e2e31ef713e022fe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "523f545ba3a9ff9e2e31ef713e022fe1");
            return;
        }
        boolean hasLocalFile = ShareImageUtils.saveFileToAlbum(context, bean.getImageUrl());
        serialExecutor.execute(new SaveResultTask(this, hasLocalFile, platform, callback, context, bean));
    }

    /**
     * The final step of a request. true notifies success, reports success to the monitor, shows
     * the success toast and sends a statistics event with result "success". false notifies an
     * ErrorFailedSavePoster failure, reports it, shows the failure toast and sends result "fail".
     */
    public final void onSaveResult(boolean hasLocalFile, ShareTypes.ShareType platform, ShareListener callback, Context context, ShareBaseBean bean) {
        Object[] objArr = {Byte.valueOf(hasLocalFile ? (byte) 1 : 0), platform, callback, context, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11f48c47f71aad12fc22d6350c81f0c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11f48c47f71aad12fc22d6350c81f0c5");
        } else if (hasLocalFile) {
            SharePresenter.notifySuccess(platform, callback);
            ShareMonitorReporter.reportSuccess(monitor);
            ToastUtil.showToast(context, "保存成功");
            sendSaveStatistics(context, bean, "success");
        } else {
            SharePresenter.notifyFailure(platform, callback, ShareConstants.ShareFailReason.ErrorFailedSavePoster);
            reportSaveFailure(monitor, bean);
            ToastUtil.showToast(context, "保存失败");
            sendSaveStatistics(context, bean, "fail");
        }
    }

    /**
     * Reports the code and message of ErrorFailedSavePoster to the given monitor; onSaveResult
     * passes in the current monitor field.
     */
    private void reportSaveFailure(ScreenDownloadShareMonitor screenDownloadShareMonitor, ShareBaseBean shareBaseBean) {
        Object[] objArr = {screenDownloadShareMonitor, shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59aa82704ccfbbfa9cfc17559402762e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59aa82704ccfbbfa9cfc17559402762e");
        } else {
            ShareMonitorReporter.reportFailure(screenDownloadShareMonitor, ShareConstants.ShareFailReason.ErrorFailedSavePoster.code, ShareConstants.ShareFailReason.ErrorFailedSavePoster.message);
        }
    }

    /**
     * Builds the save event map and sends it through ShareBgHelper. Nothing is sent when the
     * result string is empty or Statistics is not yet initialized. A null bean is allowed: fields
     * read directly from the bean then fall back to "", while the AsyncUtils values are still
     * computed with the null bean.
     */
    private void sendSaveStatistics(Context context, ShareBaseBean shareBaseBean, String str) {
        Object[] objArr = {context, shareBaseBean, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0eb972230deaf39a2188b992e0d18084", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0eb972230deaf39a2188b992e0d18084");
        } else if (!TextUtils.isEmpty(str) && Statistics.isInitialized()) {
            Map hashMap = new HashMap();
            hashMap.put("title", "save");
            hashMap.put("title_name", "保存图片");
            hashMap.put("result", str);
            if (shareBaseBean != null) {
                String bgId;
                // TextUtils.isEmpty also treats null as empty, so a bean whose getBgName() returns
                // null still yields bg_name = "".
                if (TextUtils.isEmpty(shareBaseBean.getBgName())) {
                    bgId = "";
                } else {
                    bgId = shareBaseBean.getBgName();
                }
                hashMap.put("bg_name", bgId);
                hashMap.put("bu_name", AsyncUtils.getBuName(shareBaseBean));
                hashMap.put("cid", AsyncUtils.getCid(shareBaseBean));
                hashMap.put("type", "图片");
            } else {
                hashMap.put("bg_name", "");
                hashMap.put("bu_name", "");
                hashMap.put("cid", "");
                hashMap.put("type", "");
            }
            String mainTitle;
            if (shareBaseBean != null) {
                // main_title, sub_title, image_url and appshare are copied from a non-null bean
                // unchanged, so unlike bg_name a null getter result is stored as null.
                mainTitle = shareBaseBean.getMainTitle();
            } else {
                mainTitle = "";
            }
            hashMap.put("main_title", mainTitle);
            String subTitle;
            if (shareBaseBean != null) {
                subTitle = shareBaseBean.getSubTitle();
            } else {
                subTitle = "";
            }
            hashMap.put("sub_title", subTitle);
            String media;
            if (shareBaseBean != null) {
                media = shareBaseBean.getImageUrl();
            } else {
                media = "";
            }
            hashMap.put("image_url", media);
            hashMap.put("wxapp", "");
            hashMap.put("pagenm", com.meituan.android.base.share.SharePageUtils.getPageName());
            hashMap.put("sort", "-999");
            // share_id, sort_type and qrcode_url are always computed for SCREENSHOT_DOWNLOAD,
            // whatever platform the share was started with.
            hashMap.put("share_id", AsyncUtils.getShareId(context, ShareTypes.ShareType.SCREENSHOT_DOWNLOAD, shareBaseBean));
            String appShare;
            if (shareBaseBean != null) {
                appShare = shareBaseBean.getAppShare();
            } else {
                appShare = "";
            }
            hashMap.put("appshare", appShare);
            Object trace = AsyncUtils.getTrace(shareBaseBean);
            // A null trace becomes "-999"; any non-null trace object is stored unchanged.
            if (trace == null) {
                trace = "-999";
            }
            hashMap.put("trace", trace);
            hashMap.put("sort_type", AsyncUtils.getSortType(shareBaseBean, ShareTypes.ShareType.SCREENSHOT_DOWNLOAD));
            hashMap.put("qrcode_url", AsyncUtils.getQrcodeUrl(shareBaseBean, ShareTypes.ShareType.SCREENSHOT_DOWNLOAD));
            ShareBgHelper.sendEvent(context, "b_e7rrs", "c_sxr976a", hashMap);
        }
    }
}

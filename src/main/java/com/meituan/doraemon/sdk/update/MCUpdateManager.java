/*
 * Connects the MRN bundle updater to this SDK's download callbacks. checkUpdateMRN asks MRNManager
 * whether a bundle has a newer version. downloadPackageMRN builds an MRN bundle name from its two
 * string arguments, asks MRNUpdater to update that single bundle, and turns the install listener's
 * success or failure into IDownloadCallback calls. Both public methods first let PatchProxy
 * dispatch to a patch registered through the shared static changeQuickRedirect field, and run
 * their own body only when no patch applies.
 */
package com.meituan.doraemon.sdk.update;

import android.support.annotation.NonNull;

import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.BundleInstallListener.BundleInstallFailEvent;
import com.meituan.android.mrn.update.BundleInstallListener.BundleInstallStartEvent;
import com.meituan.android.mrn.update.BundleInstallListener.BundleInstallSuccessEvent;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.doraemon.sdk.install.IDownloadCallback;
import com.meituan.doraemon.sdk.install.exception.InstallErrorCode;
import com.meituan.doraemon.sdk.update.bean.UpdateInfo;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCUpdateManager {
    /**
     * Patch hook read by both public methods; when PatchProxy.isSupport matches, the patched
     * implementation runs and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void checkUpdate(String str, String str2, String str3, String str4, String str5, ICheckUpdateCallback iCheckUpdateCallback) {
    }

    private static void downloadPackage(String str, String str2, String str3, IDownloadCallback iDownloadCallback) {
    }

    private static void sendUpdateInfo(UpdateInfo updateInfo) {
    }

    public static boolean checkUpdateMRN(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f25aafc08b904e00db0590bdc00747de", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f25aafc08b904e00db0590bdc00747de")).booleanValue();
        }
        // The argument goes to MRNManager unchanged, unlike the download path, which first joins
        // its two arguments with CommonUtils.convertToBundleName.
        return MRNManager.checkHasNewVersion(str);
    }

    public static void downloadPackageMRN(String str, String str2, final IDownloadCallback iDownloadCallback) {
        Object[] objArr = {str, str2, iDownloadCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6380e4874fe028fa1f5bb714b026399d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6380e4874fe028fa1f5bb714b026399d");
            return;
        }
        // The anonymous listener is the only way results reach the caller; the outcome arrives
        // later through one of its callbacks rather than as a return value.
        MRNUpdater.getShareInstance().updateSingleBundle(CommonUtils.convertToBundleName(str, str2), true, new BundleInstallListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBundleInstallStart(@NonNull BundleInstallStartEvent bundleInstallStartEvent) {
            }

            @Override
            public void onBundleInstallSuccess(@NonNull BundleInstallSuccessEvent bundleInstallSuccessEvent) {
                Object[] objArr = {bundleInstallSuccessEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2513debb9cee6b6c1d566d766b4801a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2513debb9cee6b6c1d566d766b4801a3");
                } else if (iDownloadCallback != null) {
                    // The path stays null if the event or its bundleFile is missing, so
                    // onDownloadSuccess can receive null even on success.
                    String str = null;
                    if (!(bundleInstallSuccessEvent == null || bundleInstallSuccessEvent.bundleFile == null)) {
                        str = bundleInstallSuccessEvent.bundleFile.getAbsolutePath();
                    }
                    iDownloadCallback.onDownloadSuccess(str);
                }
            }

            @Override
            public void onBundleInstallFail(@NonNull BundleInstallFailEvent bundleInstallFailEvent) {
                Object[] objArr = {bundleInstallFailEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6084e4fa950ccd01339ffac13c0c2da", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6084e4fa950ccd01339ffac13c0c2da");
                } else if (iDownloadCallback != null) {
                    // Every failure event maps to the same INSTALL_FAILED_ERROR code and message,
                    // so the event's own details are not passed on.
                    InstallErrorCode installErrorCode = InstallErrorCode.INSTALL_FAILED_ERROR;
                    iDownloadCallback.onDownloadFail(installErrorCode.getCode(), installErrorCode.getMessage());
                }
            }
        }, true, true);
    }
}

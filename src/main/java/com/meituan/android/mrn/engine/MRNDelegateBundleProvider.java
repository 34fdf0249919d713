/*
 * Resolves one named bundle and reports the outcome through OnBundleLoadFinishListener.
 * fetchBundle either reports a locally installed bundle that passes
 * MRNBundleUtils.checkBundleAndDependency, or asks MRNUpdater to update the bundle and hands it
 * blockListener. That listener installs the unzipped bundle if needed, checks it again, and turns
 * unzip results and download failure into the same two callbacks. A bundle found on the local path
 * is reported with isRemote false, and one from the unzip path with isRemote true.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.meituan.android.mrn.update.MRNDownloadListener;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.MRNUrlModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * <p>主要功能是获取bundle</p>
 * 获取/更新bundle包，并校验bundle及其依赖
 */
public class MRNDelegateBundleProvider {
    /**
     * Static hook read by PatchProxy.isSupport in the constructor and fetchBundle; this class
     * never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only the unzip callbacks and a download failure reach the listener. Start and download success events are ignored.
     */
    private MRNDownloadListener blockListener;
    private String bundleName;
    /**
     * When this is null, fetchBundle returns without fetching anything or reporting anything.
     */
    private OnBundleLoadFinishListener listener;

    public MRNDelegateBundleProvider(String bundleName, OnBundleLoadFinishListener listener) {
        if (PatchProxy.isSupport(new Object[]{bundleName, listener}, this, changeQuickRedirect, false, "6ca1dd823686e393a5f8ffabf5ba58a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, listener}, this, changeQuickRedirect, false, "6ca1dd823686e393a5f8ffabf5ba58a2");
            return;
        }
        // Created before the fields below are assigned, but it reads listener through the outer
        // instance only when a callback fires, which happens after fetchBundle and so after
        // construction.
        this.blockListener = new MRNDownloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStartDownload(String bundleName, String version, String url) {

            }

            @Override
            public void onDownloadFail(String bundleName, String version, String url, MRNUrlModel mRNUrlModel) {
                // Reports a message such as "downloadFail foo" for a bundle named foo; unlike the
                // unzip callbacks, no dispatch check comes first.
                MRNDelegateBundleProvider.this.listener.onFetchBundleFail("downloadFail " + bundleName);
            }

            @Override
            public void onDownloadSuccess(String bundleName, String version, File file, String url, MRNUrlModel mRNUrlModel) {

            }

            @Override
            public void unZipSuccess(String bundleName, String version, File f) {
                if (PatchProxy.isSupport(new Object[]{bundleName, version, f}, this, changeQuickRedirect, false, "1e8921dcfc9513b9dcddedabeb1791a8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundleName, version, f}, this, changeQuickRedirect, false, "1e8921dcfc9513b9dcddedabeb1791a8");
                    return;
                }
                // Installs only when that exact version is not yet registered, from a directory
                // named bundleName_version inside the unzip location; for bundle foo at version
                // 1.2 this is f/foo_1.2.
                if (MRNBundleManager.sharedInstance().getBundle(bundleName, version) == null) {
                    MRNBundleManager.sharedInstance().installBundleFromFile(new File(f, bundleName + "_" + version));
                }
                // Looked up again after the possible install, so the check below sees a newly
                // installed bundle; the check then decides between success and failure.
                MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
                if (MRNBundleUtils.checkBundleAndDependency(bundle)) {
                    // isRemote is true here because this bundle came through the updater rather
                    // than from the local lookup.
                    MRNDelegateBundleProvider.this.listener.onFetchBundleSuc(bundle, true);
                } else {
                    MRNDelegateBundleProvider.this.listener.onFetchBundleFail("check bundle fail");
                }
            }

            @Override
            public void unZipFail(String bundleName, String version, String message) {
                if (PatchProxy.isSupport(new Object[]{bundleName, version, message}, this, changeQuickRedirect, false, "516e66c303bba47264170879b707601d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bundleName, version, message}, this, changeQuickRedirect, false, "516e66c303bba47264170879b707601d");
                    return;
                }
                MRNDelegateBundleProvider.this.listener.onFetchBundleFail("unZipFail " + bundleName);
            }
        };
        this.bundleName = bundleName;
        this.listener = listener;
    }

    public void fetchBundle(boolean forceUpdate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99d994548d9a031b8d3597d5661e74c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forceUpdate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "99d994548d9a031b8d3597d5661e74c2");
        } else if (this.listener == null) {
        } else {
            // An empty bundle name fails at once, with no local lookup and no call to the updater.
            if (TextUtils.isEmpty(this.bundleName)) {
                this.listener.onFetchBundleFail("bundleName is empty");
                return;
            }
            MRNBundleManager sharedInstance = MRNBundleManager.sharedInstance();
            // forceUpdate skips the local lookup and always goes to the updater, passing true on
            // to updateSingleBundle.
            if (forceUpdate) {
                MRNUpdater.getShareInstance().updateSingleBundle(this.bundleName, true, this.blockListener);
            } else {
                // Looks up by name only, while the unzip path looks up by name and version.
                MRNBundle bundle = sharedInstance.getBundle(this.bundleName);
                if (MRNBundleUtils.checkBundleAndDependency(bundle)) {
                    this.listener.onFetchBundleSuc(bundle, false);
                } else {
                    // If the local bundle is missing or fails its dependency check, the code falls
                    // back to an update with the flag false, and the result arrives later through
                    // blockListener.
                    MRNUpdater.getShareInstance().updateSingleBundle(this.bundleName, false, this.blockListener);
                }
            }
        }
    }

    /**
     * 回调：主要是针对bundle层面
     */
    public interface OnBundleLoadFinishListener {
        /**
         * isRemote is false for a bundle found locally and true for one installed after the
         * updater unzips it.
         */
        void onFetchBundleSuc(MRNBundle bundle, boolean isRemote);

        void onFetchBundleFail(String message);
    }
}

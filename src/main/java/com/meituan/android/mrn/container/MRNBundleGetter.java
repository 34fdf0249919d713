package com.meituan.android.mrn.container;

import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.update.MRNDownloadListener;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.MRNUrlModel;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.io.File;

/**
 * 取页面要用的 bundle：本地已安装且依赖完整时直接返回，否则从更新服务下载安装。
 * 结果在主线程回调；bundleSource 0 表示本地，1 表示刚下载。
 */
public class MRNBundleGetter {
    public static final int BUNDLE_SOURCE_LOCAL = 0;
    public static final int BUNDLE_SOURCE_REMOTE = 1;

    public interface OnBundleFinishListener {
        void onFetchBundleSuc(MRNBundle bundle, int bundleSource);

        void onFetchBundleFail(MRNErrorType errorType, Throwable error, String errorMsg);
    }

    private final String mBundleName;
    private final String mVersion;
    private final OnBundleFinishListener mListener;

    public MRNBundleGetter(String bundleName, String version, OnBundleFinishListener listener) {
        mBundleName = bundleName;
        mVersion = version;
        mListener = listener;
    }

    public void fetchBundle(boolean forceUpdate) {
        if (mListener == null) {
            return;
        }
        if (TextUtils.isEmpty(mBundleName)) {
            fail(MRNErrorType.BUNDLE_NAME_EMPTY, null, "bundleName is empty");
            return;
        }
        if (!forceUpdate) {
            MRNBundle local = getLocalBundle();
            if (MRNBundleUtils.checkBundleAndDependency(local)) {
                success(local, BUNDLE_SOURCE_LOCAL);
                return;
            }
        }
        MRNUpdater.getShareInstance().updateSingleBundle(mBundleName, forceUpdate, new MRNDownloadListener() {
            @Override
            public void onStartDownload(String bundleName, String version, String url) {
            }

            @Override
            public void onDownloadFail(String bundleName, String version, String url, MRNUrlModel urlModel) {
                fail(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD, null, "download " + bundleName + " failed, code: "
                        + (urlModel == null ? -1 : urlModel.code));
            }

            @Override
            public void onDownloadSuccess(String bundleName, String version, File file, String url, MRNUrlModel urlModel) {
            }

            @Override
            public void unZipSuccess(String bundleName, String version, File dir) {
                MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
                if (bundle == null) {
                    bundle = MRNBundleManager.sharedInstance().installBundleFromFile(new File(dir, bundleName + "_" + version));
                }
                if (MRNBundleUtils.checkBundleAndDependency(bundle)) {
                    success(bundle, BUNDLE_SOURCE_REMOTE);
                } else {
                    fail(MRNErrorType.BUNDLE_INCOMPLETE, null, "check bundle fail: " + bundleName + "_" + version);
                }
            }

            @Override
            public void unZipFail(String bundleName, String version, String message) {
                fail(MRNErrorType.BUNDLE_SERVICE_ERROR_DOWNLOAD, null, message);
            }
        });
    }

    private MRNBundle getLocalBundle() {
        MRNBundleManager manager = MRNBundleManager.sharedInstance();
        return TextUtils.isEmpty(mVersion) ? manager.getBundle(mBundleName) : manager.getBundle(mBundleName, mVersion);
    }

    private void success(final MRNBundle bundle, final int source) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onFetchBundleSuc(bundle, source);
            }
        });
    }

    private void fail(final MRNErrorType type, final Throwable error, final String message) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onFetchBundleFail(type, error, message);
            }
        });
    }
}

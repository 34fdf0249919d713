package com.facebook.react.log;

import com.facebook.common.logging.FLog;

/**
 * 没有设置日志时的默认实现：写到 FLog。
 */
public class DefaultLogger implements ILogger {
    private static final String TAG = "ReactLogger";

    @Override
    public void logViewCreated(String viewClassName, int viewId, int pageId) {
        FLog.v(TAG, "view created: " + viewClassName + " id=" + viewId + " page=" + pageId);
    }

    @Override
    public void logBundleLoaded(String bundleName, String bundleVersion) {
        FLog.i(TAG, "bundle loaded: " + bundleName + "_" + bundleVersion);
    }

    @Override
    public void logFps(String pageName, double fps, double minFps, double maxFps, double avgFps) {
        FLog.i(TAG, "fps " + pageName + ": " + fps + " min=" + minFps + " max=" + maxFps + " avg=" + avgFps);
    }

    @Override
    public void logReactContextInitializedCostTime(long costTime) {
        FLog.i(TAG, "react context initialized in " + costTime + "ms");
    }

    @Override
    public void logReactPageRenderCostTime(String pageName, long costTime) {
        FLog.i(TAG, "page " + pageName + " rendered in " + costTime + "ms");
    }

    @Override
    public void logBundleDownloadStarting(String bundleName, String bundleVersion, String originBundleVersion) {
        FLog.i(TAG, "download " + bundleName + " " + originBundleVersion + " -> " + bundleVersion);
    }

    @Override
    public void logBundleDownloadCompleted(String bundleName, String bundleVersion, String originBundleVersion) {
        FLog.i(TAG, "downloaded " + bundleName + "_" + bundleVersion);
    }

    @Override
    public void logBundleDownloadFailed(String bundleName, String bundleVersion, String originBundleVersion, String errorMsg) {
        FLog.w(TAG, "download " + bundleName + "_" + bundleVersion + " failed: " + errorMsg);
    }

    @Override
    public void logBundleInstallCompleted(String bundleName, String bundleVersion) {
        FLog.i(TAG, "installed " + bundleName + "_" + bundleVersion);
    }

    @Override
    public void logBundleInstallFailed(String bundleName, String bundleVersion, String errorMsg) {
        FLog.w(TAG, "install " + bundleName + "_" + bundleVersion + " failed: " + errorMsg);
    }
}

package com.facebook.react.log;

/**
 * RN 引擎与 bundle 过程的日志接口，由宿主通过 ReactLoggerCenter 设置。
 */
public interface ILogger {
    void logViewCreated(String viewClassName, int viewId, int pageId);

    void logBundleLoaded(String bundleName, String bundleVersion);

    void logFps(String pageName, double fps, double minFps, double maxFps, double avgFps);

    void logReactContextInitializedCostTime(long costTime);

    void logReactPageRenderCostTime(String pageName, long costTime);

    void logBundleDownloadStarting(String bundleName, String bundleVersion, String originBundleVersion);

    void logBundleDownloadCompleted(String bundleName, String bundleVersion, String originBundleVersion);

    void logBundleDownloadFailed(String bundleName, String bundleVersion, String originBundleVersion, String errorMsg);

    void logBundleInstallCompleted(String bundleName, String bundleVersion);

    void logBundleInstallFailed(String bundleName, String bundleVersion, String errorMsg);
}

package com.meituan.android.upgrade;

/**
 * 安装包下载进度回调
 */
public interface UpgradeDownloadListener {
    /**
     * @param totalBytes 安装包大小
     */
    void onStart(long totalBytes);

    void onProgress(long downloadedBytes, long totalBytes);

    /**
     * @param apkPath 下载好的安装包路径
     */
    void onComplete(String apkPath, long totalBytes);

    void onFail(Failure failure);

    /**
     * 下载失败的原因
     */
    class Failure {
        public final String message;

        public Failure(String message) {
            this.message = message;
        }
    }
}

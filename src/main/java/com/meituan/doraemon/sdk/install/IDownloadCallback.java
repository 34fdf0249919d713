package com.meituan.doraemon.sdk.install;

/**
 * 小程序包下载结果
 */
public interface IDownloadCallback {
    void onDownloadSuccess(String bundlePath);

    void onDownloadFail(int errorCode, String errorMsg);
}

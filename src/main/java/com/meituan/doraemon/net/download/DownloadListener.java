package com.meituan.doraemon.net.download;

/**
 * 文件下载结果
 */
public interface DownloadListener {
    void onSuccess(String downloadFilePath, int statusCode);

    void onFail(String error);
}

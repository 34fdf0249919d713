package com.meituan.android.mrn.update;

import java.io.File;

/**
 * bundle 下载与解压的过程回调。
 */
public interface MRNDownloadListener {
    void onStartDownload(String bundleName, String version, String url);

    void onDownloadFail(String bundleName, String version, String url, MRNUrlModel urlModel);

    void onDownloadSuccess(String bundleName, String version, File file, String url, MRNUrlModel urlModel);

    /**
     * 解压成功，dir 下有 bundleName_version 目录。
     */
    void unZipSuccess(String bundleName, String version, File dir);

    void unZipFail(String bundleName, String version, String message);
}

package com.dianping.imagemanager.utils.uploadphoto;

/**
 * Told how one photo upload ends; progress is reported while the body is written.
 */
public interface UploadListener {
    void onUploadSucceed(String url);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadProgress(long current, long total);
}

package com.meituan.doraemon.api.net.upload;

/**
 * 文件上传结果
 */
public interface UploadFileListener {
    void onSuccess(String url);

    void onFail(int errorCode, String errorMsg);
}

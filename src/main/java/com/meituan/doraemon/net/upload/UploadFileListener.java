/*
 * Callback that receives either the uploaded file's URL or a short failure message.
 */
package com.meituan.doraemon.net.upload;

public interface UploadFileListener {

    void onSuccess(String filePath);

    void onFail(String info);
}

/*
 * Receives upload progress in bytes, then either a result on success or a ClientServerError on
 * failure.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.BaseResult2;
import com.meituan.android.mss.net.error.ClientServerError;

public interface UploadCallback {

    void onProgress(long written, long contentLength);

    void onSuccess(BaseResult2 result);
    void onError(ClientServerError error);
}

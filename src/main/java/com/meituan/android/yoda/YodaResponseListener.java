package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * 验证结果：通过时给出 responseCode，业务方把 requestCode 与 responseCode 带回原请求重试
 */
public interface YodaResponseListener {

    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}

/*
 * Receives the steps of one prefetch request: the request parameters, each response header, a JSON
 * success body or a failure code and message, and a finish signal.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;

public interface PrefetchCallback {
    void onFailure(int i2, String str);

    void onFinish();

    void onHeader(String str, String str2);

    void onRequest(MSINetRequestParam mSINetRequestParam);

    void onSuccess(JsonObject jsonObject);
}

package com.meituan.android.mrn.module;

import com.meituan.android.mrn.engine.MRNBundle;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

/**
 * 网络请求公共参数的计算环境：取 bundle、在 JS 里执行公共参数脚本、展示错误。
 */
public interface NetWorkProxyInterface {
    void showError(String message);

    MRNBundle getBundle(String bundleName);

    /**
     * 执行脚本，完成后 countDown。
     */
    void executeJSFile(String script, JSONObject params, CountDownLatch countDownLatch);
}

package com.meituan.android.mrn.module.utils;

import org.json.JSONObject;

/**
 * 原生能力的结果回调。
 */
public interface MRNModuleCallback {
    void onSuccessResult(JSONObject result);

    void onFailResult(String msg, Throwable error, JSONObject result);
}

package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * preloadBiz 的返回
 */
@MsiSupport
public class PreloadBizResp {
    public JsonObject preloadResp;
}

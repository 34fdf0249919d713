/*
 * Exposes Horn configuration to MSI callers: two methods read a key's cached config, and one
 * subscribes the caller to later changes. Both readers share parseContent, which turns the cached
 * text into a JSON tree or keeps it as a plain string. Registration goes to the HornRegistry
 * singleton, which later pushes change events to the caller's dispatcher.
 */
package com.meituan.msi.api.horn;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.log.MsiLog;

import java.util.Map;

public class HornApi implements IMsiApi {

    @MsiApiMethod(name = "getHornCacheSync", request = GetHornCacheParam.class, response = GetHornCacheResponse.class)
    public GetHornCacheResponse getHornCacheSync(GetHornCacheParam param, ApiContext apiContext) {

        GetHornCacheResponse response = new GetHornCacheResponse();
        parseContent(response, Horn.accessCache(param.type));
        return response;
    }

    @MsiApiMethod(name = "getHornCache", request = GetHornCacheParam.class, response = GetHornCacheResponse.class)
    public void getHornCacheAsync(GetHornCacheParam param, ApiContext apiContext) {
        // An empty type is reported as error 20001 with code 500 before the cache is read.
        if (TextUtils.isEmpty(param.type)) {
            apiContext.onError(500, "type参数错误", ApiError.of(20001));
            return;
        }
        GetHornCacheResponse response = new GetHornCacheResponse();
        parseContent(response, Horn.accessCache(param.type));
        apiContext.onSuccess(response);
    }


    /**
     * When the cached text is not valid JSON, the parser throws and the failure is logged with the
     * raw text. Content then falls back to that raw string, so callers receive either a parsed
     * tree or the original text.
     */
    private void parseContent(GetHornCacheResponse response, String hornCache) {
        try {
            response.content = new JsonParser().parse(hornCache);
        } catch (Exception e) {
            MsiLog.error("json object parse failed. " + e.getMessage() + " , hornCache:" + hornCache);
            response.content = hornCache;
        }
    }

    @MsiApiMethod(name = "registerHorn", request = RegisterHornConfigParam.class)
    public void registerHornConfig(RegisterHornConfigParam param, ApiContext apiContext) {
        if (TextUtils.isEmpty(param.type)) {
            apiContext.onError(500, "type参数错误", ApiError.of(20001));
            return;
        }
        // params may be absent, but when present it must be a Map, because the raw cast on the
        // register call depends on this check. Any other type fails with 20002.
        if (param.params != null && !(param.params instanceof Map)) {
            apiContext.onError(500, "params存在，但是params参数类型错误", ApiError.of(20002));
            return;
        }
        HornRegistry.getInstance().register(param.type, apiContext, (Map) param.params);
        // Success is reported once the observer is registered, so config values arrive later as
        // events and not in this response.
        apiContext.onSuccess(EmptyResponse.INSTANCE);
    }
}

package com.meituan.msi.api.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.provider.StorageProvider;

/**
 * 页面的本地存储（setStorage / getStorage / removeStorage / clearStorage，各有同步版本）。
 * 每个容器业务（MRN bundle、小程序 appId）一份，数据以 JSON 文本存在 SharedPreferences 里；
 * 宿主给了 StorageProvider 时用它的存储。
 */
public class StorageApi implements IMsiApi {

    private static final String PREFERENCES_PREFIX = "msi_storage_";

    @MsiApiMethod(name = "setStorage", request = StorageApiParam.class)
    public void setStorageAsync(StorageApiParam param, ApiContext context) {
        if (set(param, context)) {
            context.onSuccess(EmptyResponse.INSTANCE);
        }
    }

    @MsiApiMethod(name = "setStorageSync", request = StorageApiParam.class)
    public EmptyResponse setStorageSync(StorageApiParam param, ApiContext context) {
        return set(param, context) ? EmptyResponse.INSTANCE : null;
    }

    @MsiApiMethod(name = "getStorage", request = StorageApiParam.class, response = StorageApiResponse.class)
    public void getStorageAsync(StorageApiParam param, ApiContext context) {
        StorageApiResponse response = get(param, context);
        if (response != null) {
            context.onSuccess(response);
        }
    }

    @MsiApiMethod(name = "getStorageSync", request = StorageApiParam.class, response = StorageApiResponse.class)
    public StorageApiResponse getStorageSync(StorageApiParam param, ApiContext context) {
        return get(param, context);
    }

    @MsiApiMethod(name = "removeStorage", request = StorageApiParam.class)
    public void removeStorageAsync(StorageApiParam param, ApiContext context) {
        preferences(context).edit().remove(param.key).apply();
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "removeStorageSync", request = StorageApiParam.class)
    public EmptyResponse removeStorageSync(StorageApiParam param, ApiContext context) {
        preferences(context).edit().remove(param.key).apply();
        return EmptyResponse.INSTANCE;
    }

    @MsiApiMethod(name = "clearStorage")
    public void clearStorageAsync(ApiContext context) {
        preferences(context).edit().clear().apply();
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "clearStorageSync")
    public EmptyResponse clearStorageSync(ApiContext context) {
        preferences(context).edit().clear().apply();
        return EmptyResponse.INSTANCE;
    }

    /**
     * 存入一项；key 为空时回调错误并返回 false
     */
    private boolean set(StorageApiParam param, ApiContext context) {
        if (TextUtils.isEmpty(param.key)) {
            context.onError(400, "key is empty", ApiError.of(20001));
            return false;
        }
        JsonElement data = param.data == null ? JsonNull.INSTANCE : param.data;
        preferences(context).edit().putString(param.key, data.toString()).apply();
        return true;
    }

    /**
     * 取出一项；没有这个 key 时回调错误并返回 null
     */
    private StorageApiResponse get(StorageApiParam param, ApiContext context) {
        String value = preferences(context).getString(param.key, null);
        if (value == null) {
            context.onError(400, "data not found, key == " + param.key, ApiError.of(20002));
            return null;
        }
        StorageApiResponse response = new StorageApiResponse();
        response.data = JsonParser.parseString(value);
        return response;
    }

    private SharedPreferences preferences(ApiContext context) {
        StorageProvider provider = context.getSharedPreferencesProvider();
        if (provider != null) {
            return provider.getDefaultPreferences();
        }
        ContainerInfo info = context.getContainerInfo();
        String owner = info == null ? null : (TextUtils.isEmpty(info.containerId) ? info.name : info.containerId);
        Context app = MsiApp.getContext();
        return app.getSharedPreferences(PREFERENCES_PREFIX + (TextUtils.isEmpty(owner) ? "default" : owner), Context.MODE_PRIVATE);
    }
}

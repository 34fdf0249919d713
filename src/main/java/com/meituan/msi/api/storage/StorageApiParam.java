package com.meituan.msi.api.storage;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * setStorage / getStorage / removeStorage 的入参
 */
@MsiSupport
public class StorageApiParam {
    @MsiParamChecker(required = true)
    public String key;

    /**
     * 要存的数据，原样（JSON）存取；只有 setStorage 用
     */
    public JsonElement data;
}

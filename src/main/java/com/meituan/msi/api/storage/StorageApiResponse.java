package com.meituan.msi.api.storage;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;

/**
 * getStorage 的返回
 */
@MsiSupport
public class StorageApiResponse {
    public JsonElement data;
}

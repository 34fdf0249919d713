/*
 * Contract for converting a Gson JsonElement into T, with IOException signalling a failed
 * conversion.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.google.gson.JsonElement;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.IOException;

/**
 * retrofit反序列json数据的基本实体
 */
@NoProguard
public interface ConvertData<T> {
    T convert(JsonElement jsonElement) throws IOException;
}

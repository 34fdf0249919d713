package com.meituan.virtualdoctor.net.retrofit;

import com.google.gson.JsonElement;

import java.io.IOException;

/**
 * 诊断服务回答的模型：从回答的 JSON 造出自己。
 */
public interface ResponseConverter<T> {
    T convert(JsonElement responseBean) throws IOException;
}

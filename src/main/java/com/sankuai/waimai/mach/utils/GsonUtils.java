/*
 * Supplies Gson instances: a plain default one, and a parser that reads JSON into a Map through
 * GsonTypeAdapter registered for Map.class.
 */
package com.sankuai.waimai.mach.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson 相关工具类
 */

public class GsonUtils {
  /**
   * 创建Gson 对象
   */
  public static Gson createGson() {
    return new GsonBuilder().create();
  }

  /**
   * @param json 将json解析出来
   * @return 解析失败时返回空的 Map
   */
  public static Map<String, Object> parseMap(@NonNull String json) {
    Map<String, Object> renderData = null;
    try {
      Gson gson = new GsonBuilder()
              .registerTypeAdapter(Map.class, new GsonTypeAdapter())
              .create();
      // Any exception while parsing, such as malformed JSON, is swallowed and replaced by an empty
      // HashMap, so callers do not see a parse exception.
      renderData = (Map<String, Object>) gson.fromJson(json, Map.class);
    } catch (Exception e) {
      renderData = new HashMap<>();
    }
    return renderData;
  }
}

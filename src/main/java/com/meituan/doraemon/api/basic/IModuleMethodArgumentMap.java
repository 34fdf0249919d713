package com.meituan.doraemon.api.basic;

import org.json.JSONObject;

import java.util.Map;

/**
 * 模块方法的Map型参数，各容器（MRN、Web、Native）各有实现
 */
public interface IModuleMethodArgumentMap {
    boolean hasKey(String key);

    boolean isNull(String key);

    boolean getBoolean(String key);

    double getDouble(String key);

    int getInt(String key);

    String getString(String key);

    IModuleMethodArgumentArray getArray(String key);

    IModuleMethodArgumentMap getMap(String key);

    ModuleArgumentType getType(String key);

    IModuleMethodArgumentMap putNull(String key);

    IModuleMethodArgumentMap putBoolean(String key, boolean value);

    IModuleMethodArgumentMap putDouble(String key, double value);

    IModuleMethodArgumentMap putInt(String key, int value);

    IModuleMethodArgumentMap putString(String key, String value);

    IModuleMethodArgumentMap putArray(String key, IModuleMethodArgumentArray value);

    IModuleMethodArgumentMap putMap(String key, IModuleMethodArgumentMap value);

    IModuleMethodArgumentMap append(IModuleMethodArgumentMap right);

    IModuleMethodArgumentMap append(JSONObject right);

    JSONObject toJSONObject();

    Map<String, Object> toMap();
}

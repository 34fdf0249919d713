package com.meituan.doraemon.api.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.ModuleArgumentType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 返回给 JS 的结果（WritableMap）。只有本类与 WritableArrayWrapper 的值能放进去，其他实现被忽略。
 */
public class WritableMapWrapper implements IModuleMethodArgumentMap {
    private WritableMap baseWritableMap;

    public WritableMapWrapper(@NonNull WritableMap writableMap) {
        this.baseWritableMap = writableMap;
    }

    public WritableMap getBaseValue() {
        return baseWritableMap;
    }

    @Override
    public boolean hasKey(String key) {
        return baseWritableMap.hasKey(key);
    }

    @Override
    public boolean isNull(String key) {
        return baseWritableMap.isNull(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return baseWritableMap.getBoolean(key);
    }

    @Override
    public double getDouble(String key) {
        return baseWritableMap.getDouble(key);
    }

    @Override
    public int getInt(String key) {
        return baseWritableMap.getInt(key);
    }

    @Override
    public String getString(String key) {
        return baseWritableMap.getString(key);
    }

    @Override
    public IModuleMethodArgumentArray getArray(String key) {
        ReadableArray array = baseWritableMap.getArray(key);
        if (array instanceof WritableArray) {
            return new WritableArrayWrapper((WritableArray) array);
        }
        return array != null ? new com.meituan.doraemon.modules.mrn.ReadableArrayWrapper(array) : null;
    }

    @Override
    public IModuleMethodArgumentMap getMap(String key) {
        ReadableMap map = baseWritableMap.getMap(key);
        if (map instanceof WritableMap) {
            return new WritableMapWrapper((WritableMap) map);
        }
        return map != null ? new ReadableMapWrapper(map) : null;
    }

    @Override
    public ModuleArgumentType getType(String key) {
        if (!baseWritableMap.hasKey(key)) {
            return null;
        }
        return ReadableMapWrapper.transformType(baseWritableMap.getType(key));
    }

    @Override
    public IModuleMethodArgumentMap putNull(String key) {
        baseWritableMap.putNull(key);
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putBoolean(String key, boolean value) {
        baseWritableMap.putBoolean(key, value);
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putDouble(String key, double value) {
        baseWritableMap.putDouble(key, value);
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putInt(String key, int value) {
        baseWritableMap.putInt(key, value);
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putString(String key, String value) {
        baseWritableMap.putString(key, value);
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putArray(String key, IModuleMethodArgumentArray value) {
        if (value instanceof WritableArrayWrapper) {
            baseWritableMap.putArray(key, ((WritableArrayWrapper) value).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putMap(String key, IModuleMethodArgumentMap value) {
        if (value instanceof WritableMapWrapper) {
            baseWritableMap.putMap(key, ((WritableMapWrapper) value).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap append(IModuleMethodArgumentMap right) {
        if (right instanceof WritableMapWrapper) {
            baseWritableMap.merge(((WritableMapWrapper) right).getBaseValue());
        } else if (right instanceof ReadableMapWrapper) {
            baseWritableMap.merge(((ReadableMapWrapper) right).getBaseValue());
        } else if (right != null) {
            append(right.toJSONObject());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap append(JSONObject right) {
        if (right != null) {
            Iterator<String> keys = right.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putJSONValue(baseWritableMap, key, right.opt(key));
            }
        }
        return this;
    }

    static void putJSONValue(WritableMap map, String key, Object value) {
        if (value == null || value == JSONObject.NULL) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            WritableMap child = Arguments.createMap();
            new WritableMapWrapper(child).append((JSONObject) value);
            map.putMap(key, child);
        } else if (value instanceof JSONArray) {
            WritableArray child = Arguments.createArray();
            WritableArrayWrapper.pushJSONArray(child, (JSONArray) value);
            map.putArray(key, child);
        } else {
            map.putString(key, value.toString());
        }
    }

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject(baseWritableMap.toHashMap());
    }

    @Override
    public Map<String, Object> toMap() {
        return baseWritableMap.toHashMap();
    }
}

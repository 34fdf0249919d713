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

import java.util.Collection;
import java.util.Map;

/**
 * 返回给 JS 的数组（WritableArray）
 */
public class WritableArrayWrapper implements IModuleMethodArgumentArray {
    private WritableArray baseWritableArray;

    public WritableArrayWrapper(@NonNull WritableArray writableArray) {
        this.baseWritableArray = writableArray;
    }

    public WritableArray getBaseValue() {
        return baseWritableArray;
    }

    @Override
    public int size() {
        return baseWritableArray.size();
    }

    @Override
    public boolean isNull(int index) {
        return baseWritableArray.isNull(index);
    }

    @Override
    public boolean getBoolean(int index) {
        return baseWritableArray.getBoolean(index);
    }

    @Override
    public double getDouble(int index) {
        return baseWritableArray.getDouble(index);
    }

    @Override
    public int getInt(int index) {
        return baseWritableArray.getInt(index);
    }

    @Override
    public String getString(int index) {
        return baseWritableArray.getString(index);
    }

    @Override
    public IModuleMethodArgumentArray getArray(int index) {
        ReadableArray array = baseWritableArray.getArray(index);
        if (array instanceof WritableArray) {
            return new WritableArrayWrapper((WritableArray) array);
        }
        return array != null ? new com.meituan.doraemon.modules.mrn.ReadableArrayWrapper(array) : null;
    }

    @Override
    public IModuleMethodArgumentMap getMap(int index) {
        ReadableMap map = baseWritableArray.getMap(index);
        if (map instanceof WritableMap) {
            return new WritableMapWrapper((WritableMap) map);
        }
        return map != null ? new ReadableMapWrapper(map) : null;
    }

    @Override
    public ModuleArgumentType getType(int index) {
        return ReadableMapWrapper.transformType(baseWritableArray.getType(index));
    }

    @Override
    public IModuleMethodArgumentArray pushNull() {
        baseWritableArray.pushNull();
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushBoolean(boolean value) {
        baseWritableArray.pushBoolean(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushDouble(double value) {
        baseWritableArray.pushDouble(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushInt(int value) {
        baseWritableArray.pushInt(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushString(String value) {
        baseWritableArray.pushString(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushArray(IModuleMethodArgumentArray array) {
        if (array instanceof WritableArrayWrapper) {
            baseWritableArray.pushArray(((WritableArrayWrapper) array).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushMap(IModuleMethodArgumentMap map) {
        if (map instanceof WritableMapWrapper) {
            baseWritableArray.pushMap(((WritableMapWrapper) map).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushCollection(Collection<?> collection) {
        WritableArray child = Arguments.createArray();
        pushValues(child, collection);
        baseWritableArray.pushArray(child);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray copyFrom(Collection<?> collection) {
        pushValues(baseWritableArray, collection);
        return this;
    }

    private static void pushValues(WritableArray array, Collection<?> collection) {
        if (collection == null) {
            return;
        }
        for (Object item : collection) {
            if (item instanceof Collection) {
                WritableArray child = Arguments.createArray();
                pushValues(child, (Collection<?>) item);
                array.pushArray(child);
            } else if (item instanceof Map) {
                WritableMap child = Arguments.createMap();
                new WritableMapWrapper(child).append(new JSONObject((Map<?, ?>) item));
                array.pushMap(child);
            } else {
                pushValue(array, item);
            }
        }
    }

    static void pushJSONArray(WritableArray array, JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            pushValue(array, json.opt(i));
        }
    }

    private static void pushValue(WritableArray array, Object value) {
        if (value == null || value == JSONObject.NULL) {
            array.pushNull();
        } else if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);
        } else if (value instanceof Integer) {
            array.pushInt((Integer) value);
        } else if (value instanceof Number) {
            array.pushDouble(((Number) value).doubleValue());
        } else if (value instanceof JSONObject) {
            WritableMap child = Arguments.createMap();
            new WritableMapWrapper(child).append((JSONObject) value);
            array.pushMap(child);
        } else if (value instanceof JSONArray) {
            WritableArray child = Arguments.createArray();
            pushJSONArray(child, (JSONArray) value);
            array.pushArray(child);
        } else {
            array.pushString(value.toString());
        }
    }
}

package com.meituan.doraemon.api.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.modules.mrn.ReadableArrayWrapper;
import com.meituan.doraemon.sdk.debug.MCDebug;

import org.json.JSONObject;

import java.util.Map;

/**
 * JS 传入参数（ReadableMap）的只读视图。写操作在 debug 包抛 UnsupportedOperationException，发布包忽略并返回自身。
 */
public class ReadableMapWrapper implements IModuleMethodArgumentMap {
    private ReadableMap baseReadableMap;

    public ReadableMapWrapper(@NonNull ReadableMap readableMap) {
        this.baseReadableMap = readableMap;
    }

    public ReadableMap getBaseValue() {
        return baseReadableMap;
    }

    /**
     * RN 的值类型与模块参数类型一一对应
     */
    public static ModuleArgumentType transformType(ReadableType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Boolean:
                return ModuleArgumentType.Boolean;
            case Number:
                return ModuleArgumentType.Number;
            case String:
                return ModuleArgumentType.String;
            case Map:
                return ModuleArgumentType.Map;
            case Array:
                return ModuleArgumentType.Array;
            case Null:
            default:
                return ModuleArgumentType.Null;
        }
    }

    private IModuleMethodArgumentMap unsupportedWrite() {
        if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("ReadableMap don't support write ！！！");
        }
        return this;
    }

    @Override
    public boolean hasKey(String key) {
        return baseReadableMap.hasKey(key);
    }

    @Override
    public boolean isNull(String key) {
        return baseReadableMap.isNull(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return baseReadableMap.getBoolean(key);
    }

    @Override
    public double getDouble(String key) {
        return baseReadableMap.getDouble(key);
    }

    @Override
    public int getInt(String key) {
        return baseReadableMap.getInt(key);
    }

    @Override
    public String getString(String key) {
        return baseReadableMap.getString(key);
    }

    @Override
    public IModuleMethodArgumentArray getArray(String key) {
        ReadableArray array = baseReadableMap.getArray(key);
        return array != null ? new ReadableArrayWrapper(array) : null;
    }

    @Override
    public IModuleMethodArgumentMap getMap(String key) {
        ReadableMap map = baseReadableMap.getMap(key);
        return map != null ? new ReadableMapWrapper(map) : null;
    }

    @Override
    public ModuleArgumentType getType(String key) {
        if (!baseReadableMap.hasKey(key)) {
            return null;
        }
        return transformType(baseReadableMap.getType(key));
    }

    @Override
    public IModuleMethodArgumentMap putNull(String key) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putBoolean(String key, boolean value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putDouble(String key, double value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putInt(String key, int value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putString(String key, String value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putArray(String key, IModuleMethodArgumentArray value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap putMap(String key, IModuleMethodArgumentMap value) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap append(IModuleMethodArgumentMap right) {
        return unsupportedWrite();
    }

    @Override
    public IModuleMethodArgumentMap append(JSONObject right) {
        return unsupportedWrite();
    }

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject(baseReadableMap.toHashMap());
    }

    @Override
    public Map<String, Object> toMap() {
        return baseReadableMap.toHashMap();
    }
}

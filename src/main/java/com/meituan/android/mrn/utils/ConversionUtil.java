package com.meituan.android.mrn.utils;

import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON、Bundle 与 RN 的 Readable/Writable 数据之间的转换。
 */
public class ConversionUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap map = new JavaOnlyMap();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value == null || value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value instanceof JSONObject) {
                map.putMap(key, jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    public static WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray array = new JavaOnlyArray();
        if (jsonArray == null) {
            return array;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.opt(i);
            if (value == null || value == JSONObject.NULL) {
                array.pushNull();
            } else if (value instanceof JSONObject) {
                array.pushMap(jsonToReact((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(jsonToReact((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    public static Map<String, Object> toMap(ReadableMap readableMap) {
        Map<String, Object> map = new HashMap<>();
        if (readableMap == null) {
            return map;
        }
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            map.put(key, toObject(readableMap, key));
        }
        return map;
    }

    public static Object toObject(ReadableMap readableMap, String key) {
        if (readableMap == null || key == null || !readableMap.hasKey(key)) {
            return null;
        }
        ReadableType type = readableMap.getType(key);
        switch (type) {
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                double d = readableMap.getDouble(key);
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                    return (int) d;
                }
                return d;
            case String:
                return readableMap.getString(key);
            case Map:
                return toMap(readableMap.getMap(key));
            case Array:
                return toList(readableMap.getArray(key));
            default:
                return null;
        }
    }

    public static List<Object> toList(ReadableArray readableArray) {
        List<Object> list = new ArrayList<>();
        if (readableArray == null) {
            return list;
        }
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Boolean:
                    list.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    double d = readableArray.getDouble(i);
                    if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                        list.add((int) d);
                    } else {
                        list.add(d);
                    }
                    break;
                case String:
                    list.add(readableArray.getString(i));
                    break;
                case Map:
                    list.add(toMap(readableArray.getMap(i)));
                    break;
                case Array:
                    list.add(toList(readableArray.getArray(i)));
                    break;
                default:
                    list.add(null);
                    break;
            }
        }
        return list;
    }

    public static Map<String, Object> convertJSONToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(jsonObject.opt(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return convertJSONToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    public static JSONObject fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            try {
                Object value = bundle.get(key);
                json.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : JSONObject.wrap(value));
            } catch (JSONException ignore) {
            }
        }
        return json;
    }

    public static String toJsonString(Object object) {
        if (object instanceof ReadableMap) {
            return new JSONObject(toMap((ReadableMap) object)).toString();
        }
        if (object instanceof ReadableArray) {
            return new JSONArray(toList((ReadableArray) object)).toString();
        }
        return GSON.toJson(object);
    }
}

package com.meituan.doraemon.api.basic;

import android.support.annotation.NonNull;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.debug.MCDebug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * 把 org.json 的 JSONArray 适配为 IModuleMethodArgumentArray。读取失败时 debug 包抛 ClassCastException，
 * 发布包记录日志并返回默认值；写入忽略 JSONException，返回自身便于链式调用。
 */
public final class JSONArrayWrapper implements IModuleMethodArgumentArray {
    private static final String TAG = "JSONArrayWrapperError";

    private JSONArray arguments;

    public JSONArrayWrapper(@NonNull JSONArray arguments) {
        this.arguments = arguments;
    }

    public JSONArray getBaseValue() {
        return arguments;
    }

    public static boolean isBoolean(Object obj) {
        return obj instanceof Boolean;
    }

    public static boolean isInteger(Object obj) {
        return obj instanceof Integer || obj instanceof Long || obj instanceof Short || obj instanceof Byte;
    }

    public static boolean isDouble(Object obj) {
        return obj instanceof Double || obj instanceof Float;
    }

    private ClassCastException readError(int index, String type) {
        //发布版本中只提供错误报告和默认值
        if (MCDebug.isDebug()) {
            return new ClassCastException(index + "is not " + type);
        }
        MCLog.babel(TAG, index + "is not " + type + ", array is " + (arguments == null ? "null" : arguments.toString()));
        return null;
    }

    @Override
    public int size() {
        return getBaseValue().length();
    }

    @Override
    public boolean isNull(int index) {
        return getBaseValue().isNull(index);
    }

    @Override
    public boolean getBoolean(int index) {
        try {
            return getBaseValue().getBoolean(index);
        } catch (JSONException e) {
            ClassCastException error = readError(index, "Boolean");
            if (error != null) {
                throw error;
            }
            return false;
        }
    }

    @Override
    public double getDouble(int index) {
        try {
            return getBaseValue().getDouble(index);
        } catch (JSONException e) {
            ClassCastException error = readError(index, "Double");
            if (error != null) {
                throw error;
            }
            return 0;
        }
    }

    @Override
    public int getInt(int index) {
        try {
            return getBaseValue().getInt(index);
        } catch (JSONException e) {
            ClassCastException error = readError(index, "Int");
            if (error != null) {
                throw error;
            }
            return 0;
        }
    }

    @Override
    public String getString(int index) {
        try {
            return getBaseValue().getString(index);
        } catch (JSONException e) {
            ClassCastException error = readError(index, "String");
            if (error != null) {
                throw error;
            }
            return null;
        }
    }

    @Override
    public IModuleMethodArgumentArray getArray(int index) {
        try {
            JSONArray value = getBaseValue().getJSONArray(index);
            return value != null ? new JSONArrayWrapper(value) : null;
        } catch (JSONException e) {
            ClassCastException error = readError(index, "Array");
            if (error != null) {
                throw error;
            }
            return null;
        }
    }

    @Override
    public IModuleMethodArgumentMap getMap(int index) {
        try {
            JSONObject value = getBaseValue().getJSONObject(index);
            return value != null ? new JSONObjectWrapper(value) : null;
        } catch (JSONException e) {
            ClassCastException error = readError(index, "JSONObject");
            if (error != null) {
                throw error;
            }
            return null;
        }
    }

    @Override
    public ModuleArgumentType getType(int index) {
        Object obj = getBaseValue().opt(index);
        if (isBoolean(obj)) {
            return ModuleArgumentType.Boolean;
        } else if (isInteger(obj) || isDouble(obj)) {
            return ModuleArgumentType.Number;
        } else if (obj instanceof JSONObject) {
            return ModuleArgumentType.Map;
        } else if (obj instanceof JSONArray) {
            return ModuleArgumentType.Array;
        } else if (obj == null || obj == JSONObject.NULL) {
            return ModuleArgumentType.Null;
        } else {
            return ModuleArgumentType.String;
        }
    }

    @Override
    public IModuleMethodArgumentArray pushNull() {
        getBaseValue().put(JSONObject.NULL);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushBoolean(boolean value) {
        getBaseValue().put(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushDouble(double value) {
        try {
            getBaseValue().put(value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushInt(int value) {
        getBaseValue().put(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushString(String value) {
        getBaseValue().put(value);
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushArray(IModuleMethodArgumentArray array) {
        //调用者有义务保证此处不为null
        if (array instanceof JSONArrayWrapper) {
            getBaseValue().put(((JSONArrayWrapper) array).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushMap(IModuleMethodArgumentMap map) {
        //调用者有义务保证此处不为null
        if (map instanceof JSONObjectWrapper) {
            getBaseValue().put(((JSONObjectWrapper) map).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentArray pushCollection(Collection<?> collection) {
        getBaseValue().put(new JSONArray(collection));
        return this;
    }

    @Override
    public IModuleMethodArgumentArray copyFrom(Collection<?> collection) {
        if (collection != null) {
            for (Object item : collection) {
                if (item instanceof Collection) {
                    getBaseValue().put(new JSONArray((Collection<?>) item));
                } else if (item instanceof Map) {
                    getBaseValue().put(new JSONObject((Map<?, ?>) item));
                } else {
                    getBaseValue().put(item == null ? JSONObject.NULL : item);
                }
            }
        }
        return this;
    }
}

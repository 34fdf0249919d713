/*
 * Adapts an org.json JSONObject to the IModuleMethodArgumentMap interface so module methods can
 * read and write arguments by key. Reads go straight to the wrapped object. If a value is missing
 * or has the wrong type, debug builds throw ClassCastException; other builds log the problem and
 * return a default of false, 0 or null. Writes change the same wrapped object in place, ignore
 * JSON errors and return this so calls can be chained. Nested maps are wrapped on demand without
 * copying, so this wrapper, its nested wrappers and toJSONObject all work on one shared tree.
 */
package com.meituan.doraemon.api.basic;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except getBaseValue first asks PatchProxy whether it has a replacement for that
 * method. If it does, the arguments go to PatchProxy.accessDispatch and its result is returned,
 * and the body below is skipped.
 */
public final class JSONObjectWrapper implements IModuleMethodArgumentMap {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag used for the error reports sent through MCLog.babel when a getter fails outside debug
     * builds.
     */
    private static final String TAG = "JSONObjectWrapperError";
    /**
     * Used for myriad operations / type conversions
     */
    private JSONObject arguments;

    public JSONObjectWrapper(@NonNull JSONObject arguments) {
        if (PatchProxy.isSupport(new Object[]{arguments}, this, changeQuickRedirect, false, "77ea23cfa4847d4d4dbbdc879e758874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments}, this, changeQuickRedirect, false, "77ea23cfa4847d4d4dbbdc879e758874");
            return;
        }
        // @NonNull is only an annotation and nothing here checks it; toMap and the error messages
        // still handle a null object.
        this.arguments = arguments;
    }

    public JSONObject getBaseValue() {
        return arguments;
    }

    //JsonObject的部分
    @Override
    public boolean hasKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "58c87af1206259ff9c6d27611fd4b3ea", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "58c87af1206259ff9c6d27611fd4b3ea");
        }
        // True whenever the key is present, including when its value is JSONObject.NULL.
        return getBaseValue().has(key);
    }

    @Override
    public boolean isNull(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7983571b59c991ba4e140f51b452f41b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7983571b59c991ba4e140f51b452f41b");
        }
        // Android's JSONObject.isNull is true both for a missing key and for a JSONObject.NULL
        // value, so it cannot tell the two apart; use hasKey for that.
        return getBaseValue().isNull(key);
    }

    @Override
    public boolean getBoolean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "680a58abd34cb3ff901f0734e88ff61f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "680a58abd34cb3ff901f0734e88ff61f");
        }
        try {
            // The JSON getter may convert a compatible value, such as the string "true". A missing
            // key, or a value it cannot convert, throws JSONException.
            return getBaseValue().getBoolean(key);
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not Boolean");
            } else {
                MCLog.babel(TAG, key + "is not Boolean, array is " + (arguments == null ? "null" : arguments.toString()));
                return false;
            }
        }
    }

    @Override
    public double getDouble(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b41fef4d4a9f362cdb73e7de176c2eb7", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b41fef4d4a9f362cdb73e7de176c2eb7");
        }
        try {
            // Any number and any numeric string convert; outside debug, a failure returns 0.
            return getBaseValue().getDouble(key);
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not Double");
            } else {
                MCLog.babel(TAG, key + "is not Double, array is " + (arguments == null ? "null" : arguments.toString()));
                return 0;
            }
        }
    }

    @Override
    public int getInt(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "eadf00fe1b6c103f73132d5405b9c15d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "eadf00fe1b6c103f73132d5405b9c15d");
        }
        try {
            // Android's getInt truncates a double, so {"n":2.9} yields 2. A value that is not
            // numeric lands in the catch and, outside debug, returns 0.
            return getBaseValue().getInt(key);
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not Int");
            } else {
                MCLog.babel(TAG, key + "is not Int, array is " + (arguments == null ? "null" : arguments.toString()));
                return 0;
            }
        }
    }

    @Override
    public String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "1dd03482e432918530940f0ca1ebe50b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "1dd03482e432918530940f0ca1ebe50b");
        }
        try {
            // The getter turns most non-string values into text, so the catch is reached mainly
            // for a missing key; outside debug that returns null.
            return getBaseValue().getString(key);
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not String");
            } else {
                MCLog.babel(TAG, key + "is not String, array is " + (arguments == null ? "null" : arguments.toString()));
                return null;
            }
        }
    }

    @Override
    public IModuleMethodArgumentArray getArray(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "7380344a59bf91ce1f7d8a00078e27eb", 4611686018427387904L)) {
            return (IModuleMethodArgumentArray) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "7380344a59bf91ce1f7d8a00078e27eb");
        }
        try {
            // The returned wrapper is built around the nested array stored in this object.
            JSONArray value = getBaseValue().getJSONArray(key);
            return value != null ? new JSONArrayWrapper(value) : null;
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not Array");
            } else {
                MCLog.babel(TAG, key + "is not Array, array is " + (arguments == null ? "null" : arguments.toString()));
                return null;
            }
        }
    }

    @Override
    public IModuleMethodArgumentMap getMap(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b7eb543a8ca93b6809d0a0dd8833613a", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b7eb543a8ca93b6809d0a0dd8833613a");
        }
        try {
            // Wraps the nested object itself rather than a copy, so puts through the returned map
            // also change this map. For example, getMap("user").putInt("age", 3) adds age to this
            // object's user entry.
            JSONObject value = getBaseValue().getJSONObject(key);
            return value != null ? new JSONObjectWrapper(value) : null;
        } catch (JSONException e) {
            //发布版本中只提供错误报告和默认值
            if (MCDebug.isDebug()) {
                throw new ClassCastException(key + "is not JSONObject");
            } else {
                MCLog.babel(TAG, key + "is not JSONObject, array is " + (arguments == null ? "null" : arguments.toString()));
                return null;
            }
        }
    }

    @Override
    public ModuleArgumentType getType(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "1012d4a250f38f1d9d4a02823ba70407", 4611686018427387904L)) {
            return (ModuleArgumentType) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "1012d4a250f38f1d9d4a02823ba70407");
        }
        try {
            Object obj = getBaseValue().get(key);//禁止JsonObject返回JsonNull,用 JsonObject.Null 代替
            //拓展子类后务必考虑Null类型
            if (JSONArrayWrapper.isBoolean(obj)) {
                return ModuleArgumentType.Boolean;
            } else if (JSONArrayWrapper.isInteger(obj) || JSONArrayWrapper.isDouble(obj)) {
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
        } catch (JSONException e) {
            // A missing key makes get throw and ends up here, so callers get null rather than
            // ModuleArgumentType.Null; call hasKey first to tell the two apart.
            return null;
        }
    }

    @Override
    public IModuleMethodArgumentMap putNull(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "72499535d131a2647436ef0c1b782ccc", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "72499535d131a2647436ef0c1b782ccc");
        }
        // Each put method ignores a JSONException and returns this either way, so a chain of calls
        // continues even when one of them fails.
        try {
            getBaseValue().put(key, null);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putBoolean(String key, boolean b) {
        // The boolean is passed to the dispatcher boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3196c5c756fd0e7d2e314b5774a98cb8", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3196c5c756fd0e7d2e314b5774a98cb8");
        }
        try {
            getBaseValue().put(key, b);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putDouble(String key, double v) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(v)}, this, changeQuickRedirect, false, "129002ba732d365db26fe8f23e9b6675", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, new Double(v)}, this, changeQuickRedirect, false, "129002ba732d365db26fe8f23e9b6675");
        }
        try {
            // org.json rejects NaN and infinite doubles with JSONException. That exception is
            // ignored here, so such a value leaves the key as it was.
            getBaseValue().put(key, v);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putInt(String key, int i) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(i)}, this, changeQuickRedirect, false, "420f6fd06f8e694b3af008469a9f57ab", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, new Integer(i)}, this, changeQuickRedirect, false, "420f6fd06f8e694b3af008469a9f57ab");
        }
        try {
            getBaseValue().put(key, i);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putString(String key, String s) {
        if (PatchProxy.isSupport(new Object[]{key, s}, this, changeQuickRedirect, false, "4da3349dd6c2b4a610b45f17e5205908", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, s}, this, changeQuickRedirect, false, "4da3349dd6c2b4a610b45f17e5205908");
        }
        try {
            getBaseValue().put(key, s);
        } catch (JSONException ignore) {
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putArray(String key, IModuleMethodArgumentArray list) {
        if (PatchProxy.isSupport(new Object[]{key, list}, this, changeQuickRedirect, false, "77b6f5a57d077e53d23dff81ca2a4590", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, list}, this, changeQuickRedirect, false, "77b6f5a57d077e53d23dff81ca2a4590");
        }
        //调用者有义务保证此处不为null
        if (list instanceof JSONArrayWrapper) {
            try {
                getBaseValue().put(key, ((JSONArrayWrapper) list).getBaseValue());
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap putMap(String key, IModuleMethodArgumentMap map) {
        if (PatchProxy.isSupport(new Object[]{key, map}, this, changeQuickRedirect, false, "0326f8daaff11d8164a26421ccb738fd", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{key, map}, this, changeQuickRedirect, false, "0326f8daaff11d8164a26421ccb738fd");
        }
        //调用者有义务保证此处不为null
        if (map instanceof JSONObjectWrapper) {
            try {
                getBaseValue().put(key, ((JSONObjectWrapper) map).getBaseValue());
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap append(IModuleMethodArgumentMap right) {
        if (PatchProxy.isSupport(new Object[]{right}, this, changeQuickRedirect, false, "a356ce8fd8a1636490fa21566420dbc4", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{right}, this, changeQuickRedirect, false, "a356ce8fd8a1636490fa21566420dbc4");
        }
        // Any other map implementation is ignored and this is returned unchanged.
        if (right instanceof JSONObjectWrapper) {
            append(((JSONObjectWrapper) right).getBaseValue());
        }
        return this;
    }

    @Override
    public IModuleMethodArgumentMap append(JSONObject right) {
        if (PatchProxy.isSupport(new Object[]{right}, this, changeQuickRedirect, false, "e2b11ec72644768dfcb2e7cc662f57ca", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(new Object[]{right}, this, changeQuickRedirect, false, "e2b11ec72644768dfcb2e7cc662f57ca");
        }
        // Shallow merge: each top-level entry of right overwrites the same key here, and nested
        // objects are shared, not copied; empty keys are skipped. For example, this {"a":1,"b":2}
        // plus right {"b":3,"c":{}} gives {"a":1,"b":3,"c":{}}, and c is the same object as in
        // right.
        if (right != null) {
            Iterator<String> keys = right.keys();
            // The try wraps the whole loop, so a JSONException stops the merge and keys copied
            // before it stay.
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        getBaseValue().put(key, right.get(key));
                    }
                }
            } catch (JSONException ignore) {
            }
        }
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eb760297d8217124fb24b4f3585a4430", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eb760297d8217124fb24b4f3585a4430");
        }
        // Returns the live wrapped object, not a snapshot.
        return getBaseValue();
    }

    @Override
    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4b874a7fe4a638e857b1ab0aabdead70", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4b874a7fe4a638e857b1ab0aabdead70");
        }
        // Null when no object is wrapped.
        if (getBaseValue() == null) {
            return null;
        }
        // Goes through the JSON text with Gson into a new HashMap, so the result is detached from
        // this object. Gson reads untyped numbers as Double, so {"n":1} becomes n=1.0.
        return new Gson().fromJson(getBaseValue().toString(), HashMap.class);
    }
}

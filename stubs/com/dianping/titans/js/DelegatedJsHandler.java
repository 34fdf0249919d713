// Stand-in for com.dianping.titans (web container, not rebuilt here): a bridge method whose arguments arrive as P and whose answer is R.
package com.dianping.titans.js;

import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.BridgeResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class DelegatedJsHandler<P, R> extends BaseJsHandler implements IJSHandlerDelegate<R> {
    private OnDestroyListener onDestroyListener;
    private OnActivityResultListener onActivityResultListener;

    /** 页面传来的参数，按 P 的类型解析：JSONObject 原样返回，其余按公有字段名填入 */
    @SuppressWarnings("unchecked")
    public P args() {
        JSONObject json = jsBean().argsJson;
        Type type = getClass().getGenericSuperclass();
        while (type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return (P) json;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(arg instanceof Class) || arg == JSONObject.class || arg == Object.class) {
            return (P) json;
        }
        try {
            Object params = ((Class<?>) arg).newInstance();
            for (Field field : ((Class<?>) arg).getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || json == null || !json.has(field.getName())) {
                    continue;
                }
                Class<?> t = field.getType();
                String name = field.getName();
                if (t == int.class) {
                    field.setInt(params, json.optInt(name));
                } else if (t == long.class) {
                    field.setLong(params, json.optLong(name));
                } else if (t == boolean.class) {
                    field.setBoolean(params, json.optBoolean(name));
                } else if (t == double.class) {
                    field.setDouble(params, json.optDouble(name));
                } else if (t == String.class) {
                    field.set(params, json.optString(name));
                } else if (t == JSONObject.class) {
                    field.set(params, json.optJSONObject(name));
                }
            }
            return (P) params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void successCallback(R result) {
        jsCallback(toJson(result, "success"));
    }

    @Override
    public void failCallback(R result) {
        jsCallback(toJson(result, "fail"));
    }

    @Override
    public void actionCallback(R result) {
        jsCallback(toJson(result, "action"));
    }

    private static JSONObject toJson(Object result, String status) {
        JSONObject json;
        if (result instanceof BridgeResult) {
            json = ((BridgeResult) result).writeToJSON();
        } else if (result instanceof JSONObject) {
            json = (JSONObject) result;
        } else {
            json = new JSONObject();
        }
        try {
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public void setOnDestroyListener(OnDestroyListener listener) {
        this.onDestroyListener = listener;
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    /** 页面所在 Activity 收到结果时由容器调用 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
    }
}

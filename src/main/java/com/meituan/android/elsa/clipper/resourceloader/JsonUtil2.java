/*
 * Converts between JSON text and objects with a fresh default Gson on each call, turning failures
 * into null or an empty string instead of exceptions.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil2 {

    public static <T> T fromJson2(String json, Type typeOfT) {
        if (json != null && typeOfT != null) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                // Bad JSON and null arguments both yield null, so callers cannot tell them apart.
                return gson.fromJson(json, typeOfT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toJson2(Object object) {
        if (object == null) {
            return "";
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(object);
    }
}

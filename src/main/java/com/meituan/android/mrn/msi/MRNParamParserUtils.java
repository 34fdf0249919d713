/*
 * Converts between Java objects and JSON: generic conversion goes through one shared Gson, and
 * response text is parsed by hand into a response node.
 */
package com.meituan.android.mrn.msi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNParamParserUtils {

    /**
     * Null fields are written out as JSON null rather than dropped.
     */
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static MSIApiResponseNode<JSONObject> fromJsonToResponseWithJSONObject(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object; missing keys below yield empty
        // strings, zero or null.
        JSONObject root = new JSONObject(json);
        MSIApiResponseNode<JSONObject> result = new MSIApiResponseNode<>();
        result.callbackId = root.optString("callbackId");
        result.invokeType = root.optString("invokeType");
        result.statusCode = root.optInt("code");
        result.responseBody = root.optJSONObject("data");
        result.statusMsg = root.optString("statusMsg");
        return result;
    }

}

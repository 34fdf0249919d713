/*
 * Serializes objects to JSON and parses JSON back through one Gson instance, which the static
 * block builds once and every method shares. That instance writes null fields, turns a Date into
 * its epoch milliseconds as a JSON string and reads such values back, and parses leniently. toJson
 * and the fromJson overloads catch any exception, log its message under TAG and return null.
 * parseStrToJsonObj lets parse errors propagate instead. Each method first hands the call to
 * PatchProxy when PatchProxy reports support, returning the dispatched result and skipping the
 * body.
 */
package com.meituan.epassport.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 使用gson包进行JSON的串/反串行化
 * <p>
 * Extension: null 值会被序列化为JSON
 */
public class GsonUtil {

    /**
     * Passed to every PatchProxy check in this class, including those inside the anonymous Date
     * adapters.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "GsonUtil";
    private static final Gson sGson;

    static {
        // Built once when the class loads; serializeNulls keeps null fields as explicit null
        // entries instead of leaving them out of the output.
        sGson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
                    @Override
                    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, this, changeQuickRedirect, false, "f47e3311a7bccc8002e1bbfa5a87d723", 4611686018427387904L)) {
                            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, this, changeQuickRedirect, false, "f47e3311a7bccc8002e1bbfa5a87d723");
                        }
                        if (PatchProxy.isSupport(new Object[]{src, typeOfSrc, context}, null, changeQuickRedirect, true, "241b6316f8122390b7110f1ff272ea28", 4611686018427387904L)) {
                            return (JsonElement) PatchProxy.accessDispatch(new Object[]{src, typeOfSrc, context}, null, changeQuickRedirect, true, "241b6316f8122390b7110f1ff272ea28");
                        }
                        // Writes milliseconds since the epoch as a JSON string, so new Date(1500)
                        // becomes "1500" rather than a number or a formatted date.
                        return new JsonPrimitive(String.valueOf(src.getTime()));
                    }
                })
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "40b0350ce250bc4fbdce8f6225acf138", 4611686018427387904L)) {
                            return (Date) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "40b0350ce250bc4fbdce8f6225acf138");
                        }
                        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, null, changeQuickRedirect, true, "665beac677dc80ab1ef8cd4efa73c03d", 4611686018427387904L)) {
                            return (Date) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, null, changeQuickRedirect, true, "665beac677dc80ab1ef8cd4efa73c03d");
                        }
                        // getAsLong accepts both a JSON number and a numeric string, so the "1500"
                        // written above and a plain 1500 both give new Date(1500); a non-numeric
                        // string throws NumberFormatException.
                        return new Date(json.getAsLong());
                    }
                })
                .setLenient()
                .create();
    }

    /**
     * 串行化
     *
     * @return null if exception happens
     */
    public static String toJson(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "a32b0b0adb6ca61329ee5a982af43b16", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "a32b0b0adb6ca61329ee5a982af43b16");
        }
        try {
            // Any exception from Gson is logged by message only and becomes the null return below,
            // so callers have to check the result for null.
            return sGson.toJson(data);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * 反串行化
     *
     * @return null if exception happens
     */

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, true, "19e6eaa6bd031217b5f74d98cce9f049", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, true, "19e6eaa6bd031217b5f74d98cce9f049");
        }
        try {
            // A failed parse and the JSON literal null both come back as null, so the result alone
            // cannot tell them apart.
            return sGson.fromJson(json, classOfT);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) throws JsonSyntaxException {
        if (PatchProxy.isSupport(new Object[]{json, classOfT}, null, changeQuickRedirect, true, "387bb4c7bcff8b680adc5cdec550fa7f", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, classOfT}, null, changeQuickRedirect, true, "387bb4c7bcff8b680adc5cdec550fa7f");
        }
        try {
            // Converts an already parsed tree, such as the one parseStrToJsonObj returns, without
            // reading text again; failures are handled as in the String overload.
            return sGson.fromJson(json, classOfT);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Takes a Type rather than a Class so generic targets keep their type arguments, for example a
     * list type obtained from a TypeToken.
     */
    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT}, null, changeQuickRedirect, true, "b790c1d8ea86be3d36de19f3c922faa7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeOfT}, null, changeQuickRedirect, true, "b790c1d8ea86be3d36de19f3c922faa7");
        }
        try {
            return sGson.fromJson(json, typeOfT);
        } catch (Exception e) {
            EpassportPrint.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Gives callers the shared instance so their own Gson calls use the same null, Date and
     * leniency settings.
     */
    public static Gson gson() {
        return sGson;
    }

    public static JsonObject parseStrToJsonObj(final String respStr) {
        if (PatchProxy.isSupport(new Object[]{respStr}, null, changeQuickRedirect, true, "641592a0330c0b45a3b5320448c2c48e", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{respStr}, null, changeQuickRedirect, true, "641592a0330c0b45a3b5320448c2c48e");
        }
        // Has no catch, unlike the other methods, and uses its own JsonParser rather than sGson.
        // Malformed text throws a JsonParseException subclass, and valid JSON that is not an
        // object, such as an array, fails in getAsJsonObject.
        return new JsonParser().parse(respStr).getAsJsonObject();
    }
}

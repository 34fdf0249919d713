/*
 * Holds one experiment parameter and supplies custom JSON handling for its untyped paramValue
 * field. The writer overload emits paramValue according to its runtime class, and the two reader
 * overloads rebuild it from a token stream or from a parsed JsonElement. Each overload returns
 * true only for the name paramValue and leaves other fields unhandled here. The token reader turns
 * every number into a Double, so an Integer 3 that was written out comes back as 3.0, and
 * ABTestParamUtils accepts that by parsing integers through Double.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.ConverterDelegate;
import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestGsonHolder;

import java.io.IOException;
import java.lang.reflect.Type;

@ConverterDelegate
@JsonType
public class ABTestStrategyExtraBean {

    /**
     * Robust patch hook: when PatchProxy reports a patch for a method, the call is dispatched
     * there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 配置参数的key
    public String paramKey;
    // 参数的值类型 String: 1 ，Integer: 2， Boolean: 3，Double: 4，其余类型为object: 5
    public int paramType;
    // 参数的值
    public Object paramValue;

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(String name,
            T instance,
            JsonWriter writer) throws IOException, JsonParseException {
        Object[] objArr = {name, instance, writer};
        ChangeQuickRedirect changeQuickRedirect = ABTestStrategyExtraBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3762575134722e5633bfe729e389903c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3762575134722e5633bfe729e389903c")).booleanValue();
        }
        // Starts false, so any field other than paramValue is reported as unhandled.
        boolean handled = false;
        if ("paramValue".equals(name)) {
            writer.name(name);
            // The checks compare exact classes, so a Long or a subclass falls through to the Gson
            // branch at the end.
            if (instance.paramValue == null) {
                writer.nullValue();
            } else if (instance.paramValue.getClass().equals(String.class)) {
                writer.value(String.valueOf(instance.paramValue));
            } else if (instance.paramValue.getClass().equals(Boolean.class)) {
                writer.value(Boolean.valueOf(instance.paramValue.toString()));
            } else if (instance.paramValue.getClass().equals(Double.class)) {
                writer.value(Double.valueOf(instance.paramValue.toString()));
            } else if (instance.paramValue.getClass().equals(Integer.class)) {
                writer.value(Integer.valueOf(instance.paramValue.toString()));
            } else if (instance.paramValue.getClass().equals(Float.class)) {
                writer.value(Float.valueOf(instance.paramValue.toString()));
            } else {
                // Other objects are serialized with the shared Gson and written as a JSON string
                // value, so a map is stored as the quoted text of its JSON, not as a nested
                // object.
                writer.value(AbTestGsonHolder.getInstance().getGson().toJson(instance.paramValue));
            }
            handled = true;
        }
        return handled;
    }

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(Type type,
            T instance,
            String name,
            JsonReader reader) throws IOException, JsonParseException {
        Object[] objArr = {type, instance, name, reader};
        ChangeQuickRedirect changeQuickRedirect = ABTestStrategyExtraBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "acc1eeb4fde0c4720a2667cc914307e5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "acc1eeb4fde0c4720a2667cc914307e5")).booleanValue();
        }
        // Starts true and is cleared only when the name is not paramValue.
        boolean handled = true;
        if ("paramValue".equals(name)) {
            // The null token is consumed so that the reader moves past this value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                instance.paramValue = null;
            } else if (reader.peek() == JsonToken.NUMBER) {
                // Every JSON number becomes a Double, whether it was written as 3 or as 3.5.
                instance.paramValue = Double.valueOf(reader.nextDouble());
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                instance.paramValue = Boolean.valueOf(reader.nextBoolean());
            } else {
                // Strings and any other token type are read with nextString.
                instance.paramValue = reader.nextString();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(Type type,
            T instance,
            String name,
            JsonElement jsonElement) throws IOException, JsonParseException {
        Object[] objArr = {type, instance, name, jsonElement};
        ChangeQuickRedirect changeQuickRedirect = ABTestStrategyExtraBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6f13748a25cf84c80266768d659c5c57", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6f13748a25cf84c80266768d659c5c57")).booleanValue();
        }
        boolean handled = true;
        if ("paramValue".equals(name)) {
            if (jsonElement.isJsonNull()) {
                instance.paramValue = null;
            } else {
                // Non-null elements are converted by the shared Gson with Object.class as the
                // target, so the resulting Java type depends on that Gson instance.
                instance.paramValue = AbTestGsonHolder.getInstance().getGson().fromJson(jsonElement, Object.class);
            }
        } else {
            handled = false;
        }
        return handled;
    }
}

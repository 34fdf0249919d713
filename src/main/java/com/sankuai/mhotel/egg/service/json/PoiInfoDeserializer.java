/*
 * Parses a PoiInfo with a plain Gson after checking whether poiId reads as a long. When it does
 * not, the key is removed before parsing and poiId is set to -1 afterwards.
 */
package com.sankuai.mhotel.egg.service.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.lang.reflect.Type;

/**
 * poiId 无法解析为 long 时，去掉该字段再解析，并将 poiId 置为 -1
 */
public class PoiInfoDeserializer implements JsonDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Gson gson = new Gson();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializePoiInfo(json, typeOfT, context);
    }

    public PoiInfo deserializePoiInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "5ce4daa8394ead31484a25b649ae7514", 4611686018427387904L)) {
            return (PoiInfo) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "5ce4daa8394ead31484a25b649ae7514");
        }
        JsonObject object = json.getAsJsonObject();
        boolean handled = false;
        // A missing poiId is not treated as invalid and is left to Gson.
        if (object.has("poiId")) {
            try {
                // Only the exception matters. A number such as 12 or 1.5, or a string such as
                // "12", passes. A value such as "12a", null or an object throws and marks the
                // input as handled.
                object.get("poiId").getAsLong();
            } catch (Exception e) {
                handled = true;
            }
        }
        if (handled) {
            // Removing the key also removes it from the caller's JSON tree.
            object.remove("poiId");
            PoiInfo poiInfo = gson.fromJson(json, typeOfT);
            poiInfo.setPoiId(-1L);
            return poiInfo;
        }
        return gson.fromJson(json, typeOfT);
    }
}

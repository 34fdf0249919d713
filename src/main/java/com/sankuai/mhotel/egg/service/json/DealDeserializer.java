/*
 * Turns a JSON object into a Deal in two steps: a "detail" array is taken out and kept as its
 * compact JSON text, then a plain Gson parses the rest. deserialize only forwards to
 * deserializeDeal, which does the work.
 */
package com.sankuai.mhotel.egg.service.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.dao.Deal;

import java.lang.reflect.Type;

/**
 * 将 detail 数组转为字符串保存，其余字段交给默认 Gson 解析
 */
public class DealDeserializer implements JsonDeserializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A Gson with no custom adapters, so the parse inside deserializeDeal does not call back into
     * this deserializer.
     */
    private static final Gson gson = new Gson();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeDeal(json, typeOfT, context);
    }

    public Deal deserializeDeal(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (PatchProxy.isSupport(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "f9b8ea514ef6186a6f5a0983b1ad4a0b", 4611686018427387904L)) {
            return (Deal) PatchProxy.accessDispatch(new Object[]{json, typeOfT, context}, this, changeQuickRedirect, false, "f9b8ea514ef6186a6f5a0983b1ad4a0b");
        }
        // Throws if the element is not a JSON object.
        JsonObject object = json.getAsJsonObject();
        String detail = "";
        if (object.has("detail") && object.get("detail").isJsonArray()) {
            JsonArray array = object.get("detail").getAsJsonArray();
            detail = array.toString();
            // Removing the key also changes the caller's JSON tree and keeps detail out of the
            // Gson parse; for {"detail":[{"a":1}]} the text later passed to setDetail is
            // [{"a":1}].
            object.remove("detail");
        }
        Deal deal = gson.fromJson(json, typeOfT);
        // Runs in every case, so a missing or non-array detail sets an empty string here.
        deal.setDetail(detail);
        return deal;
    }
}

package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Reads a list bean whose own field carries the envelope's member: the member named by key is put
 * back under that name and the whole object is parsed into the bean class.
 */
public class JsonKeyConverter<T> extends JsonDataConverter<T> {
    private final Class<T> clazz;
    private final String key;

    public JsonKeyConverter(Class<T> clazz, String key) {
        this.clazz = clazz;
        this.key = key;
    }

    @Override
    public T convertDataElement(JsonElement jsonElement) throws IOException {
        JsonObject object = new JsonObject();
        object.add(key, jsonElement);
        return gson.fromJson(object, clazz);
    }
}

/*
 * Models a service reply made of a numeric code, a message and a typed data payload, and supplies
 * a Gson deserializer that builds it by hand from a JSON object. The deserializer reads code and
 * message when they are primitives. It then uses the generic argument of the requested type to
 * decide how the data member becomes the payload. isSuccess reports a reply as usable only when
 * the code is zero and data was filled.
 */
package com.rallavik.android.i18n.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务响应格式
 */
public class I18nBaseResponse<T> implements Serializable {

    public int code;

    public String message;

    public T data;

    /**
     * Both conditions must hold. A reply with code 0 still fails when data was JSON null, absent,
     * or a non-string primitive for a non-String payload, because buildResponse leaves data unset
     * in those cases.
     */
    public boolean isSuccess() {
        return data != null && code == 0;
    }

    public I18nBaseResponse() {
    }

    public I18nBaseResponse(final int code, final String message) {
        super();
        this.code = code;
        this.message = message;
    }

    /**
     * It is declared raw, so one instance can serve I18nBaseResponse of any payload type. The
     * payload type is recovered from the Type that Gson passes in.
     */
    public static class BaseResponseDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(final JsonElement jsonElement, final Type type,
                                  final JsonDeserializationContext context)
            throws JsonParseException {
            return parseResponse(jsonElement, type, context);
        }

        public I18nBaseResponse parseResponse(final JsonElement jsonElement, final Type type,
                                              final JsonDeserializationContext context)
            throws
            JsonParseException {
            try {
                return buildResponse(jsonElement, type, context);
            } catch (final Exception e) {
                throw e;
            }

        }

        private I18nBaseResponse buildResponse(final JsonElement jsonElement, final Type type,
                                               final JsonDeserializationContext context) throws JsonParseException {
            // An array, primitive or JSON null at the top level yields a null response rather than
            // an exception.
            if (!jsonElement.isJsonObject()) {
                return null;
            }

            I18nBaseResponse baseResponse = new I18nBaseResponse();

            JsonObject jsonObject = (JsonObject) jsonElement;
            // A missing or non-primitive code leaves the default 0, the same value isSuccess
            // treats as success.
            if (jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()) {
                baseResponse.code = jsonObject.get("code").getAsInt();
            }
            if (jsonObject.has("message") && jsonObject.get("message").isJsonPrimitive()) {
                baseResponse.message = jsonObject.get("message").getAsString();
            }
            if (jsonObject.has("data")) {
                JsonElement data = jsonObject.get("data");
                // For a raw I18nBaseResponse type with no type argument, data is never read and
                // stays null.
                if (type instanceof ParameterizedType) {

                    Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();

                    Type reponseDataType = actualTypeArguments[0];

                    // For a String payload, a JSON string is unwrapped and anything else keeps its
                    // JSON text. For example, {"a":1} becomes the string {"a":1} and the number 5
                    // becomes "5".
                    if (reponseDataType.equals(String.class)) {
                        if (data instanceof JsonPrimitive
                            && ((JsonPrimitive) data).isString()) {
                            baseResponse.data = data.getAsString();
                        } else {
                            baseResponse.data = data.toString();
                        }
                    } else if (data.isJsonNull()) {

                    } else if (data.isJsonObject() || data.isJsonArray()) {
                        baseResponse.data = context.deserialize(data, reponseDataType);
                    }


                }
            }
            return baseResponse;
        }
    }

}

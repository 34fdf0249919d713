/*
 * Turns a JSON envelope into a result: a subclass implements convertDataElement for the payload
 * under the data key, while this class handles the envelope and error reporting. convert requires
 * an object root, hands the data member on if present, otherwise turns an object-valued error
 * member into an ApiErrorException, and otherwise throws a plain IOException.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.io.IOException;

public abstract class JsonDataConverter<T> implements Converter<JsonElement, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Code used when an error object has no code member, so {"error":{"message":"x"}} becomes
     * ApiErrorException(400, "x").
     */
    private static final int ERROR_CODE = 400;
    /**
     * Taken from MHotelGsonProvider at construction and left for subclasses to use, for example
     * when parsing the payload in convertDataElement.
     */
    protected Gson gson;

    public abstract T convertDataElement(JsonElement jsonElement) throws IOException;

    public JsonDataConverter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8245ba56c62c07bbf3d09b40fe70034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8245ba56c62c07bbf3d09b40fe70034");
            return;
        }
        this.gson = MHotelGsonProvider.getInstance().get();
    }

    @Override
    public T convert(JsonElement value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "6ab18db161d20a52443374eb431fb03d", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "6ab18db161d20a52443374eb431fb03d");
        }
        if (value.isJsonObject()) {
            JsonObject json = value.getAsJsonObject();
            String dataElementName = dataElementName();
            // The data member wins, so an envelope holding both data and error is treated as a
            // success.
            if (json.has(dataElementName)) {
                return convertDataElement(json.get(dataElementName));
            }
            if (json.has("error")) {
                convertErrorElement(json.get("error"));
            }
            // Reached when neither member exists, or when error is present but not an object,
            // since convertErrorElement then returns without throwing.
            throw new IOException("Fail to get data");
        }
        // A root that is an array or primitive is reported as an IOException whose cause is a
        // JsonParseException, keeping callers on the IOException path.
        IOException except = new IOException("Parse exception converting JSON to object");
        except.initCause(new JsonParseException("Root is not JsonObject"));
        throw except;
    }

    private String dataElementName() {
        return "data";
    }

    private void convertErrorElement(JsonElement error) throws ApiErrorException {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "208cb2f9eb9c1b00d3a244c45499c4cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "208cb2f9eb9c1b00d3a244c45499c4cb");
        } else if (error.isJsonObject()) {
            JsonObject errorObj = error.getAsJsonObject();
            int code = ERROR_CODE;
            if (errorObj.has("code")) {
                code = errorObj.get("code").getAsInt();
            }
            // Without a message member the exception carries an empty string rather than null.
            String message = "";
            if (errorObj.has("message")) {
                message = errorObj.get("message").getAsString();
            }
            throw new ApiErrorException(code, message);
        }
    }
}

/*
 * Turns a JSON HTTP response body into a value of type T for the Retrofit converter chain.
 * parseBody decodes the stream in the charset named by the Content-Type header and parses it into
 * a JsonElement. It then reports any top-level integer "status" to the optional StatusListener.
 * When findDataClass finds a ConvertData class in the declared type, that class's own
 * convert(JsonElement) builds the result. Otherwise parseData unwraps the "data" field with Gson,
 * or turns an "error" object into ApiErrorException. Once a stream was obtained, the finally block
 * closes the body whether the result is returned or an exception is thrown.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResponseConverter<T> implements Converter<ResponseBody, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the leading type/subtype token of a Content-Type value, for example
     * "application/json".
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one ";"-led parameter, with the value either as a bare token in group 2 or quoted in
     * group 3. The name=value part is optional, so a lone ";" still matches, with group 1 null.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Optional; while it is null the "status" field is never read.
     */
    private StatusListener statusListener;
    private Gson gson;
    private TypeAdapter<T> typeAdapter;
    /**
     * Target type handed to Gson in fromJsonData, and the type searched for a ConvertData class in
     * findDataClass.
     */
    private Type dataType;

    public ResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        Object[] objArr = {gson, adapter, type};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        // When a Robust patch is registered for this constructor, the patch handles the call and
        // the fields below stay unset. The same check opens most other methods here, and when it
        // succeeds the method body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fea58f80d05433ea500fd16b4a9fb72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fea58f80d05433ea500fd16b4a9fb72b");
            return;
        }
        this.gson = gson;
        this.typeAdapter = adapter;
        this.dataType = type;
    }

    @Override // com.sankuai.meituan.retrofit2.Converter
    public T convert(ResponseBody response) throws IOException {
        return parseBody(response);
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public T parseBody(ResponseBody response) throws IOException {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4aa222ae2d577840471c75dffea508ba", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4aa222ae2d577840471c75dffea508ba");
        }
        // Resolved before the body is read, so the choice between the ConvertData path and
        // parseData does not depend on the JSON content.
        Class modelClass = findDataClass(this.dataType);
        InputStream inputStream = response.source();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, parseCharset(response.contentType()));
            JsonElement element = new JsonParser().parse(inputStreamReader);
            // The status is reported before any data or error handling, so the listener still sees
            // it when parseData later throws.
            if (element.isJsonObject() && this.statusListener != null) {
                JsonObject obj = element.getAsJsonObject();
                if (obj.has("status")) {
                    this.statusListener.onStatus(obj.get("status").getAsInt());
                }
            }
            if (modelClass != null) {
                try {
                    // getDeclaredMethod only finds a convert(JsonElement) declared on that exact
                    // class, not an inherited one, and newInstance needs an accessible no-argument
                    // constructor. Any failure, including an exception thrown inside convert, is
                    // rethrown as an IOException with the original as its cause.
                    Method method = modelClass.getDeclaredMethod("convert", JsonElement.class);
                    T convert = (T) method.invoke(modelClass.newInstance(), element);
                    return convert;
                } catch (Exception e) {
                    IOException e2 = new IOException("convert invoke exception");
                    e2.initCause(e);
                    throw e2;
                }
            } else {
                return parseData(element);
            }
        } finally {
            // Runs whether parsing and conversion return or throw. Close failures are swallowed so
            // they cannot replace the result or the original exception.
            if (inputStream != null) {
                try {
                    response.close();
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Example: for "application/json; charset=gbk", the type match ends after "application/json".
     * The parameter match then reads "; charset=gbk" with group 1 "charset" and group 2 "gbk", so
     * Charset.forName("gbk") is returned. For charset="utf-8" the quoted value comes from group 3.
     */
    private Charset parseCharset(String contentType) {
        Object[] objArr = {contentType};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b874bf5e1bacdfa11550d68729104ef8", 4611686018427387904L)) {
            return (Charset) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b874bf5e1bacdfa11550d68729104ef8");
        }
        String charset = null;
        Matcher typeMatcher = TYPE_PATTERN.matcher(contentType);
        // A value with no leading type/subtype falls back to UTF-8 without looking at any
        // parameters.
        if (!typeMatcher.lookingAt()) {
            return UTF_8;
        }
        Matcher parameterMatcher = PARAMETER_PATTERN.matcher(contentType);
        // Each parameter match consumes at least its ';', so the region start always moves forward
        // and the loop ends at the end of the string.
        for (int s = typeMatcher.end(); s < contentType.length(); s = parameterMatcher.end()) {
            parameterMatcher.region(s, contentType.length());
            if (!parameterMatcher.lookingAt()) {
                // Text that does not parse as a parameter yields UTF-8, even when a charset was
                // already found earlier in the string.
                return UTF_8;
            }
            String key = parameterMatcher.group(1);
            if (key != null && "charset".equalsIgnoreCase(key)) {
                String charsetParameter = parameterMatcher.group(2) != null ? parameterMatcher.group(2) : parameterMatcher.group(3);
                // The same charset repeated in any letter case is accepted. Two different values
                // throw IllegalArgumentException, which leaves parseBody through its finally
                // block.
                if (charset == null || charsetParameter.equalsIgnoreCase(charset)) {
                    charset = charsetParameter;
                } else {
                    throw new IllegalArgumentException("Multiple different charsets: " + contentType);
                }
            }
        }
        // With no charset parameter the result is UTF-8. Charset.forName throws for a name the
        // platform does not support.
        if (TextUtils.isEmpty(charset)) {
            return UTF_8;
        }
        return Charset.forName(charset);
    }

    /**
     * Type arguments are checked before the raw type, and the first one that implements
     * ConvertData wins. For example, List<Foo> with Foo implementing ConvertData yields Foo.class,
     * while a plain Foo yields Foo.class through the raw-type check. A type with neither yields
     * null.
     */
    private Class findDataClass(Type type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "980f1920fc003c07044c1ba05527a75b", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "980f1920fc003c07044c1ba05527a75b");
        }
        Class rawClass = $Gson$Types.getRawType(type);
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                int length = actualTypeArguments.length;
                for (int i = 0; i < length; i++) {
                    Type typeArgument = actualTypeArguments[i];
                    Class argumentClass = $Gson$Types.getRawType(typeArgument);
                    if (ConvertData.class.isAssignableFrom(argumentClass)) {
                        return argumentClass;
                    }
                }
            }
        }
        if (ConvertData.class.isAssignableFrom(rawClass)) {
            return rawClass;
        }
        return null;
    }

    /**
     * Example: {"data":{...}} returns Gson's parse of the "data" value.
     * {"error":{"code":403,"message":"x"}} throws ApiErrorException(403, "x"). A root array or
     * primitive throws an IOException whose cause is a JsonParseException.
     */
    public T parseData(JsonElement jsonElement) throws IOException {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d5cb3347f65f1dcadb0cf19a18b6ebc", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d5cb3347f65f1dcadb0cf19a18b6ebc");
        }
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String key = getDataKey();
            if (jsonObject.has(key)) {
                return fromJsonData(jsonObject.get(key));
            }
            if (jsonObject.has("error")) {
                throwError(jsonObject.get("error"));
            }
            // Reached when neither key is present, or when "error" is not an object, because
            // throwError then returns without throwing.
            throw new IOException("Fail to get data");
        }
        IOException error = new IOException("Parse exception converting JSON to object");
        error.initCause(new JsonParseException("Root is not JsonObject"));
        throw error;
    }

    /**
     * Only throws for an object; a missing "code" defaults to 400 and a missing "message" to an
     * empty string.
     */
    public void throwError(JsonElement jsonError) throws ApiErrorException {
        Object[] objArr = {jsonError};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "902805bbc6b59e131fa3632be52a41b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "902805bbc6b59e131fa3632be52a41b0");
        } else if (jsonError.isJsonObject()) {
            JsonObject errorObj = jsonError.getAsJsonObject();
            int code = 400;
            if (errorObj.has("code")) {
                code = errorObj.get("code").getAsInt();
            }
            String message = "";
            if (errorObj.has("message")) {
                message = errorObj.get("message").getAsString();
            }
            throw new ApiErrorException(code, message);
        }
    }

    /**
     * Gson parses the unwrapped payload into the full dataType, so dataType must describe the
     * content of the data field, not the whole response.
     */
    public T fromJsonData(JsonElement jsonData) {
        Object[] objArr = {jsonData};
        ChangeQuickRedirect changeQuickRedirect = ResponseConverter.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9b7479222dbdb2d3983dbd607cede5c", 4611686018427387904L) ? (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9b7479222dbdb2d3983dbd607cede5c") : (T) this.gson.fromJson(jsonData, this.dataType);
    }

    /**
     * Public and non-final, so a subclass can read the payload from a field other than "data".
     */
    public String getDataKey() {
        return "data";
    }

    /**
     * Receives the root object's "status" as an int, before the payload is converted.
     */
    public interface StatusListener {
        void onStatus(int i);
    }
}

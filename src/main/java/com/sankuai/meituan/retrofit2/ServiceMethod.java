package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What one service method's annotations say: how to build its request from the arguments, and
 * how to convert and adapt its response.
 */
final class ServiceMethod {
    final Retrofit retrofit;
    final Method method;
    final CallAdapter<Object, Object> callAdapter;
    final Converter<ResponseBody, Object> responseConverter;
    String httpMethod;
    String relativeUrl;
    boolean hasBody;
    boolean isFormEncoded;
    boolean isMultipart;
    final List<Header2> fixedHeaders = new ArrayList<>();
    final ParameterHandler[] handlers;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        Annotation[] methodAnnotations = method.getAnnotations();
        this.callAdapter = (CallAdapter<Object, Object>) retrofit.callAdapter(method.getGenericReturnType(), methodAnnotations);
        Type responseType = callAdapter.responseType();
        if (responseType == Response.class || responseType == com.sankuai.meituan.retrofit2.raw.Response2.class) {
            throw error("'" + responseType + "' is not a valid response body type. Did you mean ResponseBody?");
        }
        this.responseConverter = retrofit.responseBodyConverter(responseType, methodAnnotations);
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof GET) {
                setHttpMethod("GET", ((GET) annotation).value(), false);
            } else if (annotation instanceof POST) {
                setHttpMethod("POST", ((POST) annotation).value(), true);
            } else if (annotation instanceof PUT) {
                setHttpMethod("PUT", ((PUT) annotation).value(), true);
            } else if (annotation instanceof Headers) {
                for (String header : ((Headers) annotation).value()) {
                    int colon = header.indexOf(':');
                    if (colon <= 0 || colon == header.length() - 1) {
                        throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + header + "\"");
                    }
                    fixedHeaders.add(new Header2(header.substring(0, colon).trim(), header.substring(colon + 1).trim()));
                }
            } else if (annotation instanceof FormUrlEncoded) {
                isFormEncoded = true;
            } else if (annotation instanceof Multipart) {
                isMultipart = true;
            }
        }
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        if (!hasBody && (isFormEncoded || isMultipart)) {
            throw error("FormUrlEncoded and Multipart can only be specified on HTTP methods with request body (e.g., @POST).");
        }
        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        handlers = new ParameterHandler[parameterTypes.length];
        for (int p = 0; p < parameterTypes.length; p++) {
            handlers[p] = parseParameter(p, parameterTypes[p], parameterAnnotations[p], methodAnnotations);
        }
    }

    private void setHttpMethod(String httpMethod, String value, boolean hasBody) {
        if (this.httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + this.httpMethod + " and " + httpMethod + ".");
        }
        this.httpMethod = httpMethod;
        this.hasBody = hasBody;
        this.relativeUrl = value;
    }

    private ParameterHandler parseParameter(int p, Type type, Annotation[] annotations, Annotation[] methodAnnotations) {
        for (final Annotation annotation : annotations) {
            if (annotation instanceof Url) {
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        if (value == null) {
                            throw new NullPointerException("@Url parameter is null.");
                        }
                        builder.setRelativeUrl(value.toString());
                    }
                };
            } else if (annotation instanceof Path) {
                final Path path = (Path) annotation;
                final Converter<Object, String> converter = retrofit.stringConverter(type, annotations);
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        if (value == null) {
                            throw new IllegalArgumentException("Path parameter \"" + path.value() + "\" value must not be null.");
                        }
                        builder.addPathParam(path.value(), converter.convert(value), path.encoded());
                    }
                };
            } else if (annotation instanceof Query) {
                final Query query = (Query) annotation;
                final Converter<Object, String> converter = retrofit.stringConverter(type, annotations);
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        for (Object item : iterate(value)) {
                            builder.addQueryParam(query.value(), converter.convert(item), query.encoded());
                        }
                    }
                };
            } else if (annotation instanceof QueryMap) {
                final boolean encoded = ((QueryMap) annotation).encoded();
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        for (Map.Entry<?, ?> entry : entries(value, "Query map")) {
                            builder.addQueryParam(entry.getKey().toString(), entry.getValue().toString(), encoded);
                        }
                    }
                };
            } else if (annotation instanceof Header) {
                final String name = ((Header) annotation).value();
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        for (Object item : iterate(value)) {
                            builder.addHeader(name, item.toString());
                        }
                    }
                };
            } else if (annotation instanceof HeaderMap) {
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        for (Map.Entry<?, ?> entry : entries(value, "Header map")) {
                            builder.addHeader(entry.getKey().toString(), entry.getValue().toString());
                        }
                    }
                };
            } else if (annotation instanceof Field) {
                checkForm("@Field");
                final Field field = (Field) annotation;
                final Converter<Object, String> converter = retrofit.stringConverter(type, annotations);
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        for (Object item : iterate(value)) {
                            builder.addFormField(field.value(), converter.convert(item), field.encoded());
                        }
                    }
                };
            } else if (annotation instanceof FieldMap) {
                checkForm("@FieldMap");
                final boolean encoded = ((FieldMap) annotation).encoded();
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        for (Map.Entry<?, ?> entry : entries(value, "Field map")) {
                            builder.addFormField(entry.getKey().toString(), entry.getValue().toString(), encoded);
                        }
                    }
                };
            } else if (annotation instanceof Part) {
                checkMultipart("@Part");
                final Part part = (Part) annotation;
                final Converter<Object, RequestBody> converter = MultipartBody.Part.class.isAssignableFrom(Utils.getRawType(type)) || part.value().isEmpty()
                        ? null : retrofit.<Object>requestBodyConverter(type, annotations, methodAnnotations);
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        if (value == null) {
                            return;
                        }
                        if (value instanceof MultipartBody.Part) {
                            builder.addPart((MultipartBody.Part) value);
                        } else if (converter != null) {
                            builder.addPart(partOf(part.value(), part.encoding(), converter.convert(value)));
                        } else {
                            throw new IllegalArgumentException("@Part without a name takes a MultipartBody.Part.");
                        }
                    }
                };
            } else if (annotation instanceof PartMap) {
                checkMultipart("@PartMap");
                final PartMap partMap = (PartMap) annotation;
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        for (Map.Entry<?, ?> entry : entries(value, "Part map")) {
                            Object partValue = entry.getValue();
                            RequestBody body = partValue instanceof RequestBody ? (RequestBody) partValue
                                    : retrofit.<Object>requestBodyConverter(partValue.getClass(), new Annotation[0], new Annotation[0]).convert(partValue);
                            builder.addPart(partOf(entry.getKey().toString(), partMap.encoding(), body));
                        }
                    }
                };
            } else if (annotation instanceof Body) {
                if (isFormEncoded || isMultipart) {
                    throw parameterError(p, "@Body parameters cannot be used with form or multi-part encoding.");
                }
                final Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(type, annotations, methodAnnotations);
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) throws IOException {
                        if (value == null) {
                            throw new IllegalArgumentException("Body parameter value must not be null.");
                        }
                        builder.setBody(converter.convert(value));
                    }
                };
            } else if (annotation instanceof Origin) {
                return new ParameterHandler() {
                    @Override
                    void apply(RequestBuilder builder, Object value) {
                        builder.setOrigin((CacheOrigin) value);
                    }
                };
            }
        }
        throw parameterError(p, "No Retrofit annotation found.");
    }

    private static MultipartBody.Part partOf(String name, String encoding, RequestBody body) {
        List<Header2> headers = new ArrayList<>();
        headers.add(new Header2("Content-Disposition", "form-data; name=\"" + name + "\""));
        headers.add(new Header2("Content-Transfer-Encoding", encoding));
        return MultipartBody.Part.create(headers, body);
    }

    private void checkForm(String name) {
        if (!isFormEncoded) {
            throw error(name + " parameters can only be used with form encoding.");
        }
    }

    private void checkMultipart(String name) {
        if (!isMultipart) {
            throw error(name + " parameters can only be used with multipart encoding.");
        }
    }

    static Iterable<?> iterate(Object value) {
        List<Object> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                Object item = Array.get(value, i);
                if (item != null) {
                    list.add(item);
                }
            }
        } else {
            list.add(value);
        }
        return list;
    }

    static List<Map.Entry<?, ?>> entries(Object value, String what) {
        List<Map.Entry<?, ?>> list = new ArrayList<>();
        if (value == null) {
            throw new IllegalArgumentException(what + " was null.");
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (entry.getKey() == null) {
                throw new IllegalArgumentException(what + " contained null key.");
            }
            if (entry.getValue() != null) {
                list.add(entry);
            }
        }
        return list;
    }

    Request toRequest(Object[] args) throws IOException {
        RequestBuilder builder = new RequestBuilder(httpMethod, retrofit.baseUrl, relativeUrl, fixedHeaders, hasBody, isFormEncoded, isMultipart);
        int count = args != null ? args.length : 0;
        for (int p = 0; p < count; p++) {
            handlers[p].apply(builder, args[p]);
        }
        return builder.build();
    }

    Object toResponse(ResponseBody body) throws IOException {
        return responseConverter.convert(body);
    }

    private RuntimeException error(String message) {
        return new IllegalArgumentException(message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    private RuntimeException parameterError(int p, String message) {
        return error(message + " (parameter #" + (p + 1) + ")");
    }

    abstract static class ParameterHandler {
        abstract void apply(RequestBuilder builder, Object value) throws IOException;
    }
}

/*
 * Runs a synchronous HTTP request through the provider's HTTP client, turns the JSON reply into T
 * and reports stats for every attempt. execute2 calls createRequest, records path, start time and
 * body length in prepareRequest, then passes itself as the ResponseHandler; handleResponse reads
 * the body, records its length and status, and parseJson unwraps "data" or passes "error" to
 * checkError. These timing and size fields are per-instance state filled in during one call, so
 * reusing an instance overwrites the previous call's values.
 */
package com.meituan.android.paycommon.lib.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.config.PayConfig;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public abstract class BaseRequest2<T> implements ExecutableRequest<T>, ResponseHandler<T> {
    /**
     * Local codes reported in place of an HTTP status when the call failed before a usable reply:
     * protocol, parse, I/O and other errors.
     */
    private static int protocolErrorCode = -301;
    private static int parseErrorCode = -302;
    private static int ioErrorCode = -303;
    private static int unknownErrorCode = -304;
    protected static final Gson gson = new Gson();
    protected static final JsonParser jsonParser = new JsonParser();
    private String path;
    private long startTime;
    private int contentLength;
    private int responseLength;
    private int statusCode;

    /**
     * -1 marks a value not recorded yet, e.g. statusCode stays -1 when the reply has no status
     * line.
     */
    public BaseRequest2() {
        contentLength = -1;
        responseLength = -1;
        statusCode = -1;
    }

    public abstract HttpUriRequest createRequest();

    @Override
    public T execute2() throws Exception {
        HttpUriRequest request = createRequest();
        prepareRequest(request);
        try {
            T t = PayConfig.getProvider().getHttpClient().execute(request, this);
            // Reports the HTTP status that handleResponse stored through recordResponse.
            reportRequest(statusCode);
            return t;
        } catch (Exception e) {
            // Types are tested in this order; a PayException means the server answered, so its
            // recorded HTTP status is reported.
            if (e instanceof PayException) {
                reportRequest(statusCode);
            } else if (e instanceof ClientProtocolException) {
                reportRequest(protocolErrorCode);
            } else if (e instanceof JsonParseException) {
                reportRequest(parseErrorCode);
            } else if (e instanceof IOException) {
                reportRequest(ioErrorCode);
            } else {
                reportRequest(unknownErrorCode);
            }
            // The original exception is rethrown after reporting, so callers see the real cause.
            throw e;
        }
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // A missing entity becomes an IOException, which execute2 reports as the I/O error code.
        if (response == null || response.getEntity() == null) {
            throw new IOException("Failed to get response's entity");
        }
        byte[] body = null;
        try {
            body = EntityUtils.toByteArray(response.getEntity());
        } catch (IOException e) {
        }
        if (body == null || body.length == 0) {
            throw new IOException("Failed to convert to bytes");
        }
        recordResponse(response, body);
        // The body is decoded with the platform default charset.
        return parseJson(new String(body));
    }

    private T parseJson(String body) throws IOException {
        JsonElement root = jsonParser.parse(body);
        if (!root.isJsonObject()) {
            throw new JsonParseException("Root is not JsonObject");
        }
        JsonObject jsonObject = root.getAsJsonObject();
        // "data" wins over "error" when both are present; a JSON null data value is treated as an
        // I/O failure.
        if (jsonObject.has("data")) {
            JsonElement data = jsonObject.get("data");
            if (data.isJsonNull()) {
                throw new IOException("data is null");
            } else {
                return convertData(data);
            }
        } else {
            // checkError throws by default; if an override returns, or neither field exists, the
            // final IOException is thrown.
            if (jsonObject.has("error")) {
                checkError(jsonObject.get("error"));
            }
        }
        throw new IOException("Fail to get data or error");
    }

    public T convertData(JsonElement data) throws IOException {
        return gson.fromJson(data, getResponseType());
    }

    public void checkError(JsonElement error) throws HttpResponseException {
        throw new PayException(error);
    }

    /**
     * Walks up the superclass chain to the first parameterized superclass and returns its first
     * type argument, e.g. class Foo extends BaseBusinessRequest<Bar> yields Bar; with no concrete
     * argument anywhere it throws.
     */
    public Type getResponseType() {
        Type superclass = getClass().getGenericSuperclass();

        while (superclass != null && !(superclass instanceof ParameterizedType)) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }

        if (superclass == null) {
            throw new RuntimeException("Missing type parameter.");
        }

        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * Stores the body length and HTTP status for reportRequest.
     */
    private void recordResponse(HttpResponse response, byte[] body) {
        responseLength = body.length;
        if (response.getStatusLine() != null) {
            statusCode = response.getStatusLine().getStatusCode();
        }
    }

    private void prepareRequest(HttpUriRequest request) {
        this.path = request.getURI().getPath();
        this.startTime = System.currentTimeMillis();
        if (request instanceof HttpPost) {
            HttpPost httpPost = (HttpPost) request;
            if (httpPost.getEntity() != null) {
                // The form entity length is cast to int and reported as the request size.
                contentLength = (int) httpPost.getEntity().getContentLength();
            }
        }
    }

    private void reportRequest(int error) {
        String path = this.path;
        int contentLength = this.contentLength;
        int responseLength = this.responseLength;
        // Elapsed milliseconds since prepareRequest stored startTime.
        int costTime = (int) (System.currentTimeMillis() - this.startTime);
        PayConfig.getProvider().reportRequestStats(0L, path, 0, 8, error, contentLength, responseLength, costTime, null);
    }

}

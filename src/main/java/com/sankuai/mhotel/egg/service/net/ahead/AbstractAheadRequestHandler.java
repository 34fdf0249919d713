/*
 * Converts a retrofit2 Request into a RequestConfig and passes configs to RequestExecutor, serving
 * as the base for handlers that receive such requests. toRequestConfig casts its argument to
 * Request and delegates to buildConfig. buildConfig splits the URL into host, path and a query
 * map, copies the headers into a map, and parses a JSON body into string pairs. Only GET and POST
 * produce a config; any other method yields null. execute does not use aheadRequest and forwards
 * the config and callback with fixed flags.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.net.Uri;

import com.dianping.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class AbstractAheadRequestHandler extends AheadCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RequestConfig toRequestConfig(Object object){
        // The argument must be a retrofit2 Request; any other type throws ClassCastException at
        // this cast.
        return buildConfig((Request) object);
    }

    private Map requestParts;


    @Override
    public void putJson(Map json, String key, String value) throws Exception {
        // When PatchProxy.isSupport reports a replacement for this method, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; every method in these files
        // starts with this same guard.
        if (PatchProxy.isSupport(new Object[]{json, key, value}, this, changeQuickRedirect, false, "05662494dd6aa73b801fb83c3274e4f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json, key, value}, this, changeQuickRedirect, false, "05662494dd6aa73b801fb83c3274e4f4");
            return;
        }
        // The value must be the text of a JSON object; an array or plain text makes the JSONObject
        // constructor throw, and the exception propagates to the caller.
        json.put(key, new JSONObject(value));
    }

    public RequestConfig buildConfig(Request request) {

        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "c1fb0aaa6d769ead4ba3d9f9efc5878f", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "c1fb0aaa6d769ead4ba3d9f9efc5878f");
        }
        String method = request.method();
        if ("GET".equals(method) || "POST".equals(method)) {

            Uri uri = Uri.parse(request.url());
            // Scheme, "://" and the authority keep any port and user info from the URL; the path
            // and query go into url and params instead.
            String host = uri.getScheme() + "://" + uri.getAuthority();
            requestParts = new HashMap();


            Map<String, String> queryMap = new HashMap<>();
            Set<String> names = uri.getQueryParameterNames();
            if (CollectionUtils.isNonEmpty(names)) {
                for (String name : names) {
                    // getQueryParameter returns only the first value of a repeated name, so a
                    // query a=1&a=2 ends up as a=1 in the map.
                    queryMap.put(name, uri.getQueryParameter(name));
                }
            }
            requestParts.put("params", queryMap);

            Map<String, String> headers = new HashMap<>();
            List<com.sankuai.meituan.retrofit2.Header2> headersPair = request.headers();
            if (CollectionUtils.isNonEmpty(headersPair)) {
                for (com.sankuai.meituan.retrofit2.Header2 item : headersPair) {
                    // Header names are used as map keys exactly as given, so a repeated header
                    // keeps only its last value in list order.
                    headers.put(item.name(), item.value());
                }
            }

            requestParts.put("headers", headers);
            // Starts empty, so a request without a body yields an empty bodys map rather than
            // null.
            Map<String, String> params = new HashMap<>();

            RequestBody body = request.body();
            // A body whose values are nested objects or arrays fails to parse; the request is
            // then not converted and null is returned. An empty body makes Gson return null, so
            // bodys can be null.
            if (body != null) {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    body.writeTo(byteArrayOutputStream);
                    // toString() decodes the buffered bytes with the platform default charset.
                    String content = byteArrayOutputStream.toString();
                    params = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
                        public ChangeQuickRedirect changeQuickRedirect;
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            requestParts.put("data", params);

            RequestConfig config = new RequestConfig();
            // Only the path goes into url; the host and query travel separately in host and
            // params.
            config.url = uri.getPath();
            config.headers = headers;
            config.bodys = params;
            config.params = queryMap;
            config.host = host;
            config.method = method;
            config.type = "request";
            return config;

        }

        return null;
    }

    @Override
    public void execute(RequestConfig config, boolean aheadRequest, AheadRequestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{config, new Byte(aheadRequest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "4941007007c34df4a8955da22fe6edca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, new Byte(aheadRequest ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "4941007007c34df4a8955da22fe6edca");
            return;
        }
        // aheadRequest is not forwarded here: this handler always passes false and true as the
        // executor's last two flags, whereas MrnAheadRequestHandler passes the caller's
        // aheadRequest through.
        RequestExecutor.execute(config, callback, false, true);
    }
}

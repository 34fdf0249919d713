/*
 * Base delegate for Retrofit requests: it converts a retrofit2 Request into a RequestConfig and
 * sends it through AdvanceRequest. buildConfig accepts only GET and POST. It splits the URL into
 * scheme plus authority as host and the path as url. It copies query parameters and headers into
 * string maps and parses the body as a flat JSON object. The same maps are also kept in
 * requestParts. Subclasses such as McAheadRequest supply the page type and may replace doRequest.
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
import com.sankuai.meituan.retrofit2.Header2;

public abstract class RetrofitAheadRequest extends AheadRequestDelegate<Request> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced by a new map on each buildConfig call that passes the method check, so it holds
     * only the latest request's parts; when body parsing fails it holds params and headers but no
     * data.
     */
    private Map requestParts;

    @Override
    public RequestConfig buildRequestConfig(Request request) {
        return buildConfig(request);
    }

    public RequestConfig buildConfig(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "c1fb0aaa6d769ead4ba3d9f9efc5878f", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "c1fb0aaa6d769ead4ba3d9f9efc5878f");
        }

        String method = request.method();
        if (!"GET".equals(method) && !"POST".equals(method)) {
            return null;
        }

        String url = request.url();

        Uri uri = Uri.parse(url);
        // host is the scheme plus the authority, including any port; the path becomes url and the
        // query string goes to params.
        String host = uri.getScheme() + "://" + uri.getAuthority();
        requestParts = new HashMap();

        //摘取Params
        Map<String, String> params = new HashMap<>();
        Set<String> paramNames = uri.getQueryParameterNames();
        if (CollectionUtils.isNonEmpty(paramNames)) {
            for (String name : paramNames) {
                // Each name keeps only its first value through getQueryParameter, so ?id=1&id=2
                // stores id=1.
                params.put(name, uri.getQueryParameter(name));
            }
        }

        requestParts.put("params", params);

        //摘取header
        Map<String, String> headers = new HashMap<>();
        List<Header2> headerList = request.headers();
        if (CollectionUtils.isNonEmpty(headerList)) {
            for (Header2 header : headerList) {
                // Headers that share a name collapse into one entry, and the last one in the list
                // wins.
                headers.put(header.name(), header.value());
            }
        }

        requestParts.put("headers", headers);

        // The body must be a flat JSON object. If parsing fails, the exception is printed and no
        // config is returned. An empty body makes Gson return null, so bodys can end up
        // null.
        Map<String, String> bodys = new HashMap<>();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                requestBody.writeTo(out);
                // ByteArrayOutputStream.toString decodes the bytes with the platform default
                // charset.
                String httpBody = out.toString();
                bodys = new Gson().fromJson(httpBody, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        requestParts.put("data", bodys);

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.url = uri.getPath();
        requestConfig.headers = headers;
        requestConfig.bodys = bodys;
        requestConfig.params = params;
        requestConfig.host = host;
        requestConfig.method = method;
        requestConfig.type = "request";

        return requestConfig;
    }

    @Override
    public void doRequest(final RequestConfig request, boolean memoryOnly, final RequestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "4941007007c34df4a8955da22fe6edca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "4941007007c34df4a8955da22fe6edca");
            return;
        }

        // memoryOnly is ignored here: AdvanceRequest always receives false and true as its last
        // two arguments.
        AdvanceRequest.doRequest(request, callback, false, true);
    }

    @Override
    public void setDependencyParams(Map<String, Object> params, String dependencyKey, String dependencyParam) throws Exception {
        if (PatchProxy.isSupport(new Object[]{params, dependencyKey, dependencyParam}, this, changeQuickRedirect, false, "05662494dd6aa73b801fb83c3274e4f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, dependencyKey, dependencyParam}, this, changeQuickRedirect, false, "05662494dd6aa73b801fb83c3274e4f4");
            return;
        }

        // Same rule as the MRN delegate: a dependencyParam that is not JSON object text throws
        // JSONException to the caller.
        params.put(dependencyKey, new JSONObject(dependencyParam));
    }
}

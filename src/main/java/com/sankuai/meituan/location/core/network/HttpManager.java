/*
 * Wraps the StarshipClient from StarshipManager in POST and GET calls that report back through a
 * two-method Callback. On any response, whatever the status code, the response headers and body
 * are merged into one JSON object, passed through LocationUtils.getUTF8Str and handed to
 * onSuccess. Transport failures pass only the exception's localized message to onFailure. A null
 * callback makes a request fire-and-forget.
 */
package com.sankuai.meituan.location.core.network;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.LocationUtils;
import com.sankuai.meituan.mapfoundation.starship.Request2;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManager {

    /**
     * Fetched once in the constructor and shared by every request made through this instance.
     */
    private StarshipClient starShip;

    public HttpManager() {
        LocateLog.log(android.util.Log.INFO, "创建 Java HttpManager");
        starShip = StarshipManager.getClient();
    }

    /**
     * RequestCallback implements this to forward both outcomes to its native peer.
     */
    public interface Callback {
        void onSuccess(String result);

        void onFailure(String result);
    }

    /**
     * The body is sent with content type application/plain; headers and params are passed through
     * unchanged.
     */
    public void post(String url,
                     Map<String, Object> headers,
                     Map<String, Object> params,
                     byte[] body,
                     final Callback callback) {
        starShip.post(url, headers, params,
                Request2.RequestBody.create("application/plain", body),
                new StarshipClient.TypeToken2<String>() {
                    @Override
                    public void onResponse(int statusCode, Map<String, Object> responseHeaders, String body) {
                        // statusCode is never checked, so an error status such as 404 still
                        // reaches onSuccess.
                        if (null != callback) {
                            Map<String, Object> map = new HashMap<>();

                            if (responseHeaders != null) {
                                map.putAll(responseHeaders);
                            }
                            // Put after the headers, so a header named "response" is replaced by
                            // the body. For example, header Content-Type=text/plain with body "ok"
                            // yields a JSON object with keys Content-Type and response.
                            map.put("response", body);
                            JSONObject jRequest = new JSONObject(map);
                            callback.onSuccess(LocationUtils.getUTF8Str(jRequest.toString()));
                        }
                    }

                    @Override
                    public void onFailure(java.lang.Exception e) {
                        if (null != callback) {
                            // getLocalizedMessage can be null when the exception has no message,
                            // so callers may receive null.
                            callback.onFailure(e.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Same response handling as post, but sends no request body.
     */
    public void get(String url,
                    Map<String, Object> headers,
                    Map<String, Object> params,
                    final Callback callback) {
        starShip.get(url, headers, params,
                new StarshipClient.TypeToken2<String>() {
                    @Override
                    public void onResponse(int statusCode, Map<String, Object> responseHeaders, String body) {
                        if (null != callback) {
                            Map<String, Object> map = new HashMap<String, Object>();

                            if (responseHeaders != null) {
                                map.putAll(responseHeaders);
                            }

                            map.put("response", body);
                            JSONObject jRequest = new JSONObject(map);

                            callback.onSuccess(LocationUtils.getUTF8Str(jRequest.toString()));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) {
                            callback.onFailure(e.getLocalizedMessage());
                        }
                    }
                });
    }
}

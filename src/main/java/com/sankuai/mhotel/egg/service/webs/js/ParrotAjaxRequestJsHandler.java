/*
 * Runs an HTTP request described by the page's arguments and reports the outcome back through
 * jsCallback. exec reads url, method, data and headers, builds a URI that carries data as query
 * parameters, and picks a request shape by method. It then appends the page's headers and hands
 * the request to the application's HttpService, with this handler as listener. onRequestFinish and
 * onRequestFailed turn the response into a status object through ajaxSuccCallback or
 * ajaxFailCallback, then clear mRequest. Only GET, POST, PUT, DELETE and HEAD are mapped to a
 * request.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.StringWrapInputStream;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse2;
import com.dianping.dataservice.http.HttpService;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.mhotel.MHotelApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dianping.dataservice.DataListener;

/**
 * ajaxRequest
 * 封装 ajax api
 * <p>
 * {
 * method: '',
 * url: '',
 * data: {}
 * headers : [{name: value: }]
 * success : function (result) {
 * }
 * }
 */
public class ParrotAjaxRequestJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult>
        implements DataListener<HttpRequest, HttpResponse2> {
    /**
     * Request being run. exec sets it, and it is cleared once the service reports finish or
     * failure.
     */
    private HttpRequest mRequest;
    /**
     * Fetched from the application on each exec that gets past the url check.
     */
    private HttpService httpService;

    @Override
    public void exec() {

        JSONObject argsJson = jsBean().argsJson;
        // Without arguments, or with an empty url below, exec returns silently and the page is
        // never called back.
        if (argsJson == null) {
            return;
        }
        String url = argsJson.optString("url");
        // The method defaults to GET and is upper-cased, so "post" is matched as POST below.
        String method = argsJson.optString("method", "GET").toUpperCase();
        JSONObject data = argsJson.optJSONObject("data");
        JSONArray headers = argsJson.optJSONArray("headers");
        boolean isFormSubmit = false;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        httpService = ((MHotelApplication) MHotelApplication.getInstance()).httpService();
        // Every data entry is appended as a query parameter whatever the method; for example, url
        // /a with data {id:1} becomes /a?id=1. JSON-bodied POST and PUT ignore this URI and send
        // to the original url.
        android.net.Uri.Builder builder = android.net.Uri.parse(url).buildUpon();
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // Values are stringified, so a nested object is sent as its JSON text. A key
                    // whose lookup throws is logged and skipped.
                    String value = data.get(key).toString();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        builder.appendQueryParameter(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // When data is not an object it may still be an array, which is used only as a JSON body.
        // When data is an object, dataArray stays empty but is never reached, because data is
        // checked first.
        JSONArray dataArray = new JSONArray();
        if (data == null) {
            dataArray = argsJson.optJSONArray("data");
        }
        // JSON 请求体，除非 emulateJSON 或方法不带请求体
        if (argsJson.optBoolean("emulateJSON", false) || method.equals("GET") || method.equals("HEAD") || method.equals("DELETE")) {
            isFormSubmit = true;
        } else {
            isFormSubmit = false;
        }

        // GET sends everything in the query string. For POST and PUT, isFormSubmit decides the
        // shape. When false, data (or else the array, or else an empty string) goes as a JSON body
        // to the plain url with a JSON content-type header. When true, the request goes to the
        // query-string URI with no body content.
        if ("GET".equals(method)) {
            mRequest = BasicHttpRequest.httpGet(builder.build().toString());
        } else if ("POST".equals(method)) {
            if (!isFormSubmit) {
                String jsonDataString;
                if (data != null) {
                    jsonDataString = data.toString();
                } else if (dataArray != null) {
                    jsonDataString = dataArray.toString();
                } else {
                    jsonDataString = "";
                }
                //把json串封装到数据中
                StringWrapInputStream stringPart = new StringWrapInputStream(jsonDataString);
                mRequest = new BasicHttpRequest(url, "POST", stringPart);
                List<NameValuePair> headerList = new ArrayList<NameValuePair>();
                NameValuePair httpHeader = new NameValuePair() {
                    @Override
                    public String getName() {
                        return "content-type";
                    }

                    @Override
                    public String getValue() {
                        return "application/json; charset=UTF-8";
                    }
                };
                headerList.add(httpHeader);
                mRequest.setHeaders(headerList);
            } else {
                mRequest = BasicHttpRequest.httpPost(builder.build().toString(), new String[0]);
            }
        } else if ("PUT".equals(method)) {
            if (!isFormSubmit) {
                String jsonDataString;
                if (data != null) {
                    jsonDataString = data.toString();
                } else if (dataArray != null) {
                    jsonDataString = dataArray.toString();
                } else {
                    jsonDataString = "";
                }
                //把json串封装到数据中
                StringWrapInputStream stringPart = new StringWrapInputStream(jsonDataString);
                mRequest = new BasicHttpRequest(url, "PUT", stringPart);
                List<NameValuePair> headerList = new ArrayList<NameValuePair>();
                NameValuePair httpHeader = new NameValuePair() {
                    @Override
                    public String getName() {
                        return "content-type";
                    }

                    @Override
                    public String getValue() {
                        return "application/json; charset=UTF-8";
                    }
                };
                headerList.add(httpHeader);
                mRequest.setHeaders(headerList);
            } else {
                mRequest = new BasicHttpRequest(builder.build().toString(), "PUT", new StringWrapInputStream(""));
            }
        } else if ("DELETE".equals(method) || "HEAD".equals(method)) {
            // DELETE and HEAD carry no body; their data travels only in the query string.
            mRequest = new BasicHttpRequest(builder.build().toString(), method, (InputStream) null);
        }
        // Page headers are appended after any content-type set above, which keeps that header.
        // Each entry needs a string name and value; a malformed entry is logged and skipped.
        if (headers != null && mRequest != null) {
            List<NameValuePair> headerList = new ArrayList<>();
            if (mRequest.getHeaders() != null) {
                headerList.addAll(mRequest.getHeaders());
            }
            for (int i = 0; i < headers.length(); i++) {
                try {
                    JSONObject jsonObject = headers.getJSONObject(i);
                    NameValuePair header = new BasicNameValuePair(jsonObject.getString("name"), jsonObject.getString("value"));
                    headerList.add(header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mRequest.setHeaders(headerList);
        }
        if (mRequest != null) {
            // The reply arrives later through onRequestFinish or onRequestFailed.
            httpService.exec(mRequest, this);
        }
    }

    /**
     * 请求成功后回调 js
     */
    public void ajaxSuccCallback(int statusCode, String responseText, String contentType) {
        // Success payload: status "success", statusCode, responseText and dataType. A null text or
        // type is sent as an empty string.
        JSONObject args = new JSONObject();
        try {
            args.put("status", "success");
            args.put("statusCode", statusCode);
            args.put("responseText", responseText == null ? "" : responseText);
            args.put("dataType", contentType == null ? "" : contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(args);
    }

    /**
     * 请求失败后回调 js
     */
    public void ajaxFailCallback(int statusCode, String message, String contentType) {
        // Mirrors the success payload but carries message in place of responseText.
        JSONObject args = new JSONObject();
        try {
            args.put("status", "fail");
            args.put("statusCode", statusCode);
            args.put("message", message == null ? "" : message);
            args.put("dataType", contentType == null ? "" : contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(args);
    }

    @Override
    public void onRequestFinish(HttpRequest request, HttpResponse2 response) {
        try {
            // A response with no result produces no callback, but mRequest is still cleared.
            if (response != null && response.result() != null) {
                byte[] mResponse = (byte[]) response.result();
                // new String(byte[]) decodes with the platform default charset.
                String responseText = new String(mResponse);
                String contentType = "";
                List<NameValuePair> headerList = response.headers();
                // The header name must match "Content-Type" exactly, case included. If several
                // such headers exist, the last one wins.
                for (NameValuePair header : headerList) {
                    if (header.getName().equals("Content-Type")) {
                        contentType = header.getValue();
                    }
                }
                // The status code passed to the page is whatever response.type() returns.
                ajaxSuccCallback(response.type(), responseText, contentType);
            }
        } catch (Exception e) {
            // An exception here is only logged, which leaves the page without a callback.
            e.printStackTrace();
        }

        mRequest = null;
    }

    @Override
    public void onRequestFailed(HttpRequest request, HttpResponse2 response) {
        try {
            String contentType = "";
            List<NameValuePair> headerList = response.headers();
            for (NameValuePair header : headerList) {
                if (header.getName().equals("Content-Type")) {
                    contentType = header.getValue();
                }
            }
            // Uses response.type() as the status and the error's string form as the message. An
            // exception while reading the response is logged, and the page gets no callback.
            ajaxFailCallback(response.type(), response.error().toString(), contentType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRequest = null;
    }
}

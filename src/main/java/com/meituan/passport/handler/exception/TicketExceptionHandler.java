/*
 * Intercepts API errors that carry a data payload and turns certain error codes into a callback
 * with a request code and, for one code, a ticket; the error is then consumed instead of being
 * passed on. handleException picks the parsing route by e.code. Code 101190 reads both values from
 * a JSON object. Codes 121048 and 121060 read only the request code, first from a URL query string
 * and then from JSON. Every other code returns the exception unchanged, and parsing failures are
 * reported through ErrorReporter2 and yield null rather than throwing.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.ErrorReporter2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理带Ticket方案的异常
 */
public class TicketExceptionHandler extends BaseExceptionHandler {

    /**
     * Static hook checked at the start of each method; when PatchProxy.isSupport accepts it, the
     * work is handed to PatchProxy.accessDispatch and the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TicketCallback callback;

    public TicketExceptionHandler(FragmentActivity context, TicketCallback callback) {
        // The base constructor runs before the dispatch check, so it executes even when the rest
        // of this constructor is redirected.
        super(context, null);
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5d08df2ab3745a99d0bae8f9cc611dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5d08df2ab3745a99d0bae8f9cc611dc");
            return;
        }
        // Stays null when construction was redirected or a null callback was passed;
        // handleException checks for null before calling it.
        this.callback = callback;
    }

    public interface TicketCallback {
        /**
         * ticket is always null for codes 121048 and 121060, and either argument may be null when
         * parsing fails.
         */
        void onTicket(String requestCode, String ticket);
    }

    @Override
    public ApiException handleException(ApiException e) {
        String requestCode = null;
        String ticket = null;
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d8227e2b8113fcdcbef5b94c5119fa3", 4611686018427387904L)) {
            return (ApiException) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d8227e2b8113fcdcbef5b94c5119fa3");
        } else if (e != null && getActivity() != null && !TextUtils.isEmpty(e.data)) {
            if (e.code == 101190) {
                requestCode = parseRequestCode(e.data);
                ticket = parseTicket(e.data);
            } else if (e.code != 121048 && e.code != 121060) {
                return e;
            } else {
                requestCode = getRequestCode(e.data);
            }
            if (this.callback != null) {
                this.callback.onTicket(requestCode, ticket);
            }
            // Null means the error was consumed, even when no callback is set or both values
            // parsed to null.
            return null;
        } else {
            return e;
        }
    }

    private String getRequestCode(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c9803de1a45af09cdd15ffa2336b603", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c9803de1a45af09cdd15ffa2336b603");
        }
        String requestCode = null;
        Map<String, String> queryParams = parseQueryParams(data);
        // The query-string form wins: for data "x?requestCode=7" the map holds requestCode→7, and
        // 7 is returned without any JSON parsing.
        if (queryParams.size() > 0 && queryParams.containsKey("requestCode")) {
            return queryParams.get("requestCode");
        }
        // The fallback reads snake_case request_code from a JSON object; the substring check skips
        // parsing text that cannot hold the key, and a non-object or absent key lands in the
        // catch.
        if (data.contains("request_code")) {
            try {
                return new JsonParser().parse(data).getAsJsonObject().get("request_code").getAsString();
            } catch (Exception e) {
                ErrorReporter2.label(e);
                return requestCode;
            }
        } else {
            return requestCode;
        }
    }

    private String parseRequestCode(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56666cbab08bed88e76fcdab1f190684", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56666cbab08bed88e76fcdab1f190684");
        }
        try {
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            // Only camelCase requestCode is read here, unlike the query-then-JSON lookup in
            // getRequestCode.
            if (jsonObject == null || !jsonObject.has("requestCode")) {
                return null;
            }
            return jsonObject.get("requestCode").getAsString();
        } catch (Exception e) {
            ErrorReporter2.label(e);
            return null;
        }
    }

    private String parseTicket(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0a9ec0159c0f19ef9862d7e07a7ae27", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0a9ec0159c0f19ef9862d7e07a7ae27");
        }
        try {
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            if (jsonObject == null || !jsonObject.has("ticket")) {
                return null;
            }
            // A non-primitive value such as an object or array makes getAsString throw, which the
            // catch turns into null.
            return jsonObject.get("ticket").getAsString();
        } catch (Exception e) {
            ErrorReporter2.label(e);
            return null;
        }
    }

    private Map<String, String> parseQueryParams(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61047850a509846e06315ef9e32858a3", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61047850a509846e06315ef9e32858a3");
        }
        Map<String, String> requestParams = new HashMap<>();
        if (url != null) {
            try {
                // A limit of 2 keeps any later '?' inside the query part; text with no '?' yields
                // one element and an empty map.
                String[] paramArray = url.split("\\?", 2);
                if (paramArray.length >= 2) {
                    StringBuilder append = new StringBuilder().append(paramArray[1]);
                    if (append.toString().contains("&")) {
                        for (String sd : append.toString().split("&")) {
                            // Each pair splits on every '=', but only the first two pieces are
                            // used, so "a=b=c" stores a→b and a bare "flag" maps to the empty
                            // string.
                            String[] split = sd.toString().split("=");
                            if (split.length <= 1) {
                                requestParams.put(URLDecoder.decode(split[0], "UTF-8"), "");
                            } else {
                                requestParams.put(URLDecoder.decode(split[0], "UTF-8"), URLDecoder.decode(split[1], "UTF-8"));
                            }
                        }
                    } else {
                        // A query with no '&' is a single pair, stored under the same rules as in
                        // the loop.
                        String[] split2 = append.toString().split("=");
                        if (split2.length <= 1) {
                            requestParams.put(URLDecoder.decode(split2[0], "UTF-8"), "");
                        } else {
                            requestParams.put(URLDecoder.decode(split2[0], "UTF-8"), URLDecoder.decode(split2[1], "UTF-8"));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A malformed percent escape makes URLDecoder throw, which ends parsing silently and
        // returns only the pairs stored before it.
        return requestParams;
    }
}

/*
 * Describes one HTTP request (method, host plus path, type, params, headers, body, id and
 * dependencies) and gives it an identity for matching and caching. hashCode, equals and getKey
 * derive that identity from the full URL, type, method and the three maps. Params and headers are
 * filtered through AheadRequestManager with their own key lists, and bodies are taken whole. Debug
 * logging goes through AheadRequestManager only when its debug flag is on.
 */
package com.sankuai.mhotel.egg.service.net.ahead.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;

import java.util.HashMap;
import java.util.Map;

@NoProguard
public class RequestConfig {
    public static String METHOD_GET = "GET";

    /**
     * hashCode and equals both pass this list with params, so the two methods stay consistent
     * about which param keys count.
     */
    public static final String[] PARAM_WHITE_LIST = {"bizAcctId", "bizLoginToken", "cn_pt", "rn_bundle_version"};

    public static final String[] HEADER_WHITE_LIST = {"X-Requested-With", "Accept", "mtgsig", "Cat_Extra",
            "Content-Type", "Referer", "User-Agent",
            "bizAcctId", "Content-Type", "charset", "retrofit_exec_time",
            "mebsid", "messoid"};

    public static String METHOD_POST = "POST";
    public String method;
    public Map<String, String> bodys;
    public Map<String, String> headers;
    public Map<String, String> params;
    public String host;
    public String url;
    public String type;
    public String requestId;
    public String[] requestDependence;
    public boolean showHashCalcDetail;
    /**
     * Cached host + url from the first getRequestUrl call, so set host and url before that call or
     * later changes go unseen.
     */
    private String cUrl;
    private long cacheTime;

    public RequestConfig() {
        this.params = new HashMap<>();
        this.bodys = new HashMap<>();
        this.headers = new HashMap<>();
        // True by default, so per-map hash details are logged whenever debug is on, unless a
        // caller turns this off.
        this.showHashCalcDetail = true;
    }

    public String getRequestUrl() {
        if (cUrl == null) {
            cUrl = host + url;
        }
        return cUrl;
    }

    public boolean dependOtherRequest() {
        return requestDependence != null && requestDependence.length > 0;
    }

    public long getCacheTime() {
        // An unset or non-positive value falls back to 10; for example, a new config with
        // cacheTime 0 returns 10.
        if (cacheTime <= 0) {
            return 10;
        }
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public int hashCode() {
        String url = getRequestUrl();
        if (url == null || type == null || method == null) {
            return super.hashCode();
        }

        StringBuilder builder = new StringBuilder(getRequestUrl());
        builder.append(type).append(method);
        builder.append(calcHash(params, PARAM_WHITE_LIST));
        builder.append(calcHash(headers, HEADER_WHITE_LIST));
        builder.append(calcHash(bodys, null));

        if (AheadRequestManager.isDebugEnabled() && showHashCalcDetail) {
            AheadRequestManager.logDebug("RequestConfig hashCode: " + builder.toString());
        }
        int ret = builder.toString().hashCode();
        if (AheadRequestManager.isDebugEnabled()) {
            Gson cache = MHotelGsonProvider.getInstance().get();
            AheadRequestManager.logDebugFormat("ORDER: Calc hashcode: %d, %s,%s,%s,%s,%s,%s",
                    ret, getRequestUrl(), type, method, cache.toJson(params), cache.toJson(headers), cache.toJson(bodys));
        }
        return ret;
    }

    /**
     * Hashes the map that AheadRequestManager.copyExcept returns for the given key list; the body
     * passes null as its list.
     */
    private int calcHash(Map<String, String> source, String[] whiteList) {
        Map<String, String> map = AheadRequestManager.copyExcept(source, whiteList);
        int tmpHash = map.hashCode();
        if (AheadRequestManager.isDebugEnabled() && showHashCalcDetail) {
            AheadRequestManager.logDebug("RequestConfig Params hashCode: " + tmpHash + " " + map);
        }
        return tmpHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RequestConfig)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // configs with the same hash code count as equal
        if (obj.hashCode() == hashCode()) {
            return true;
        }

        RequestConfig object = (RequestConfig) obj;
        return TextUtils.equals(getRequestUrl(), object.getRequestUrl()) &&
                TextUtils.equals(type, object.type) && TextUtils.equals(method, object.method) &&
                AheadRequestManager.isSameRequest(params, object.params, PARAM_WHITE_LIST) &&
                AheadRequestManager.isSameRequest(headers, object.headers, HEADER_WHITE_LIST) &&
                AheadRequestManager.isSameRequest(bodys, object.bodys, null);

    }

    /**
     * The key is the decimal form of hashCode, so two configs with the same hash share one key.
     */
    public String getKey() {
        String ret = String.valueOf(hashCode());
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("getKey RequestConfig:" + toString() + " ===>  key:" + ret);
        }
        return ret;
    }

    @Override
    public String toString() {
        return host + url + ", params: " + params + " , header: " + headers + ", body: " + bodys;
    }
}

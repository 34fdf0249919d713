/*
 * Appends common query parameters to each request URL, as CommonParamInterceptor does, but with
 * addQueryParameter, which keeps existing values. That means a name already on the URL ends up
 * with two values. The token and account id are skipped when the URL already names bizLoginToken.
 * The device id, Wi-Fi MAC and GPS parameters are skipped when the raw URL contains any whitelist
 * entry. The whitelist is static and filled on the first construction, so every instance shares
 * it.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.locate.LastLocationHolder;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.HashSet;

import rx.Observable;

public class ConditionalParamInterceptor implements RxInterceptor {

    /**
     * Shared by all instances; it is written only by initWhitelist and only while it is empty.
     */
    private static final HashSet<String> whitelist = new HashSet<>();

    public ConditionalParamInterceptor() {
        initWhitelist();
    }

    /**
     * Requests whose URL contains one of these entries get no device and location parameters.
     */
    private void initWhitelist() {
        // Guards against re-adding the entries each time another instance is constructed.
        if (whitelist.size() == 0) {
            whitelist.add("dd.example");
            whitelist.add("/bizapp/api/v1/sc/gw/account");
            whitelist.add("/bizapp/app/v1/help/getOrderUpdateTimeByAccountId");
            whitelist.add("/bizapp/app/v1/qualificationResultForPopup");
        }
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        // The raw URL string is used for substring matching, so an entry can match in the host,
        // the path or the query alike.
        String url = request.url();
        HttpUrl.Builder builder = httpUrl.newBuilder();

        UserCenter2 mUserCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

        // A bizLoginToken name with an empty value still counts as present, so no session
        // parameters are added for it.
        boolean requestHasToken = httpUrl.queryParameterNames().contains("bizLoginToken") || !TextUtils.isEmpty(httpUrl.queryParameter("bizLoginToken"));
        if (!requestHasToken) {
            if (mUserCenter != null) {
                builder.addQueryParameter("bizLoginToken", mUserCenter.getToken());
                builder.addQueryParameter("bizAcctId", String.valueOf(mUserCenter.getUserId()));
            } else {
                builder.addQueryParameter("bizLoginToken", "");
                builder.addQueryParameter("bizAcctId", String.valueOf(0));
            }
        }
        // Everything from here down is added regardless of the token check.
        builder.addQueryParameter("utm_source", AppInfo2.channel);
        builder.addQueryParameter("utm_medium", "android");
        builder.addQueryParameter("utm_term", String.valueOf(AppInfo2.versionCode));
        builder.addQueryParameter("utm_content", AppInfo2.deviceId);
        builder.addQueryParameter("version_name", AppInfo2.versionName);
        builder.addQueryParameter("uuid", AppInfo2.uuid);
        builder.addQueryParameter("msid", getMsid());

        boolean inWhitelist = false;
        for (String key : whitelist) {
            if (url.contains(key)) {
                inWhitelist = true;
                break;
            }
        }

        // Example: a URL on the dd.example host contains that entry, so it gets no imei, wifimac
        // or GPS parameters but still gets ssid below.
        if (!inWhitelist) {
            builder.addQueryParameter("imei", AppInfo2.deviceId);
            builder.addQueryParameter("wifimac", AppInfo2.wifiMac);
            builder.addQueryParameter("GPS", getGpsLocation());
        }

        builder.addQueryParameter("ssid", AppInfo2.ssid);

        Request.Builder ret = request.newBuilder();
        HttpUrl builtUrl = builder.build();
        ret.url(builtUrl.toString());
        return chain.proceed(ret.build());
    }

    /**
     * Same as the common interceptor's helper: "lat,lng" to six decimals from the location extras,
     * or an empty string when the location, its extras or the formatting is unavailable.
     */
    private String getGpsLocation() {
        MtLocation location = LastLocationHolder.getInstance().getLocation();
        if (location == null) {
            return "";
        }

        String ret = "";
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            try {
                ret = String.format("%f,%f", bundle.getDouble("gpslat"), bundle.getDouble("gpslng"));
            } catch (Exception e) {

            }
        }

        return ret;
    }

    /**
     * Returns an empty string when the "status" preferences module is not registered.
     */
    private String getMsid() {
        SharedPreferences statusPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
        if (statusPreferences == null)
            return "";
        return statusPreferences.getString("msid", "");
    }
}

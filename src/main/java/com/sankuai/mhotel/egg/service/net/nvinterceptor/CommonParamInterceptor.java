/*
 * Rewrites every request URL to carry session, channel, app-version, device, network and location
 * query parameters, then proceeds with the rewritten request. setQueryParameter replaces all
 * existing values of a name, so any of these parameters already on the URL is overwritten rather
 * than duplicated. Session values come from the UserCenter2 data module, the msid comes from the
 * "status" preferences module, and GPS comes from the last held location.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.locate.LastLocationHolder;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class CommonParamInterceptor implements RxInterceptor {
    public CommonParamInterceptor() {
    }

    @Override
    public rx.Observable<Response> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        HttpUrl.Builder builder = httpUrl.newBuilder();
        UserCenter2 mUserCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (mUserCenter != null) {
            builder.setQueryParameter("bizLoginToken", mUserCenter.getToken());
            builder.setQueryParameter("bizAcctId", String.valueOf(mUserCenter.getUserId()));
        } else {
            builder.setQueryParameter("bizLoginToken", "");
            builder.setQueryParameter("bizAcctId", String.valueOf(0));
        }
        builder.setQueryParameter("utm_source", AppInfo2.channel);
        builder.setQueryParameter("utm_medium", "android");
        builder.setQueryParameter("utm_term", String.valueOf(AppInfo2.versionCode));
        builder.setQueryParameter("utm_content", AppInfo2.deviceId);
        builder.setQueryParameter("version_name", AppInfo2.versionName);
        builder.setQueryParameter("uuid", AppInfo2.uuid);
        builder.setQueryParameter("msid", getMsid());
        builder.setQueryParameter("imei", AppInfo2.deviceId);
        builder.setQueryParameter("wifimac", AppInfo2.wifiMac);
        builder.setQueryParameter("ssid", AppInfo2.ssid);
        builder.setQueryParameter("GPS", getGpsLocation());

        Request.Builder ret = request.newBuilder();
        HttpUrl builtUrl = builder.build();
        ret.url(builtUrl.toString());
        return chain.proceed(ret.build());
    }

    /**
     * Builds "lat,lng" from the gpslat and gpslng extras with six decimals, for example 31.2 and
     * 121.5 give "31.200000,121.500000". A missing key reads as 0.0. The result is empty when
     * there is no location, no extras or any formatting exception.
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
     * Falls back to an empty string when the "status" module is absent; the cast assumes that
     * module is a SharedPreferences.
     */
    private String getMsid() {
        SharedPreferences statusPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
        if (statusPreferences == null)
            return "";
        return statusPreferences.getString("msid", "");
    }
}

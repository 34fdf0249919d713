/*
 * Builds request URLs for the network layer. appendPublicParams collects device, channel, UUID,
 * app version, platform, city and, when logged in, user id values from the environment, then
 * writes each into the URL's query. encodeURL form-encodes a whole string as UTF-8.
 */
package com.meituan.doraemon.net.util;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NetUtils {
    @Keep
    public static String appendPublicParams(String url) {
        // Device id, channel and UUID are added only when non-empty, while app version, platform
        // and city are added every time. The version is added under both utm_term and
        // version_name.
        List<NameValuePair> commonParams = new ArrayList<>();
        if (!TextUtils.isEmpty(MCEnviroment.getDeviceId())) {
            commonParams.add(new BasicNameValuePair("utm_content", MCEnviroment.getDeviceId()));
        }

        if (!TextUtils.isEmpty(MCEnviroment.getChannel())) {
            commonParams.add(new BasicNameValuePair("utm_source", MCEnviroment.getChannel()));
        }

        if (!TextUtils.isEmpty(MCEnviroment.getUUID())) {
            commonParams.add(new BasicNameValuePair("uuid", MCEnviroment.getUUID()));
        }

        commonParams.add(new BasicNameValuePair("utm_term", MCEnviroment.getAppVersion()));


        commonParams.add(new BasicNameValuePair("utm_medium", "android"));
        commonParams.add(new BasicNameValuePair("ci", String.valueOf(MCEnviroment.getSelectCityId())));
        commonParams.add(new BasicNameValuePair("version_name", MCEnviroment.getAppVersion()));
        if (APIEnviroment.getInstance().isLogin()) {
            commonParams.add(new BasicNameValuePair("userid", String.valueOf(APIEnviroment.getInstance().getUserId())));
        }


        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        // Replace any existing values of the public parameters
        for (NameValuePair value : commonParams) {
            urlBuilder.removeAllQueryParameters(value.getName())
                    .addQueryParameter(value.getName(), value.getValue());
        }
        return urlBuilder.build().toString();
    }


    /**
     * Encodes the entire string, including ':' and '/', so the result fits as a query value rather
     * than as a request URL. Any exception, including the one thrown for a null input, is
     * swallowed and the input is returned unchanged.
     */
    public static String encodeURL(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception exp) {
        }
        return url;
    }

}

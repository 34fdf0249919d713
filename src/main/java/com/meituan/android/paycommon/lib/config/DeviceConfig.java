package com.meituan.android.paycommon.lib.config;

import android.graphics.Bitmap;
import android.location.Location;

import org.apache.http.client.HttpClient;

/**
 * What the host app hands the pay module (set through PayConfig): device, user and network.
 */
public interface DeviceConfig {

    /**
     * Theme items the host may override; ConfigUtils looks them up.
     */
    enum PayThemeConfig {
        THEME,
        CASHIER__CBOX_CREDIT,
        CASHIER__CBOX_PAYTYPE,
        CASHIER__SUBBTN_BG,
        CASHIER__SUBBTN_TEXT_COLOR
    }

    String getBaseUrl();

    HttpClient getHttpClient();

    String getToken();

    String getUserId();

    String getUuid();

    String getDeviceId();

    String getFingerprint();

    String getChannel();

    String getPlatform();

    String getOsVersion();

    String getAppName();

    String getAppVersion();

    String getCityId();

    Location getLocation();

    String getCommonPartner();

    String getWechatAppId();

    Bitmap generate1dBarcode(String content, int width, int height);

    Bitmap generate2dBarcode(String content, int width, int height);

    void reportRequestStats(long time, String path, int netType, int type, int code, int requestLength,
                            int responseLength, int costTime, String extra);
}

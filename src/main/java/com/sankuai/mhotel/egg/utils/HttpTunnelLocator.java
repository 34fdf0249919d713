/*
 * Decides from the device's located city whether the HTTP tunnel is on, and writes that decision
 * to two switches, SharkSwitcher and NetworkInitTask, which share one preferences file.
 * startLocate checks permission and the force-close horn, requests a location and registers
 * CityChangeForwarder, and each later city change reaches reportCityStatus. stopLocate only
 * unregisters the listener, while resetTunnel also turns both switches off. The listener and
 * locating flag are static, so all callers share one registration.
 */
package com.sankuai.mhotel.egg.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.egg.service.launchertask.customtask.NetworkInitTask;
import com.sankuai.mhotel.egg.service.locate.CityLocator;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.global.AppInfo2;

import java.util.HashMap;

public class HttpTunnelLocator {

    /**
     * Opened when the class is first loaded, so MHotelApplication.getInstance() must already
     * return the application by then.
     */
    public static SharedPreferences prefs =
            MHotelApplication.getInstance().getSharedPreferences("isOpenHttpTunner", Context.MODE_PRIVATE);
    private static CityLocator.CityChangeListener cityListener;
    public static boolean locating = false;

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setTunnelEnabled(boolean enabled) {
        SharkSwitcher.setHttpTunnel(enabled, prefs);
        NetworkInitTask.setHttpTunnel(enabled, prefs);
    }

    public static void startLocate(Context context) {
        // An earlier registration is dropped first, so repeated calls leave at most one listener
        // attached.
        if (cityListener != null) {
            CityLocator.removeListener(cityListener);
            cityListener = null;
            locating = false;
        }
        // Without fine-location permission, or when the horn forces HTTP off, both switches are
        // turned off and no location is requested.
        if (!hasLocationPermission(context) || NetworkTunnerHorn.isForceCloseHttp()) {
            setTunnelEnabled(false);
            return;
        }
        if (locating) {
            return;
        }
        CityLocator.requestLocation();
        cityListener = CityChangeForwarder.INSTANCE;
        CityLocator.addListener(cityListener);
        locating = true;
    }

    public static final void reportCityStatus(City city) {
        if (city == null) {
            return;
        }
        // The tunnel stays on only for cities outside the mainland provinces
        boolean enabled = NetworkInitTask.isHttpTunnelEnabled(prefs);
        if (!isOverseasCity(city)) {
            enabled = false;
        }
        StatisticsReporter.reportClickWithParams("b_hotel_pms_fp9vk17l_mc",
                buildReportParams(enabled, 2), "c_hotel_pms_fp9vk17l");
        setTunnelEnabled(enabled);
    }

    public static void stopLocate() {
        if (cityListener != null) {
            CityLocator.removeListener(cityListener);
            cityListener = null;
            locating = false;
        }
    }

    public static void resetTunnel() {
        stopLocate();
        setTunnelEnabled(false);
    }

    public static boolean isTunnelEnabled() {
        // True if either switch is on, so the two stores can disagree and this still reports
        // enabled.
        return SharkSwitcher.isHttpTunnel(prefs) || NetworkInitTask.isHttpTunnelEnabled(prefs);
    }

    public static HashMap<String, Object> buildReportParams(boolean status, int bizType) {
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", AppInfo2.uuid);
        // Falls back to account id 0 when no UserCenter2 module is available.
        params.put("accountId", userCenter != null ? userCenter.getUserId() : 0L);
        params.put("status", status);
        params.put("position", bizType);
        return params;
    }

    public static boolean isOverseasCity(City city) {
        // A missing country counts as not overseas, which makes reportCityStatus turn the tunnel
        // off.
        if (city.countryName == null) {
            return false;
        }
        String country = normalizeText(city.countryName);
        // Matching uses normalized text, so " China " and "CN" both match; any other country
        // returns true at once.
        if ("中国".equals(country) || "china".equals(country) || "cn".equals(country)) {
            String province = normalizeText(city.provinceName);
            String[] chineseProvinces = new String[]{
                    "河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东",
                    "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海",
                    "内蒙古", "广西", "西藏", "宁夏", "新疆", "北京", "天津", "上海", "重庆"
            };
            // Substring match, so a province name carrying a suffix still matches its listed stem.
            for (String name : chineseProvinces) {
                if (province.contains(normalizeText(name))) {
                    return false;
                }
            }
            String[] pinyinProvinces = new String[]{
                    "hebei", "shanxi", "liaoning", "jilin", "heilongjiang", "jiangsu", "zhejiang", "anhui",
                    "fujian", "jiangxi", "shandong", "henan", "hubei", "hunan", "guangdong", "hainan",
                    "sichuan", "guizhou", "yunnan", "shaanxi", "gansu", "qinghai", "inner mongolia",
                    "guangxi", "tibet", "ningxia", "xinjiang", "beijing", "tianjin", "shanghai", "chongqing"
            };
            // Example: "Guang Dong Province" normalizes to "guangdongprovince", which contains
            // "guangdong", so the city is not overseas; "inner mongolia" becomes "innermongolia"
            // the same way.
            for (String name : pinyinProvinces) {
                if (province.contains(normalizeText(name))) {
                    return false;
                }
            }
            // A China city whose province matches neither list counts as overseas, and so does a
            // null province, since the empty string contains no listed name.
            return true;
        }
        return true;
    }

    private static String normalizeText(String text) {
        // Null becomes an empty string so callers can use contains safely; all whitespace is
        // removed, not just trimmed, then the text is lowercased.
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\s+", "").toLowerCase();
    }

}

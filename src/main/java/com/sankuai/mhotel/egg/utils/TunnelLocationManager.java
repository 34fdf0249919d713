/*
 * Decides whether the HTTP tunnel flag is on from the device's location. refreshLocationListener
 * drops any old listener and then chooses one of two paths. It switches the flag off when fine
 * location permission is missing or NetworkTunnerHorn reports the tunnel disabled; otherwise it
 * starts the locator and registers TunnelCityListener. Each city that listener receives reaches
 * reportCity, which forces the flag off for a city in a listed mainland province, sends a tracking
 * event and writes the result through setTunnelEnabled. The flag is kept both in SharkSwitcher and
 * in CustomTunnelTask, which are given the same prefs, and isTunnelEnabled reads it as on if
 * either store says so.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.appswitcher.impl.shark.SharkSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.customtask.CustomTunnelTask;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;

import java.util.HashMap;

public class TunnelLocationManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Opened in private mode (0) when the class is first loaded, so
     * MHotelApplication.getInstance() must already return the application at that point or class
     * initialization fails.
     */
    public static SharedPreferences prefs = MHotelApplication.getInstance().getSharedPreferences("isOpenHttpTunner", 0);
    /**
     * The listener currently registered with CityLocator, or null; refreshLocationListener sets
     * it, and both refreshLocationListener and stopLocationListening clear it on removal.
     */
    private static CityLocator.CityChangeListener cityListener;
    /**
     * Set only after a listener is registered, and cleared whenever that listener is removed.
     */
    public static boolean locationListening = false;

    public static boolean hasLocationPermission(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patch hook: when PatchProxy has a patch for this method, its boxed result is returned
        // and the permission check is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6130c2cb4da22462576a564b1b7c76e1", 4611686018427387904L)) {
            boolean booleanValue = ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6130c2cb4da22462576a564b1b7c76e1")).booleanValue();
            return booleanValue;
        }
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when fine location is granted;
        // coarse location alone gives false.
        boolean z = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
        return z;
    }

    public static void setTunnelEnabled(boolean z) {
        // The flag is boxed as byte 1 or 0 only for the patch hook's argument array.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6e1239f8846084e1728f0add23cd54e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6e1239f8846084e1728f0add23cd54e7");
            return;
        }
        // Both stores get the same value, so after a call with false isTunnelEnabled, which ORs
        // the two stores, reports off.
        SharkSwitcher.setHttpTunnel(z, prefs);
        CustomTunnelTask.setTunnelEnabled(z, prefs);
    }

    public static void refreshLocationListener(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d1eb56eb1e458664385a8c0f484ae960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d1eb56eb1e458664385a8c0f484ae960");
            return;
        }
        // The old listener is unregistered first, so repeated calls do not stack registrations and
        // the checks below start from a not-listening state.
        if (cityListener != null) {
            CityLocator.removeCityChangeListener(cityListener);
            cityListener = null;
            locationListening = false;
        }
        // When either condition blocks the tunnel, the flag is cleared and no location request is
        // started, which leaves no listener registered.
        if (!hasLocationPermission(context) || NetworkTunnerHorn.isTunnelDisabled()) {
            setTunnelEnabled(false);
        } else if (!locationListening) {
            CityLocator.startLocation();
            cityListener = TunnelCityListener.INSTANCE;
            CityLocator.addCityChangeListener(cityListener);
            locationListening = true;
        }
    }

    public static final void reportCity(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19851eee7991c5ac60205eb8275d9739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19851eee7991c5ac60205eb8275d9739");
        } else if (city == null) {
            return;
        } else {
            // z starts from the stored CustomTunnelTask value, so an overseas city keeps the flag
            // as it was and never switches it on; only a non-overseas city forces it to false.
            boolean z = CustomTunnelTask.isTunnelEnabled(prefs);
            if (!isOverseasCity(city)) {
                z = false;
            }
            // The event carries the decided status with position 2, and it is sent before the flag
            // is written.
            StatisticsHelper.trackClickForPage("b_hotel_pms_fp9vk17l_mc", buildReportParams(z, 2), "c_hotel_pms_fp9vk17l");
            // This also copies CustomTunnelTask's value into SharkSwitcher, which brings the two
            // stores back in step.
            setTunnelEnabled(z);
        }
    }

    public static void stopLocationListening() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5e20a00890391f7500fbb5ac6504bb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5e20a00890391f7500fbb5ac6504bb2");
            return;
        }
        // Does nothing when no listener is registered, so the method can be called repeatedly.
        if (cityListener != null) {
            CityLocator.removeCityChangeListener(cityListener);
            cityListener = null;
            locationListening = false;
        }
    }

    public static void resetTunnel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf4f9a7b65f0722707f7313a5d0c8bc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf4f9a7b65f0722707f7313a5d0c8bc9");
            return;
        }
        stopLocationListening();
        setTunnelEnabled(false);
    }

    public static boolean isTunnelEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "78a464f289fd5ab527c55a645d554e1b", 4611686018427387904L)) {
            boolean booleanValue = ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "78a464f289fd5ab527c55a645d554e1b")).booleanValue();
            return booleanValue;
        }
        // Example: SharkSwitcher off and CustomTunnelTask on gives true; only both off gives
        // false.
        boolean z = SharkSwitcher.isHttpTunnel(prefs) || CustomTunnelTask.isTunnelEnabled(prefs);
        return z;
    }

    public static HashMap<String, Object> buildReportParams(boolean z, int i) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "38f515afc77b879407e50d67fc44b68e", 4611686018427387904L)) {
            HashMap<String, Object> hashMap = (HashMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "38f515afc77b879407e50d67fc44b68e");
            return hashMap;
        }
        // A null AccountManager gives accountId 0 in the map instead of failing.
        AccountManager accountManager = DataModuleManager.getInstance().getByClass(AccountManager.class);
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("uuid", AppDeviceInfo.token);
        hashMap2.put("accountId", Long.valueOf(accountManager != null ? accountManager.getUserId() : 0L));
        hashMap2.put("status", Boolean.valueOf(z));
        hashMap2.put("position", Integer.valueOf(i));
        return hashMap2;
    }

    // True unless the city's country is China and its province is one of the mainland provinces listed below.
    public static boolean isOverseasCity(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71ae43fa94b8381663a461c6320c4a70", 4611686018427387904L)) {
            boolean booleanValue = ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71ae43fa94b8381663a461c6320c4a70")).booleanValue();
            return booleanValue;
        } else if (city.countryName == null) {
            return false;
        } else {
            String normalizeText = normalizeText(city.countryName);
            // The country is compared after normalizing, so "China", " CN " and "中国" all count as
            // China; any other non-null country, e.g. "Japan", returns true at once.
            if (!"中国".equals(normalizeText) && !"china".equals(normalizeText) && !"cn".equals(normalizeText)) {
                return true;
            }
            // A null province normalizes to "", which contains none of the names, so a Chinese
            // city without a province name is reported as overseas.
            String normalizeText2 = normalizeText(city.provinceName);
            // Matching is by substring of the normalized text, so a province name "广东省" matches
            // "广东".
            for (String str : new String[]{"河北", "山西", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "海南", "四川", "贵州", "云南", "陕西", "甘肃", "青海", "内蒙古", "广西", "西藏", "宁夏", "新疆", "北京", "天津", "上海", "重庆"}) {
                if (normalizeText2.contains(normalizeText(str))) {
                    return false;
                }
            }
            // English names are normalized the same way, so "Inner Mongolia Autonomous Region"
            // becomes "innermongoliaautonomousregion" and matches "inner mongolia"; "shanxi" and
            // "shaanxi" are listed separately because neither contains the other.
            for (String str2 : new String[]{"hebei", "shanxi", "liaoning", "jilin", "heilongjiang", "jiangsu", "zhejiang", "anhui", "fujian", "jiangxi", "shandong", "henan", "hubei", "hunan", "guangdong", "hainan", "sichuan", "guizhou", "yunnan", "shaanxi", "gansu", "qinghai", "inner mongolia", "guangxi", "tibet", "ningxia", "xinjiang", "beijing", "tianjin", "shanghai", "chongqing"}) {
                if (normalizeText2.contains(normalizeText(str2))) {
                    return false;
                }
            }
            return true;
        }
    }

    private static String normalizeText(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c4fbc2f4ce0495b11f5ce0d8fafe0a6e", 4611686018427387904L)) {
            String str2 = (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c4fbc2f4ce0495b11f5ce0d8fafe0a6e");
            return str2;
        } else if (str == null) {
            // Returning "" rather than null lets callers use equals and contains on the result
            // without null checks.
            return "";
        } else {
            // Removes every run of whitespace and lowercases in the default locale, so " Bei Jing
            // " becomes "beijing".
            String replaceAll = str.replaceAll("\\s+", "").toLowerCase();
            return replaceAll;
        }
    }
}

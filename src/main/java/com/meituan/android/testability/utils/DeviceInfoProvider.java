/*
 * Gathers device, app and network facts into a map for reporting, and collectInfo stamps it with
 * the current time. Several getters are non-final instance methods that return empty or
 * placeholder values and can be overridden. Static fields hold results across instances:
 * harmonyFlag for the HarmonyOS check, cachedDeviceId for the asynchronously fetched id, and
 * appVersion, which getAppVersion writes as a side effect.
 */
package com.meituan.android.testability.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {
    public static String appVersion;
    /**
     * -1 means not yet determined; 1 or 0 is cached only once the BuildEx check runs to
     * completion.
     */
    private static volatile int harmonyFlag = -1;
    private static volatile String cachedDeviceId;

    /**
     * Final, so subclasses change the map only by overriding the individual getters. Values may be
     * null: deviceId below API 29, ip when no address matches, and other by default.
     */
    public final Map<String, Object> collectInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("app", getAppPackageName(context));
        info.put("deviceType", Build.MODEL);
        info.put("isOhos", isOhos());
        info.put("appVersion", getAppVersion(context));
        info.put("buildVersion", getBuildVersion(context));
        info.put("os", "Android");
        info.put("reportNetworkType", getReportNetworkType(context));
        info.put("deviceId", getDeviceId(context));
        info.put("deviceProvider", Build.MANUFACTURER);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkVersion", getSdkVersion(context));
        info.put("processName", getProcessName(context));
        info.put("ip", getIp(context));
        // getLocation builds a new list on each call, so lat and lng come from two separate calls.
        info.put("lat", getLocation().get(0));
        info.put("lng", getLocation().get(1));
        info.put("userInfo", getUserInfo());
        info.put("ts", System.currentTimeMillis());
        info.put("other", getOther(context));
        return info;
    }


    public String getBuildVersion(Context context) {
        return "";
    }

    public String getAppPackageName(Context context) {
        String mPackageName = "";
        try {
            mPackageName = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            TestabilityLog.debug("TestabilityConfig", "Get app error: " + e);
        }
        return mPackageName;
    }





    public String getReportNetworkType(Context context) {
        return "";
    }

    public boolean isOhos() {
        // If BuildEx is missing, reflection throws, or the loader check fails, the flag stays -1.
        // The reflection then reruns on every call and the result is false.
        if (harmonyFlag == -1) {
            try {
                final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                Method getOsBrand = buildExClass.getMethod("getOsBrand");
                ClassLoader classLoader = buildExClass.getClassLoader();
                //  仅当 BuildEx 由系统启动类加载器加载时才判定
                if (classLoader != null && classLoader.getParent() == null) {
                    // Any brand other than exactly "harmony", including null, caches 0.
                    harmonyFlag = "harmony".equals(getOsBrand.invoke(buildExClass)) ? 1 : 0;
                }
            } catch (Exception e) {
                TestabilityLog.logError("TestabilityConfig", "Get isOhos error: " + e);
            }
        }
        return harmonyFlag == 1;
    }

    public static String getAppVersion(Context context) {
        String mVersionName = "";
        try {
            // Reads this app's own versionName. On any exception the empty string is returned and
            // appVersion keeps its previous value.
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
            appVersion  = mVersionName;
        } catch (Exception e) {
            TestabilityLog.debug("TestabilityConfig", "Get app version error: " + e);
        }
        return mVersionName;
    }

    public String getDeviceId(Context context) {
        // Below API 29 nothing is looked up and null is returned. From 29 on, calls return
        // "DeviceId0" until the OneId callback caches a non-empty id, and each call made before
        // then starts another fetch.
        if (Build.VERSION.SDK_INT >= 29) {
            if (TextUtils.isEmpty(cachedDeviceId)) {
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context);
                oneIdHandler.init();
                // 异步回调获取deviceId
                oneIdHandler.getOneId(new IOneIdCallback() {

                    @Override
                    public void call(String id) {
                        if (!TextUtils.isEmpty(id)) {
                            cacheDeviceId(id);
                        }
                    }
                });
            }
            return TextUtils.isEmpty(cachedDeviceId) ? "DeviceId0" : cachedDeviceId;
        }
        return null;
    }

    /**
     * Returns its argument unchanged, so a caller can store and use the id in one expression.
     */
    public static String cacheDeviceId(String deviceId) {
        cachedDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Same lookup as getAppVersion but with flags 0 and without updating appVersion, so it also
     * yields this app's versionName, or the empty string on failure.
     */
    public static String getSdkVersion(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            TestabilityLog.debug("TestabilityConfig", "Get sdkVersion error: " + e);
        }
        return version;
    }

    public static String getProcessName(Context context) {
        return ProcessUtil2.getProcessName(context);
    }

    /**
     * The context is unused; the address comes only from scanning the network interfaces.
     */
    public static String getIp(Context context) {
        return resolveLocalIp();
    }

    /**
     * Fixed placeholder [0.0, 0.0]; collectInfo reads index 0 as lat and index 1 as lng.
     */
    public ArrayList<Double> getLocation() {
        ArrayList<Double> list = new ArrayList<>();
        list.add(0D);
        list.add(0D);
        return list;
    }

    public HashMap<String, Object> getUserInfo() {
        HashMap<String, Object> user = new HashMap<>();
        return user;
    }

    public Object getOther(Context context) {
        return null;
    }

    public static String resolveLocalIp() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                //如果是环回或者虚拟机地址，则不需要
                if (!ni.isLoopback() && !ni.isVirtual() && ni.isUp() && (ni.getDisplayName().equals("wlan0") || ni.getDisplayName().equals("eth0") || ni.getDisplayName().equals("tun0"))) {
                    Enumeration<InetAddress> addresses = ni.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        ia = addresses.nextElement();
                        if (ia != null && !(ia instanceof Inet6Address)) {
                            String ip = ia.getHostAddress();
                            if (!"127.0.0.1".equals(ip)) {
                                hostIp = ip;
                            }
                        }
                    }
                }

            }
        } catch (SocketException e) {
            TestabilityLog.logError("TestabilityConfig", "Error when getting host ip address" + e.getMessage());
            return null;
        }
        return hostIp;
    }

    /**
     * Yields "android--<manufacturer>--<model>--Android <release>", joining the build fields with
     * double dashes.
     */
    public static String getUserAgent() {
        return String
                .format("android--%s--%s--Android %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }
}

/*
 * Holds app and device values in static fields for the whole process. init copies the InitConfig
 * values, then reads screen size, Wi-Fi SSID, packaging channel, network operator, SIM ids, a
 * derived device id and the Wi-Fi MAC from the system. getFingerprint and getPushId fill their
 * fields lazily on first use. getPushId and isChannelUndefined depend on fields that only init
 * sets, so init must run first. Every method with a PatchProxy check runs a registered patch
 * instead of its body.
 */
package com.sankuai.mhotel.egg.service.launchertask.global;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dianping.base.push.pushservice.PushRegistry;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.init.InitConfig;
import com.sankuai.mhotel.egg.service.launchertask.util.LogStub;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GlobalConfig {
    /**
     * Set by init; getPushId passes it to PushRegistry, so it must be set before that call.
     */
    public static Application application;
    public static String appBuildId;
    public static String appChannelId;
    public static String appEnvironment;
    /**
     * The only field given a value here; the others stay null, 0 or false until init or a setter
     * runs.
     */
    public static String appFlavor = "";
    public static String appKey;
    public static String appName;
    public static String appPackageName;
    public static String appProcessName;
    public static String appSecret;
    public static String appSource;
    public static String appSubChannel;
    public static String appUuid;
    public static int appType;
    public static long startTime;
    public static String channel;
    public static boolean debugMode;
    /**
     * Filled lazily by getFingerprint, or replaced directly through setFingerprint.
     */
    public static String deviceFingerprint;
    public static String deviceId;
    public static String deviceModelInfo;
    public static String iccid;
    public static String imsi;
    public static String networkOperator;
    /**
     * Cached push token; getPushId fetches it again while it is null or empty.
     */
    public static String pushId;
    public static int screenHeight;
    public static int screenWidth;
    public static int versionCode;
    public static String wifiMac;
    public static String wifiSsid;
    /**
     * Channel read by getChannel during init; holds "undefined" when no channel was found.
     */
    public static String walleChannel;
    /**
     * Patch hook checked at the top of the methods below; when a patch is registered, the method's
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Application application2, InitConfig initConfig) {
        Object[] objArr = {application2, initConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1302ba434eaa7266035b5524273bf8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f1302ba434eaa7266035b5524273bf8a");
            return;
        }
        // The static field is stored first because initScreenSize, getWifiSsid, getChannel,
        // initSimInfo and getDeviceId below read it rather than the parameter.
        application = application2;
        // Config values are copied as they are, with no checks, so a null from InitConfig stays
        // null here.
        appKey = initConfig.getAppKey();
        versionCode = initConfig.getVersionCode();
        debugMode = initConfig.isDebugMode();
        channel = initConfig.getChannel();
        appUuid = initConfig.getAppUuid();
        appType = initConfig.getAppType();
        appChannelId = initConfig.getAppChannelId();
        appName = initConfig.getAppName();
        appSecret = initConfig.getAppSecret();
        appEnvironment = initConfig.getAppEnvironment();
        appBuildId = initConfig.getAppBuildId();
        appProcessName = initConfig.getAppProcessName();
        appPackageName = initConfig.getAppPackageName();
        appSource = initConfig.getAppSource();
        appSubChannel = initConfig.getAppSubChannel();
        deviceModelInfo = initConfig.getDeviceModelInfo();
        // System-derived values come after the config copy; a failure in any of these calls except
        // initSimInfo ends init, leaving the later fields unset.
        initScreenSize(application);
        wifiSsid = getWifiSsid(application);
        walleChannel = getChannel(application);
        // "phone" is the telephony service name, so the cast to TelephonyManager matches what
        // getSystemService returns for it.
        networkOperator = ((TelephonyManager) application2.getSystemService("phone")).getNetworkOperatorName();
        // SIM ids are read after the operator name; initSimInfo swallows its own exceptions.
        initSimInfo(application);
        deviceId = getDeviceId(application);
        wifiMac = getWifiMac(application);
    }

    public static void initScreenSize(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7982d1176428cfa5d72d0490fef10568", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7982d1176428cfa5d72d0490fef10568");
            return;
        }
        // Values are taken from the display metrics at the time of the call; later display changes
        // are picked up only if this is called again.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static String getChannel(Context context) {
        String str;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4d87a7eb271e44c96a38e6190b7c4359", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4d87a7eb271e44c96a38e6190b7c4359");
        }
        // "undefined" is the fallback when the reader finds no channel; an empty result is mapped
        // to the same value below, so the result is never null or empty.
        String channelValue = WalleChannelReader.getChannel(context, "undefined");
        if (TextUtils.isEmpty(channelValue)) {
            str = "undefined";
        } else {
            str = channelValue;
        }
        return str;
    }

    private static void initSimInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f2cf033fddc7140f47beebbd38bee0b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f2cf033fddc7140f47beebbd38bee0b9");
            return;
        }
        // Any exception is swallowed; if getICCID throws, imsi is not read and both fields keep
        // their earlier values.
        try {
            iccid = AppUtil.getICCID(context);
            imsi = AppUtil.getIMSI(context);
        } catch (Exception e) {
        }
    }

    private static String getWifiSsid(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b77f812494855ad64bc82cc57c416a3a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b77f812494855ad64bc82cc57c416a3a");
        }
        String str = "";
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            str = wifiInfo.getSSID();
            // SSIDs are reported wrapped in double quotes
            if (str != null && str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
                // Example: the quoted SSID "HomeNet" becomes HomeNet; the length check leaves a
                // single lone quote unchanged.
                return str.substring(1, str.length() - 1);
            }
            // An SSID without surrounding quotes, or a null one, is returned as it is.
            return str;
        }
        return str;
    }

    private static String getWifiMac(Application application2) {
        Object[] objArr = {application2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1b5ae2541eac477a41020c495b0ef6fe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1b5ae2541eac477a41020c495b0ef6fe");
        }
        // Fully qualified because the imported AppUtil is a different class, used for the SIM ids.
        return com.meituan.android.common.unionid.oneid.util.AppUtil.getWifiMac(application2);
    }

    private static WifiInfo getWifiInfo(Context context) {
        return null;
    }

    public static String getFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "29f51c0b8075e0c8f2465cfc6908011e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "29f51c0b8075e0c8f2465cfc6908011e");
        }
        // The first call, or the first call after setFingerprint(null), asks MTGuard for the
        // fingerprint and caches it.
        if (deviceFingerprint == null) {
            deviceFingerprint = MTGuard.deviceFingerprintData();
            // In debug mode the regenerated value is stored before the exception is thrown, so a
            // later call returns the cached value instead of throwing.
            if (debugMode) {
                LogStub.logEvent("BaseConfig", "getFingerprint()", "Warning: fingerprint is null, regenerate from MTGuard SDK");
                throw new RuntimeException("access fingerprint before init");
            }
        }
        return deviceFingerprint;
    }

    public static String getFingerprint2() {
        // Alias that returns the same cached value and follows the same debug-mode rule.
        return getFingerprint();
    }

    public static void setFingerprint(String str) {
        // Overrides the cached fingerprint; passing null makes the next getFingerprint call
        // regenerate it.
        deviceFingerprint = str;
    }

    public static String getPushId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "08195317eaefedb25aa1a14a9c65073c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "08195317eaefedb25aa1a14a9c65073c");
        }
        // The token is fetched again on each call until a non-empty one comes back; after that the
        // cached value is returned.
        if (TextUtils.isEmpty(pushId)) {
            pushId = PushRegistry.getToken(application);
        }
        return pushId;
    }

    public static boolean isChannelUndefined() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bca78e9219d60954eb12d5a01181c2a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bca78e9219d60954eb12d5a01181c2a");
        }
        // Compares with the fallback value chosen in getChannel; walleChannel is set only by init.
        return walleChannel.equals("undefined");
    }

    /**
     * Builds a 15-character hex id from an MD5 of build properties and ANDROID_ID.
     */
    public static String getDeviceId(Application application2) {
        // The id is computed anew on each call; init stores the result in deviceId.
        Object[] objArr = {application2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a740d7ec5b813403ee8ae711cf06fd6", 4611686018427387904L)) {
            try {
                // The seed is "DeviceId0", then "35", then thirteen digits, each a build field's
                // length mod 10, then ANDROID_ID and one more appended value. Example: a BRAND of
                // "google" (length 6) contributes the digit 6.
                String str = "DeviceId0" + ("35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10)) + Settings.Secure.getString(application2.getContentResolver(), "android_id") + ((String) null);
                MessageDigest messageDigest = null;
                try {
                    // If MD5 is unavailable, messageDigest stays null, the update below throws,
                    // and the catch returns the fallback id.
                    messageDigest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                messageDigest.update(str.getBytes(), 0, str.length());
                String str2 = "";
                for (byte b : messageDigest.digest()) {
                    // Masking with 255 turns the signed byte into 0..255, e.g. -1 becomes 255,
                    // which prints as "ff".
                    int i = b & 255;
                    // Values up to 15 get a leading zero so each byte gives two hex digits, e.g.
                    // 10 becomes "0a"; the 16 digest bytes give 32 characters.
                    if (i <= 15) {
                        str2 = str2 + "0";
                    }
                    str2 = str2 + Integer.toHexString(i);
                }
                String upperCase = str2.toUpperCase();
                // Keeps the first 15 of the 32 upper-case hex characters.
                if (upperCase.length() > 15) {
                    upperCase = upperCase.substring(0, 15);
                }
                return upperCase.trim();
            } catch (Throwable th) {
                // Any failure along the way, including a missing ANDROID_ID lookup or a null
                // digest, yields this fixed id.
                return "DeviceId0";
            }
        } else {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a740d7ec5b813403ee8ae711cf06fd6");
        }
    }
}

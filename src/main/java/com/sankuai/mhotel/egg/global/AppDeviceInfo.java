/*
 * Holds app, device, display and network details in static fields that other code reads directly,
 * and sends token reports to backend endpoints. initAppInfo fills most fields from the package's
 * channel entries, display metrics, connectivity and package info, then builds two user-agent
 * strings from them, so those builders rely on the channel and version being loaded first. The
 * device id and SIM fields are filled separately, by refreshDeviceInfo. The push token and device
 * fingerprint are fetched on demand. The two report methods build payloads from these fields, send
 * them on an IO thread and handle results on the main thread through static callback objects.
 */
package com.sankuai.mhotel.egg.global;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dianping.base.push.pushservice.PushRegistry;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportInfo;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportItems;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MTGuardSwitcher;
import com.sankuai.mhotel.egg.service.json.JsonGsonProvider;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.DeviceUtils;
import com.sankuai.mhotel.egg.utils.ExceptionUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class AppDeviceInfo {
    private static final String logTag = "d";
    public static String appName = "mhotel";
    public static String appVersionName;
    public static int appVersionCode;
    public static String channel;
    public static String subChannel;
    /**
     * Starts empty, so reportTokenToParrot does nothing until this is assigned.
     */
    public static String token = "";
    public static String deviceId = "000000000000000";
    public static String iccid;
    public static String imsi;
    public static String wifiMac;
    public static String wifiSsid;
    public static int screenWidth;
    public static int statusBarHeight;
    public static int screenHeight;
    public static String networkTypeName;
    public static String networkSubtypeName;
    public static String networkOperatorName;
    public static float density;
    public static int densityDpi;
    public static float scaledDensity;
    public static String buildTime;
    public static String userAgent;
    public static String apiUserAgent;
    private static String pushToken;
    private static String deviceFingerprint;
    public static boolean inProgress;
    public static long timestamp;
    private static int networkState;

    public static boolean getInitFlag() {
        return initFlag;
    }

    public static void setInitFlag(boolean initFlag) {
        AppDeviceInfo.initFlag = initFlag;
    }

    private static boolean initFlag;

    public static int getNetworkState() {
        return networkState;
    }

    public static boolean isUndefinedChannel() {
        return "undefined".equals(channel);
    }

    public static String readChannel(final Context context) {
        // Missing and empty channels both end up as "undefined", which is the only value
        // isUndefinedChannel checks for.
        final String channel = WalleChannelReader.getChannel(context, "undefined");
        if (TextUtils.isEmpty(channel)) {
            return "undefined";
        }
        return channel;
    }

    private static String readSubChannel(final Context context) {
        return WalleChannelReader.get(context, "mtsubchannel");
    }

    private static String readWifiMac(final Context context) {
        return AppUtil.getWifiMac(context);
    }

    private static String readWifiSsid(final Context context) {
        String ssid = "";
        final WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            // A quoted SSID such as "\"Office\"" becomes "Office". The length check keeps a lone
            // quote character from being cut to a negative range.
            if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * Kept apart from initAppInfo, which never sets deviceId, iccid or imsi.
     */
    public static void refreshDeviceInfo(final Context context) {
        deviceId = DeviceUtils.getDeviceId(context);
        loadSimInfo(context);
    }

    /**
     * The order matters: buildBaseUserAgent reads channel and appVersionName, and buildUserAgent
     * reads both again, so readChannel and loadPackageInfo must run before them.
     */
    public static void initAppInfo(final Context context, final boolean buildBaseInfoOnly) {
        AppDeviceInfo.inProgress = false;
        channel = readChannel(context);
        subChannel = readSubChannel(context);
        wifiMac = readWifiMac(context);
        wifiSsid = readWifiSsid(context);
        loadDisplayMetrics(context);
        loadNetworkInfo(context);
        loadBuildTime(context);
        loadPackageInfo(context);
        buildBaseUserAgent(context);
        buildUserAgent();
    }

    public static void loadDisplayMetrics(final Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        AppDeviceInfo.screenWidth = displayMetrics.widthPixels;
        AppDeviceInfo.screenHeight = displayMetrics.heightPixels;
        AppDeviceInfo.density = displayMetrics.density;
        AppDeviceInfo.densityDpi = displayMetrics.densityDpi;
        AppDeviceInfo.scaledDensity = displayMetrics.scaledDensity;
        // Before this runs, density is 0, so dpToPx returns 0 for any input.
        AppDeviceInfo.statusBarHeight = DeviceUtils.getStatusBarHeight(context);
    }

    private static void loadNetworkInfo(final Context context) {
        // With no active network, the type and subtype names become empty strings rather than
        // null.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        AppDeviceInfo.networkTypeName = ((activeNetworkInfo == null) ? "" : activeNetworkInfo.getTypeName());
        AppDeviceInfo.networkSubtypeName = ((activeNetworkInfo == null) ? "" : activeNetworkInfo.getSubtypeName());
        AppDeviceInfo.networkOperatorName = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
    }

    public static String getPushToken() {
        // An empty or null token triggers a fresh lookup from PushRegistry, so every call retries
        // until a non-empty token comes back.
        if (TextUtils.isEmpty(AppDeviceInfo.pushToken)) {
            AppDeviceInfo.pushToken = PushRegistry.getToken(MHotelApplication.getInstance());
        }
        return AppDeviceInfo.pushToken;
    }

    public static void setPushToken(String token) {
        AppDeviceInfo.pushToken = token;
    }

    /**
     * With launcher tasks disabled, the first non-null fingerprint is cached. With them enabled,
     * AppInfo2 is read on every call and overwrites the cached value.
     */
    public static String getDeviceFingerprint() {
        if (!LauncherTaskConfig.isLauncherTaskEnabled()) {
            if (AppDeviceInfo.deviceFingerprint == null) {
                AppDeviceInfo.deviceFingerprint = MTGuard.deviceFingerprintData(MTGuardSwitcher.provider);
            }
        } else {
            AppDeviceInfo.deviceFingerprint = AppInfo2.getFingerprint2();
        }
        return AppDeviceInfo.deviceFingerprint;
    }

    public static void setDeviceFingerprint(String deviceFingerprint) {
        AppDeviceInfo.deviceFingerprint = deviceFingerprint;
    }

    public static int dpToPx(final int dp) {
        // The cast truncates toward zero: 10 dp at density 2.75 gives 27.5, stored as 27.
        return (int)(dp * AppDeviceInfo.density);
    }

    private static void loadSimInfo(final Context context) {
        // Any exception is swallowed, so iccid and imsi keep their earlier values (null on the
        // first call).
        try {
            iccid = com.meituan.android.common.statistics.utils.AppUtil.getICCID(context);
            imsi = com.meituan.android.common.statistics.utils.AppUtil.getIMSI(context);
        }
        catch (Exception e) {
        }
    }

    private static void loadPackageInfo(final Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            AppDeviceInfo.appVersionName = packageInfo.versionName;
            AppDeviceInfo.appVersionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
        }
    }

    private static void buildBaseUserAgent(final Context context) {
        // Produces "mhotel/android/<channel>/<brand>/<model>/<release>/<versionName>", with
        // "unknown" in place of a null brand, model or release.
        AppDeviceInfo.userAgent = "mhotel/android/" + AppDeviceInfo.channel + '/' + getBrand(context) + '/' + getModel(context) + '/' + getOsVersion(context) + '/' + AppDeviceInfo.appVersionName;
    }

    private static void buildUserAgent() {
        // Normal result: "MApi 1.3 (com.sankuai.mhotel <versionName> <channel or null> <sanitized
        // model>; Android <release>)".
        final StringBuilder sb = new StringBuilder("MApi 1.3 (");
        try {
            sb.append("com.sankuai.mhotel");
            sb.append(" ");
            sb.append(AppDeviceInfo.appVersionName);
        }
        catch (Exception ex2) {
            sb.append("com.sankuai.mhotel 3.0");
        }
        try {
            final String channel = AppDeviceInfo.channel;
            if (channel != null) {
                sb.append(" ");
                sb.append(channel);
            }
            else {
                sb.append(" null");
            }
            sb.append(" ");
            sb.append(getUserAgentModel());
            sb.append("; Android ");
            sb.append(Build.VERSION.RELEASE);
            sb.append(")");
            AppDeviceInfo.apiUserAgent = sb.toString();
        }
        catch (Exception ex) {
            // Thrown for example by sanitizeModel when Build.MODEL is null. The whole value is
            // then replaced by this fixed string, and the parts already appended are dropped.
            AppDeviceInfo.apiUserAgent = "MApi 1.3 (com.sankuai.mhotel 3.0 null null; Android " + Build.VERSION.RELEASE + ")";
        }
    }

    private static String getBrand(final Context context) {
        return (Build.BRAND == null) ? "unknown" : Build.BRAND;
    }

    private static String getModel(final Context context) {
        return (Build.MODEL == null) ? "unknown" : Build.MODEL;
    }

    private static String getOsVersion(final Context context) {
        return (Build.VERSION.RELEASE == null) ? "unknown" : Build.VERSION.RELEASE;
    }

    private static void loadBuildTime(final Context context) {
        AppDeviceInfo.buildTime = WalleChannelReader.get(context, "mtbuildtime");
    }

    /**
     * Returns silently without a request when there is no application instance or user, when the
     * push token field is empty, or when the account id is not positive.
     */
    public static void reportUserInfo(final User user) {
        final Application instance = MHotelApplication.getInstance();
        if (instance == null || user == null) {
            return;
        }
        // Reads the field directly rather than calling getPushToken, so the report is skipped
        // until getPushToken or setPushToken has filled it.
        if (TextUtils.isEmpty(AppDeviceInfo.pushToken)) {
            return;
        }
        final int bizAcctId = user.getBizAcctId();
        if (bizAcctId <= 0) {
            return;
        }
        // The map is serialized to JSON with Gson and sent as one string. The session token goes
        // under the "uuid" key and the push token under "dtk".
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("appnm", "mhotel");
        hashMap.put("dtk", AppDeviceInfo.pushToken);
        hashMap.put("bizloginid", bizAcctId);
        hashMap.put("did", AppDeviceInfo.deviceId);
        hashMap.put("app", AppDeviceInfo.appVersionName);
        hashMap.put("ch", AppDeviceInfo.channel);
        hashMap.put("ct", "android");
        hashMap.put("uuid", AppDeviceInfo.token);
        hashMap.put("_mt_datetime", DateFormatter.getCurrentDateTime());
        // Errors go to UploadErrorAction, which forwards them to reportException.
        ApiClientHub.getInstance(instance).report(bizAcctId, user.getAccessToken(), JsonGsonProvider.getInstance().get().toJson(hashMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(UploadAppInfoAction.callback, UploadErrorAction.callback);
    }

    public static final void handleUploadResult(final APIResult result) {
        // Only a persisted flag is set. The result's contents are not read.
        HomePrefs.setFlag("key_upload_app_info");
    }

    public static final void reportException(final Throwable t) {
        // Sends a count of 1 per failure, with the throwable's error info in a tag.
        MCMetricsData.obtain().addValue("MEAppCoreExceptionReceiveToken", 1).addTag("error_info", "code:-99, error info:" + ExceptionUtils.getErrorInfo(t)).addTag("app_version", "5.8.5").addTag("platform", "android").send();
    }

    public static void reportTokenToParrot() {
        final Application instance = MHotelApplication.getInstance();
        if (instance == null || TextUtils.isEmpty(AppDeviceInfo.token)) {
            return;
        }
        try {
            // The version is read fresh from PackageManager, not from the cached appVersionName.
            // If the lookup fails, only a stack trace is printed and no report is sent.
            final String versionName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            final ParrotReportInfo parrotReportInfo = new ParrotReportInfo();
            final ParrotReportItems parrotReportItems = new ParrotReportItems();
            parrotReportItems.setToken(AppDeviceInfo.token);
            parrotReportItems.setModel(Build.MODEL);
            parrotReportItems.setBrand(Build.BRAND);
            parrotReportItems.setDeviceId(AppDeviceInfo.deviceId);
            parrotReportItems.setOsType(2);
            parrotReportItems.setAppId("105");
            parrotReportItems.setAppVersion(versionName);
            parrotReportItems.setChannelId("111");
            parrotReportInfo.setToken(parrotReportItems);
            ApiClientHub.getInstance(instance).reportToken(parrotReportInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ParrotTokenAction.callback, ErrorAction.errorHandler);
        }
        catch (PackageManager.NameNotFoundException hub) {
            hub.printStackTrace();
        }
    }

    public static final void handleTokenResult(final ParrotApiResult parrotApiResult) {
        // A code of 0 is treated as success and shows nothing. Any other code shows the server's
        // message as a toast.
        if (parrotApiResult.getCode() != 0) {
            ToastUtils.showToast(parrotApiResult.getMessage());
        }
    }

    public static String getUserAgentModel() {
        return sanitizeModel(Build.MODEL);
    }

    /**
     * Keeps ASCII letters, digits and . _ - /, turns each space into an underscore, and drops
     * every other character. Example: "Pixel 7 (Pro)" becomes "Pixel_7_Pro". Throws on a null
     * input.
     */
    private static String sanitizeModel(final String s) {
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            if (c >= 'a' && c <= 'z') {
                sb.append(c);
            }
            else if (c >= 'A' && c <= 'Z') {
                sb.append(c);
            }
            else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
            else if (c == '.' || c == '_' || c == '-' || c == '/') {
                sb.append(c);
            }
            else if (c == ' ') {
                sb.append('_');
            }
        }
        return sb.toString();
    }

    public static final void handleTokenError(final Throwable throwable) {
        // Failures of the token report are ignored.
    }

    private static WifiInfo getWifiInfo(final Context context) {
        // Wi-Fi connection info is not read, so the SSID stays empty.
        return null;
    }
}

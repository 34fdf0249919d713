/*
 * Holds process-wide device, app, display and network facts in static fields, and sends two
 * reports built from them. init fills most fields from the context. initDeviceId fills the device
 * id and SIM fields. reportUser and uploadToken post their requests on an IO thread and deliver
 * results on the main thread through the four small Action1 classes. Those classes call back into
 * handleUploadResult, reportTokenException, handleParrotResult or handleError. The push token and
 * device fingerprint are cached lazily in private fields.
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

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportInfo;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportItems;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.appswitcher.impl.MTGuardSwitcher;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.SystemUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class AppInfo2 {//一些工程运行必须的全局信息

    private static final String logTag = "d";
    /**
     * Read by getReady and written by both setReady and setLargeFont, so storing the large-font
     * choice also changes this flag.
     */
    private static boolean ready;

    public static boolean getReady() {
        return ready;
    }

    /**
     * Stores the large-font preference that attachBaseContext reads at the next start.
     */
    public static void setLargeFont(boolean largeFont) {
        ready = largeFont;
        SpUtils.putBoolean("storage_elderly_oriented", largeFont);
    }

    public static void setReady(boolean ready) {
        AppInfo2.ready = ready;
    }

    private static int level;

    public static int getLevel() {
        return level;
    }

    public static String versionName;
    public static int versionCode;
    public static String channel;
    public static String subChannel;

    /**
     * Empty until assigned elsewhere; uploadToken returns early while it is empty.
     */
    public static String uuid = "";
    public static String deviceId = "000000000000000";//手机设备号

    /**
     * True both when no channel was found and when the reader returned an empty string, since
     * readChannel maps both to "undefined"; false before init, while channel is null.
     */
    public static boolean isChannelUndefined() {
        return "undefined".equals(channel);
    }

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    public static float scaledDensity;
    public static int statusBarHeight;
    public static String wifiMac;
    public static String ssid;
    public static String iccid;//sim卡序列号
    public static String imsi;
    public static String appName = "mhotel";
    public static String buildTime;
    public static String userAgent;
    public static String apiUserAgent;
    public static String networkType;
    public static String networkSubtype;
    public static String operatorName;
    public static String utmContent;
    public static String apn;
    public static long cityId;
    public static String devModeLabel;

    public static boolean initialized;

    private static String pushToken;
    private static String deviceFingerprint;

    public static long timestamp;

    /**
     * Each call overwrites every field it touches, so calling it again refreshes display and
     * network values; deviceId, iccid and imsi are left to initDeviceId.
     */
    public static void init(Context context, boolean debug) {
        initialized = false;
        channel = readChannel(context);
        subChannel = readSubChannel(context);
        wifiMac = readWifiMac(context);
        ssid = readSsid(context);
        initDisplayMetrics(context);
        initNetworkInfo(context);
        readBuildTime(context);
        readAppVersion(context);
        // The user agents are built last because they concatenate channel and versionName read
        // above; built earlier, they would embed "null".
        buildUserAgent(context);
        buildApiUserAgent();
    }

    /**
     * Kept apart from init; fills deviceId and then iccid and imsi, whose read failures are
     * swallowed in readSimInfo.
     */
    public static void initDeviceId(Context context) {
        deviceId = SystemUtils.getDeviceId(context);
        readSimInfo(context);
    }

    public static String readChannel(Context ctx) {
        // The second argument is the fallback when no channel is found; an empty result is mapped
        // to the same value below, so callers never get null or empty.
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(ctx, "undefined");
        if (TextUtils.isEmpty(channel)) {
            return "undefined";
        }
        return channel;
    }

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        scaledDensity = dm.scaledDensity;
        statusBarHeight = SystemUtils.getStatusBarHeight(context);
    }

    private static void initNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active connection; both fields then
        // become empty strings rather than null.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        networkType = networkInfo == null ? "" : networkInfo.getTypeName();
        networkSubtype = networkInfo == null ? "" : networkInfo.getSubtypeName();
        // The operator name is read whatever the connection state.
        operatorName = ((TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE))).getNetworkOperatorName();
    }

    public static String getPushToken() {
        // Fetches from the push registry only while the cached value is null or empty, so an empty
        // result is asked for again on the next call.
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = com.dianping.base.push.pushservice.PushRegistry.getToken(MHotelApplication.getInstance());
        }
        return pushToken;
    }

    public static void setPushToken(String pushToken) {
        AppInfo2.pushToken = pushToken;
    }

    public static String getDeviceFingerprint() {
        // With the launcher task disabled, the first fingerprint is cached and reused. With it
        // enabled, every call asks the launcher-task AppInfo2 and overwrites the cache, even a
        // value stored through setDeviceFingerprint.
        if (!LauncherTaskConfig.isLauncherTaskEnabled()) {
            if (deviceFingerprint == null) {
                deviceFingerprint = MTGuard.deviceFingerprintData(MTGuardSwitcher.provider);
                return deviceFingerprint;
            } else {
                return deviceFingerprint;
            }
        } else {
            return deviceFingerprint = com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2.getFingerprint2();
        }
    }

    /**
     * Alias of setDeviceFingerprint.
     */
    public static void setFingerprint(String deviceFingerprint) {
        setDeviceFingerprint(deviceFingerprint);
    }

    public static void setDeviceFingerprint(String deviceFingerprint) {
        AppInfo2.deviceFingerprint = deviceFingerprint;
    }

    /**
     * Truncates toward zero: at density 2.75, 10 dp gives 27.5 and returns 27. Uses density from
     * initDisplayMetrics, so every input gives 0 before that has run.
     */
    public static int dpToPx(int dpValue) {
        return (int) (dpValue * density);
    }

    /**
     * Rounds to the nearest pixel, unlike dpToPx which truncates.
     */
    public static int dp2px(float dpValue) {
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which returns 28.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * The app's configured texts are kept in an encrypted table that is not part of this build,
     * so every id gives an empty text.
     */
    public static String getConfigText(int id) {
        return "";
    }

    private static WifiInfo getWifiInfo(Context context) {
        // Wi-Fi info is not queried; always null
        return null;
    }

    private static String readWifiMac(Context context) {
        return AppUtil.getWifiMac(context);

    }

    private static String readSsid(Context context) {
        String ssid = "";
        // getWifiInfo returns null, so this branch is skipped and the result stays empty.
        WifiInfo wiFiInfo = getWifiInfo(context);
        if (wiFiInfo != null) {
            ssid = wiFiInfo.getSSID();
            // remove quotes
            if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    private static void readSimInfo(Context context) {
        // Any exception leaves iccid and imsi at their previous values, which are null on the
        // first call.
        try {
            iccid = com.meituan.android.common.statistics.utils.AppUtil.getICCID(context);
            imsi = com.meituan.android.common.statistics.utils.AppUtil.getIMSI(context);
        } catch (final Exception e) {
            // pass
        }
    }


    private static void readAppVersion(Context application) {
        try {
            final PackageManager manager = application.getPackageManager();
            // On NameNotFoundException, versionName stays null and versionCode stays 0; the null
            // then shows as "null" in both user agents.
            final PackageInfo info = manager.getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            // pass
        }
    }

    private static void buildUserAgent(Context context) {
        // Slash-separated, for example mhotel/android/store/Brand/Model/13/5.2.0; brand, model and
        // OS release fall back to "unknown" when null.
        userAgent = "mhotel" + "/" + "android" + "/" + channel + "/" + getBrand(context) + "/" + getModel(context) + "/" + getOsVersion(context) + "/" + versionName;
    }

    private static void buildApiUserAgent() {
        // Example with versionName 5.2.0, channel store and model "Model X": MApi 1.3
        // (com.sankuai.mhotel 5.2.0 store Model_X; Android 13).
        StringBuilder userAgentBuilder = new StringBuilder("MApi 1.3 (");
        try {
            userAgentBuilder.append("com.sankuai.mhotel");
            userAgentBuilder.append(" ");
            userAgentBuilder.append(versionName);
        } catch (Exception ex) {
            userAgentBuilder.append("com.sankuai.mhotel 3.0");
        }
        try {
            String channel = AppInfo2.channel;
            if (channel != null)
                userAgentBuilder.append(" ").append(channel);
            else
                userAgentBuilder.append(" null");
            // An exception anywhere in this block, the model lookup included, replaces the whole
            // string with the fixed fallback and drops the version already appended.
            userAgentBuilder.append(" ").append(getSafeModel());
            userAgentBuilder.append("; Android ").append(Build.VERSION.RELEASE).append(")");
            apiUserAgent = userAgentBuilder.toString();
        } catch (Exception ex) {
            apiUserAgent = "MApi 1.3 (com.sankuai.mhotel 3.0 null null; Android " + Build.VERSION.RELEASE + ")";
        }
    }

    private static String getBrand(Context context) {
        if (Build.BRAND == null) {
            return "unknown";
        } else {
            return Build.BRAND;
        }
    }

    private static String getModel(Context context) {
        if (Build.MODEL == null) {
            return "unknown";
        } else {
            return Build.MODEL;
        }
    }

    private static String getOsVersion(Context context) {
        if (Build.VERSION.RELEASE == null) {
            return "unknown";
        } else {
            return Build.VERSION.RELEASE;
        }
    }

    private static void readBuildTime(Context application) {
        buildTime = com.meituan.android.walle.WalleChannelReader.get(application, "mtbuildtime");
    }

    /**
     * Keeps ASCII letters, digits and . _ - /, turns each space into _ and drops everything else,
     * so "Model X (Pro)" becomes "Model_X_Pro". The origin must be non-null.
     */
    private static String sanitize(String origin) {
        StringBuilder buf = new StringBuilder();
        for (char c : origin.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                buf.append(c);
            } else if (c >= 'A' && c <= 'Z') {
                buf.append(c);
            } else if (c >= '0' && c <= '9') {
                buf.append(c);
            } else if (c == '.' || c == '_' || c == '-' || c == '/') {
                buf.append(c);
            } else if (c == ' ') {
                buf.append('_');
            }
        }
        return buf.toString();
    }

    public static String getSafeModel() {
        return sanitize(Build.MODEL);
    }

    public static void reportUser(User user) {
        final Application application = MHotelApplication.getInstance();
        // Reads the pushToken field directly rather than getPushToken, so nothing is sent until a
        // token has been fetched or set. A missing user or application also ends the call
        // silently.
        if (application == null || user == null || TextUtils.isEmpty(pushToken)) {
            return;
        }

        final int bizAcctId = user.getBizAcctId();
        // Accounts with a non-positive business id are not reported.
        if (bizAcctId <= 0) {
            return;
        }

        // The map is serialized as one JSON string by the shared Gson instance and sent together
        // with the account id and access token.
        HashMap<String, Object> req = new HashMap<String, Object>();
        req.put("appnm", "mhotel");
        req.put("dtk", pushToken);
        req.put("bizloginid", bizAcctId);
        req.put("did", AppInfo2.deviceId);
        req.put("app", AppInfo2.versionName);
        req.put("ch", channel);
        req.put("ct", "android");
        req.put("uuid", AppInfo2.uuid);
        req.put("_mt_datetime", DateFormatter.getCurrentDateTime());
        // Success goes to handleUploadResult via UploadAppInfoAction, and failure goes to
        // reportTokenException via ReportErrorAction.
        ApiClientHub.getInstance(application).report(bizAcctId, user.getAccessToken(), MHotelGsonProvider.getInstance().get().toJson(req))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadAppInfoAction.instance, ReportErrorAction.instance);
    }

    public static final void handleUploadResult(final APIResult result) {
        // Sets the flag for any delivered result; the result's content is not inspected.
        HomePrefs.setFlag("key_upload_app_info");
    }

    public static final void reportTokenException(final Throwable t) {
        // Sends one metric count whose tags carry the root-cause message under a fixed code of
        // -99, plus fixed version and platform values.
        MCMetricsData.obtain().addValue("MEAppCoreExceptionReceiveToken", 1)
                .addTag("error_info", "code:-99, error info:" + ThrowableUtils.getRootCauseMessage(t))
                .addTag("app_version", "6.1.10").addTag("platform", "android").send();
    }

    public static void uploadToken(){
        final Application application = MHotelApplication.getInstance();
        // Without an application or a non-empty uuid nothing is sent; the uuid is the token being
        // reported.
        if (application == null || TextUtils.isEmpty(uuid)) {
            return;
        }

        try {
            PackageManager pkgMag = application.getPackageManager();
            // The version is read fresh from the package manager instead of from versionName, so
            // this does not depend on init having run.
            PackageInfo packageInfo = pkgMag.getPackageInfo(application.getPackageName(), 0);
            String frontAppVersion = packageInfo.versionName;
            ParrotReportInfo reportInfo = new ParrotReportInfo();
            ParrotReportItems reportItems = new ParrotReportItems();
            reportItems.setToken(uuid);
            reportItems.setModel(Build.MODEL);
            reportItems.setBrand(Build.BRAND);
            reportItems.setDeviceId(deviceId);
            // The OS type, app id and channel id are fixed values sent with every report.
            reportItems.setOsType(2);
            reportItems.setAppId("105");
            reportItems.setAppVersion(frontAppVersion);
            reportItems.setChannelId("111");
            reportInfo.setToken(reportItems);
            // Success goes through ParrotTokenAction to handleParrotResult, and failure goes
            // through ThrowableAction to handleError, both on the main thread.
            ApiClientHub.getInstance(application).reportToken(reportInfo).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ParrotTokenAction.instance, ThrowableAction.instance);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, no report is sent and the stack trace is only
            // printed.
            e.printStackTrace();
        }
    }

    public static final void handleParrotResult(final ParrotApiResult result) {
        // Code 0 counts as success and stays silent; any other code shows the server's message as
        // a toast.
        if(result.getCode() != 0){
            ToastUtils.showToast(result.getMessage());
        }
    }

    public static final void handleError(final Throwable e) {
        // errors from the token upload are ignored
    }

    private static String readSubChannel(Context context) {
        // No default is applied here, unlike readChannel.
        return com.meituan.android.walle.WalleChannelReader.get(context, "mtsubchannel");
    }



}

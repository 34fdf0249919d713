package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sankuai.mhotel.egg.utils.SystemUtils;

/**
 * 设备与应用信息，init 时读取一次；dtk 为推送 token，由 registerPushToken 写入
 */
public final class DensityUtils {
    public static final String appKey = "mhotel";
    public static final String sessionPrefix = "mhotel_";
    public static boolean init;
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;
    public static String channel = "undefined";
    public static String subChannel;
    public static String buildTag = "undefined";
    public static String versionName;
    public static int versionCode;
    public static int appVersion;
    public static String uuid = "";
    public static String deviceId;
    public static String mac;
    public static String iccid;
    public static String imsi;
    public static String pushId = "";
    public static String lch = "mhotel";
    public static String dtk;

    private DensityUtils() {
    }

    /**
     * 读取 SIM 信息需要电话权限，没有权限时抛 SecurityException
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        channel = AppInfo2.readChannel(context);
        buildTag = channel;
        subChannel = com.meituan.android.walle.WalleChannelReader.get(context, "mtsubchannel");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            appVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        deviceId = SystemUtils.getDeviceId(context);
        uuid = AppInfo2.uuid;
        mac = AppInfo2.wifiMac;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iccid = tm.getSimSerialNumber();
            imsi = tm.getSubscriberId();
        }
        init = true;
    }

    public static void registerPushToken(String token, Context context) {
        if (!TextUtils.isEmpty(token)) {
            dtk = token;
            AppInfo2.setPushToken(token);
        }
    }

    public static int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}

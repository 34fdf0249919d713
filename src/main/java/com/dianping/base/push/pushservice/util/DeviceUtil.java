/*
 * Detects whether the app's stored identity belongs to this device and, when a switch allows it,
 * clears the saved push token if it does not. initDeviceMigration first loads the switch through
 * registerMigrationSwitch and then runs verifyDeviceMigration. That check compares the
 * first-install time and Android ID kept in PushPreferences with the current values, read through
 * cached lookups. The switch comes from a Horn config entry whose callback parses a JSON payload
 * and persists it in preferences. The static field the check reads is loaded from preferences only
 * in registerMigrationSwitch.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushPreferences;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 设备交换工具
 */
public class DeviceUtil {
    /**
     * Process-wide cache for the two identity values; the initial values mark a value not yet
     * read, so a failed lookup is tried again on the next call.
     */
    public static class DeviceCache {
        public static long firstInstallTime = -1;
        public static String androidId = "";
    }

    /**
     * Read by verifyDeviceMigration and set only from preferences in registerMigrationSwitch, so a
     * switch value persisted later by the Horn callback takes effect the next time
     * registerMigrationSwitch runs.
     */
    private static boolean migrationEnabled;

    public static void updateMigrationSwitch(Context context, String result) {
        parseMigrationSwitch(context, result);
    }

    /**
     * Registering first loads migrationEnabled before the check reads it; the check itself is
     * skipped when push is disabled.
     */
    public static void initDeviceMigration(Context context) {
        registerMigrationSwitch(context);
        if (PushConfig.isEnabled(context)){
            verifyDeviceMigration(context);
        }
    }

    private static void verifyDeviceMigration(Context context) {
        try {
            PushLogger.debug("DeviceUtil", "verifyDeviceMigration 开关状态: "+migrationEnabled);
            if (migrationEnabled) {
                long localFirstInstallTime = PushPreferences.getInstance(context).getLong("local_firstinstalltime", -1L);
                String localAndroidID = PushPreferences.getInstance(context).getString("local_android_id", "");
                long firstInstallTime = getFirstInstallTime(context);
                String androidID = getAndroidId(context);
                // Either value still matching counts as the same device; only when both stored
                // values differ from the current ones are the current values saved and the push
                // token cleared.
                if (localFirstInstallTime == firstInstallTime || TextUtils.equals(localAndroidID, androidID)) {
                    PushLogger.debug("DeviceUtil", String.format(Locale.getDefault(),
                            "非识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s",
                            localFirstInstallTime, localAndroidID, firstInstallTime, androidID));
                } else {
                    // Saving the current values makes the next run see a match, so the token is
                    // cleared once per detected change rather than on every start.
                    PushPreferences.getInstance(context).putLong("local_firstinstalltime", firstInstallTime);
                    PushPreferences.getInstance(context).putString("local_android_id", androidID);
                    PushPreferences.getInstance(context).putString("pushToken", "");
                    PushLogger.debug("DeviceUtil", String.format(Locale.getDefault(),
                            "首次安装或识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s",
                            localFirstInstallTime, localAndroidID, firstInstallTime, androidID));
                }
            }
        } catch (Exception ignore) {
        }
    }

    public static long getFirstInstallTime(Context context) {
        // Caches the install time from PackageManager on first success; on an exception or a null
        // context the cache stays -1, -1 is returned, and the lookup is tried again next time.
        if (DeviceCache.firstInstallTime == -1 && context != null) {
            try {
                DeviceCache.firstInstallTime = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16384)
                        .firstInstallTime;
            } catch (Throwable e) {
                PushLogger.debug("DeviceUtil", "getFirstInstallTime error : " + e.getMessage());
            }
        }
        return DeviceCache.firstInstallTime;
    }

    public static String getAndroidId(Context context) {
        // Looks up the ID only while the cache is empty; a null telephony manager leaves it empty,
        // so a later call retries.
        if (TextUtils.isEmpty(DeviceCache.androidId) && context != null) {
            MtTelephonyManager mtTelephonyManager = Privacy.createTelephonyManager(context, "com.dianping.android.sdk:push");
            DeviceCache.androidId = mtTelephonyManager != null ? mtTelephonyManager.getAndroidId() : "";
        }
        return DeviceCache.androidId;
    }

    /**
     * 从配置中心注册迁移开关
     */
    public static void registerMigrationSwitch(final Context context) {
        // The Horn callback is registered only when push is enabled, but the persisted switch is
        // loaded into migrationEnabled either way; an exception while reading leaves the field
        // unchanged.
        if (PushConfig.isEnabled(context)) {
            Horn.register("device_migration_switch", new HornCallback() {
                @Override
                public void onChanged(boolean isExist, String result) {
                    PushLogger.debug("DeviceUtil", "Horn onChanged "+result);
                    // Absent or empty payloads are ignored, keeping the last persisted switch.
                    if (isExist && !TextUtils.isEmpty(result)) {
                        updateMigrationSwitch(context, result);
                    }
                }
            });
        }
        try {
            migrationEnabled = PushPreferences.getInstance(context).getBoolean("device_migration_enabled", false);
            PushLogger.debug("DeviceUtil", "migrationEnabled: "+migrationEnabled);
        } catch (Exception e) {
            PushLogger.error("DeviceUtil", e.toString());
        }
    }

    private static void parseMigrationSwitch(Context context, String result) {
        try {
            // Expects a JSON object such as {"enable":true}; a missing enable key yields false,
            // and unparsable text throws, is logged and leaves the stored switch unchanged.
            boolean enabled = new JSONObject(result).optBoolean("enable", false);
            PushLogger.debug("DeviceUtil", "push migration horn enabled: "+enabled);
            PushPreferences.getInstance(context).setBoolean("device_migration_enabled", enabled);
        } catch (Exception e) {
            PushLogger.error("DeviceUtil", e.toString());
        }
    }
}

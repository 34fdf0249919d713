/*
 * Gathers device, hardware, network, battery, environment and app facts and turns each group into
 * one text record of fields, each followed by "|". The public getters do not depend on one another
 * and may be called in any order. They read Build constants, system properties, /proc and /sys
 * files, system services and worker helpers. Empty or "unknown" values become "-" through
 * checkBuildAttribute, so every field keeps its position. The getters share only the context and
 * battery helper set in the constructor. Private helpers parse cpuinfo, format storage sizes,
 * classify the active network and map battery state.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.collection.siua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.android.common.dfingerprint.collection.utils.BatteryHelper;
import com.meituan.android.common.dfingerprint.collection.utils.BatteryStatus;
import com.meituan.android.common.dfingerprint.collection.workers.AppInfoWorker;
import com.meituan.android.common.dfingerprint.collection.workers.DeviceInfoWorker;
import com.meituan.android.common.dfingerprint.collection.workers.EnvInfoWorker;
import com.meituan.android.common.dfingerprint.collection.workers.TelephonyWorker;
import com.meituan.android.common.dfingerprint.utils.Permissions;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.mtguard.utils.MTGUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SIUACollector {
    private Context mContext;
    /**
     * The literal text "null", not a Java null, is what the public getters return in place of a
     * record when there is no context.
     */
    private final String NULL = "null";
    /**
     * Appended after every field, including the last one, so every non-empty record ends with "|".
     */
    private final String SPLITER = "|";
    /**
     * Placeholder for a missing, empty or "unknown" value, so a consumer can split on "|" and
     * still find each field by position.
     */
    private final String DASH = "-";

    /**
     * Fetched once here; getUserAction returns the "null" text if this is null.
     */
    private BatteryHelper batteryHelper;

    /**
     * Rejects a null context with a RuntimeException. Nothing shown reassigns mContext, so the
     * null guards in the getters cannot fire for an instance built here.
     */
    public SIUACollector(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        mContext = context;
        batteryHelper = BatteryHelper.getInstance(mContext);
    }

    /**
     * Maps null, "" and "unknown" in any letter case to "-", and returns anything else unchanged.
     * For example, "UNKNOWN" becomes "-" and "abc" stays "abc".
     */
    private String checkBuildAttribute(String value) {
        return TextUtils.isEmpty(value) || value.equalsIgnoreCase("unknown") ? DASH: value;
    }

    /**
     * Builds a 22-field record: five Build identifiers, then locale language and country, then
     * nine more Build values, then six system properties.
     */
    public String getHWProperty() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(checkBuildAttribute(Build.BOARD)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.BRAND)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.PRODUCT)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.DEVICE)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.ID)).append(SPLITER);
        // A null locale and a failing lookup both write two dashes, so the fields after them do
        // not shift.
        try {
            Locale locale = mContext.getResources().getConfiguration().locale;
            if (locale == null) {
                builder.append(DASH).append(SPLITER);
                builder.append(DASH).append(SPLITER);
            } else {
                builder.append(checkBuildAttribute(locale.getLanguage())).append(SPLITER);
                builder.append(checkBuildAttribute(locale.getCountry())).append(SPLITER);
            }
        } catch (Exception e) {
            builder.append(DASH).append(SPLITER);
            builder.append(DASH).append(SPLITER);
        }
        builder.append(checkBuildAttribute(Build.MANUFACTURER)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.MODEL)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.VERSION.RELEASE)).append(SPLITER);
        // SDK_INT is never empty, so this always writes the number itself, such as "29".
        builder.append(checkBuildAttribute(Integer.toString(Build.VERSION.SDK_INT))).append(SPLITER);
        builder.append(checkBuildAttribute(Build.TAGS)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.FINGERPRINT)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.HARDWARE)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.HOST)).append(SPLITER);
        builder.append(checkBuildAttribute(Build.TYPE)).append(SPLITER);
        // The raw value from MTGUtils.getSysProp is normalised by checkBuildAttribute, so whatever
        // it yields for an absent key ends up as "-" if empty.
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.build.product"))).append(SPLITER);
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.product.cpu.abi"))).append(SPLITER);
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.product.cpu.abi2"))).append(SPLITER);
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.build.description"))).append(SPLITER);
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.secure"))).append(SPLITER);
        builder.append(checkBuildAttribute(MTGUtils.getSysProp("ro.debuggable"))).append(SPLITER);
        return builder.toString();
    }


    /**
     * Builds a 20-field record: eight system properties, two 1/0 flags for battery files under
     * /sys, then ten 1/0 flags from PackageManager.hasSystemFeature.
     */
    public String getHWStatus() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder b = new StringBuilder();

        PackageManager packageManager = mContext.getPackageManager();

        b.append(checkBuildAttribute(MTGUtils.getSysProp("persist.sys.usb.config"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("sys.usb.config"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("sys.usb.state"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("gsm.version.baseband"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("gsm.version.ril-impl"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("wifi.interface"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("gsm.sim.state"))).append(SPLITER);
        b.append(checkBuildAttribute(MTGUtils.getSysProp("gsm.sim.state.2"))).append(SPLITER);


        // Only checks that the file exists; its contents are not read.
        b.append((new File("/sys/class/power_supply/battery/voltage_now")).exists() ? 1 : 0).append(SPLITER);
        b.append((new File("/sys/class/power_supply/battery/temp")).exists() ? 1 : 0).append(SPLITER);

        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.wifi"))).append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.bluetooth"))).append(SPLITER);
        // Below API 18 the BLE slot is filled with 0 without querying, which keeps the field count
        // at 20.
        if (Build.VERSION.SDK_INT < 18) {
            b.append(0).append(SPLITER);
        } else {
            b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.bluetooth_le"))).append(SPLITER);
        }
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.telephony"))).append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.usb.accessory"))).append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.location.gps"))).append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.nfc"))).append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.sensor.accelerometer")))
                .append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.sensor.accelerometer")))
                .append(SPLITER);
        b.append(boolean2Integer(packageManager.hasSystemFeature("android.hardware.sensor.gyroscope"))).append(SPLITER);

        return b.toString();
    }

    private int boolean2Integer(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Reads /proc/cpuinfo twice: once through getCpuInfoType to learn its layout, then here to
     * pull values. Yields CPU name, a hardware or frequency value, processor count, then
     * accelerometer name and vendor, then gravity sensor name and vendor, seven fields in all.
     * Fields appended before a Throwable are kept, so a failure opening cpuinfo returns "".
     */
    public String getHWEquipmentInfo() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder retstringBuilder = new StringBuilder();
        BufferedReader br = null;
        try {
            // cpuNum counts lines starting with lowercase "processor", one per core entry in
            // cpuinfo.
            int cpuNum = 0;
            String name = DASH, camera = DASH;
            String strrr = getCpuInfoType();
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line = "";
            while ((line = br.readLine()) != null) {
                // A processor line is only counted and never parsed further.
                if (line.startsWith("processor")) {
                    cpuNum++;
                    continue;
                }
                // ARM layout: the "Processor" line gives the name and the "Hardware" line gives
                // the second field.
                if (strrr.compareToIgnoreCase("arm") == 0) {
                    if (line.startsWith("Processor")) {
                        // Skips the colon and the following character; for "Hardware\t: abc",
                        // lastIndexOf(':') + 2 points at "abc".
                        name = line.substring(line.lastIndexOf(':') + 2);
                    }
                    if (line.startsWith("Hardware")) {
                        camera = line.substring(line.lastIndexOf(':') + 2);
                    }
                } else if (strrr.compareToIgnoreCase("x86") == 0) {
                    if (line.startsWith("model name")) {
                        name = line.substring(line.lastIndexOf(':') + 2);
                    }
                    // The cpu MHz value is taken only while cpuNum is 1, that is, from the first
                    // processor block.
                    if ((line.startsWith("cpu MHz")) && (cpuNum == 1)) {
                        camera = line.substring(line.lastIndexOf(':') + 2);
                    }
                } else if (TextUtils.isEmpty(strrr)) {
                    {
                        // For an unknown layout only the second field is set. Because && binds
                        // tighter than ||, the cpuNum == 1 test applies to "cpu MHz" lines only,
                        // and any "Hardware" line matches.
                        if (line.startsWith("Hardware") || line.startsWith("cpu MHz") && (cpuNum == 1)) {
                            camera = line.substring(line.lastIndexOf(':') + 2);
                        }
                    }
                }
            }

            // The variable named camera holds the Hardware or cpu MHz value chosen above.
            retstringBuilder.append(name).append(SPLITER);
            retstringBuilder.append(camera).append(SPLITER);
            retstringBuilder.append(cpuNum).append(SPLITER);


            SensorManager sensorManager = (SensorManager) mContext.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager == null) {
                // Four dashes stand in for both sensors' name and vendor, then it returns early;
                // the finally block still closes the reader.
                retstringBuilder.append(DASH).append(SPLITER).append(DASH).append(SPLITER).append(DASH).append(SPLITER).append(DASH).append(SPLITER);
                return retstringBuilder.toString();
            }


            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            String gsensevendor = DASH;
            if (accelerometer != null) {
                retstringBuilder.append(checkBuildAttribute(accelerometer.getName())).append(SPLITER);
                gsensevendor = checkBuildAttribute(accelerometer.getVendor());
                retstringBuilder.append(gsensevendor).append(SPLITER);
            } else {
                // A missing accelerometer still takes two slots.
                retstringBuilder.append(DASH).append(SPLITER).append(DASH).append(SPLITER);
            }
            String gravitySensorName = DASH;
            Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravitySensor != null) {
                gravitySensorName = checkBuildAttribute(gravitySensor.getName());
                retstringBuilder.append(gravitySensorName).append(SPLITER).append(checkBuildAttribute(gravitySensor.getVendor())).append(SPLITER);
            } else {
                retstringBuilder.append(DASH).append(SPLITER).append(DASH).append(SPLITER);
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and swallowed, so the caller gets
            // whatever was appended so far.
            MTGuardLog.error(e);
        } finally {
            // Runs on every path, including the early return, so the cpuinfo reader is always
            // closed.
            MTGUtils.safeClose(br);
        }
        return retstringBuilder.toString();
    }

    @SuppressLint("MissingPermission")
    public String getExternalEquipmentInfo() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder numberAboutMobile = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WifiManager wifiManager = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));

        // Both identifiers are read only when READ_PHONE_STATE is granted and the service exists;
        // otherwise two dashes are written.
        if (Permissions.isPermissionGranted(Manifest.permission.READ_PHONE_STATE, mContext) && tm != null) {
            String deviceId = DASH;
            String subsId;
            // If getDeviceId throws, deviceId stays "-" and subsId is set to "-". If only
            // getSubscriberId throws, the device id already read is kept. Null results become "-"
            // through checkBuildAttribute.
            try {
                deviceId = tm.getDeviceId();
                subsId = tm.getSubscriberId();
            } catch (Exception e) {
                subsId = DASH;
            }
            numberAboutMobile.append(checkBuildAttribute(deviceId)).append(SPLITER);
            numberAboutMobile.append(checkBuildAttribute(subsId)).append(SPLITER);
        } else {
            numberAboutMobile.append(DASH).append(SPLITER).append(DASH).append(SPLITER);
        }


        // Fixed placeholder slot that always holds "-".
        numberAboutMobile.append(DASH).append(SPLITER);


        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // Height comes first, joined with "*", for example "2340*1080".
            numberAboutMobile.append(display.getHeight()).append('*').append(display.getWidth()).append(SPLITER);
        } else {
            numberAboutMobile.append(DASH).append(SPLITER);
        }

        //rom info
        numberAboutMobile.append(checkBuildAttribute(getTotalInternalMemorySize())).append(SPLITER);
        //sdcard info
        numberAboutMobile.append(checkBuildAttribute(getTotalExternalMemorySize())).append(SPLITER);

        if (Permissions.isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE, mContext) && wifiManager != null) {
            String macAddress = DASH;
            try {
                // On API 29 and above a fixed string is written instead of querying the Wi-Fi
                // manager.
                if (Build.VERSION.SDK_INT >= 29) {

                    macAddress = "AQmac";

                } else {
                    macAddress = wifiManager.getConnectionInfo().getMacAddress();
                }
                // Null or empty MAC values become "-". This value does not pass through
                // checkBuildAttribute, so other text is written as is.
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = DASH;
                }
            } catch (Exception e) {
                macAddress = DASH;
            }
            numberAboutMobile.append(macAddress).append(SPLITER);
        } else {
            numberAboutMobile.append(DASH).append(SPLITER);
        }
        if (tm != null) {
            numberAboutMobile.append(checkBuildAttribute(tm.getSimOperator())).append(SPLITER);
        } else {
            numberAboutMobile.append(DASH).append(SPLITER);
        }

        // getAccessSubType returns "" for unclassified networks, which becomes "-" here; its
        // "null" text is written unchanged.
        numberAboutMobile.append(checkBuildAttribute(getAccessSubType())).append(SPLITER);

        return numberAboutMobile.toString();
    }

    /**
     * Builds an 8-field record: "-", battery percent, "1", charging status, plugged flag, a
     * brightness dash, a fresh random UUID, then data activity from TelephonyWorker.
     */
    public String getUserAction() {
        if (mContext == null || batteryHelper == null) {
            return NULL;
        }

        String batteryStatusStr = "";
        SIUABatteryInfo batteryInfo = getBatteryInfo();
        if (batteryInfo != null) {
            // The percent uses integer division: level 57 with scale 100 gives 57, and level 150
            // with scale 200 gives 75.
            batteryStatusStr = new StringBuilder("-").append(SPLITER).append(batteryInfo.level * 100 / batteryInfo.scale).append(SPLITER).append("1").append(SPLITER).append(batteryInfo.status).append(SPLITER).append(batteryInfo.plugged ? "1" : "0").append(SPLITER).toString();
        } else
            batteryStatusStr = new StringBuilder("-").append(SPLITER).append("-").append(SPLITER).append("1").append(SPLITER).append("-").append(SPLITER).append("0").append(SPLITER).toString();

        String brightnessStr = "-";

        // A new random UUID on each call, so this field differs every time; checkBuildAttribute
        // never changes it.
        String uuidStr = checkBuildAttribute(UUID.randomUUID().toString());

        String networkStr = checkBuildAttribute(TelephonyWorker.getDataActivity(mContext));

        return new StringBuilder(batteryStatusStr).append(brightnessStr).append(SPLITER).append(uuidStr).append(SPLITER).append(networkStr).append(SPLITER).toString();
    }

    /**
     * Builds a 10-field record: root, malware and emulator flags as 1/0, a home package dash, a
     * proxy flag, the VPN value, brightness, volume, an accessibility flag and the UI automator
     * click count.
     */
    public String getEnvironmentInfo() {
        if (mContext == null) {
            return NULL;
        }

        String rootInfo = String.valueOf(MTGuard.isRoot() ? 1 : 0);
        String malwareInfo = String.valueOf(MTGuard.hasMalware() ? 1 : 0);
        String simulatorInfo = String.valueOf(MTGuard.isEmu() ? 1 : 0);
        String homePackageInfo = DASH;
        String proxyInfo = String.valueOf(MTGuard.isProxy() ? 1 : 0);
        // Written via String.valueOf as isVPN returns it, not mapped to 1/0 like the MTGuard
        // flags.
        String vpnInfo = String.valueOf(EnvInfoWorker.isVPN());
        String brightness = String.valueOf(DeviceInfoWorker.brightness(mContext));
        String volume = String.valueOf(DeviceInfoWorker.systemVolume(mContext));
        String accessibilitySwitch = String.valueOf(MTGuard.isAccessibilityEnable() ? 1 : 0);
        String uiAuto = String.valueOf(MTGuard.uiAutomatorClickCount());

        return new StringBuilder(rootInfo).append(SPLITER).append(malwareInfo).append(SPLITER).append(simulatorInfo).append(SPLITER).append(homePackageInfo).append(SPLITER).append(proxyInfo).append(SPLITER).append(vpnInfo).append(SPLITER).append(brightness).append(SPLITER).append(volume).append(SPLITER).append(accessibilitySwitch).append(SPLITER).append(uiAuto).append(SPLITER).toString();
    }

    /**
     * Builds a 13-field record of platform name, package, app version, SDK string, a dash, current
     * time, app count, cache, available system space, total memory, first launch time and two
     * dashes. An exception stops it part way: if getPackageInfo throws, only "Android|" and the
     * package name are returned.
     */
    public String getPlatformInfo() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder b = new StringBuilder();
        PackageManager packageManager = mContext.getPackageManager();

        // The timestamp is formatted in the device's default locale at the moment of the call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss", Locale.getDefault());
        try {
            b.append("Android").append(SPLITER);
            b.append(checkBuildAttribute(mContext.getPackageName())).append(SPLITER);
            // A null versionName becomes "-".
            b.append(checkBuildAttribute(packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName)).append(SPLITER);
            b.append(checkBuildAttribute(Build.VERSION.SDK)).append(SPLITER);
            b.append(DASH).append(SPLITER);
            b.append(checkBuildAttribute(sdf.format(new Date()))).append(SPLITER);
            b.append(AppInfoWorker.androidAppCnt(mContext)).append(SPLITER);
            b.append(checkBuildAttribute(AppInfoWorker.appCache(mContext))).append(SPLITER);
            b.append(checkBuildAttribute(DeviceInfoWorker.availableSystem())).append(SPLITER);
            b.append(checkBuildAttribute(DeviceInfoWorker.totalMemory())).append(SPLITER);
            b.append(checkBuildAttribute(AppInfoWorker.getFirstLaunchTime(mContext))).append(SPLITER);
            b.append(DASH).append(SPLITER);
            b.append(DASH).append(SPLITER);
        } catch (Exception e) {
            MTGuardLog.error(e);
        }
        return b.toString();
    }

    @SuppressLint("MissingPermission")
    public String getLocationInfo() {
        if (mContext == null) {
            return NULL;
        }

        StringBuilder sb = new StringBuilder();

        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        sb.append(DASH).append(SPLITER);
        sb.append(DASH).append(SPLITER);
        if (Permissions.isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE, mContext) && mWifiManager != null) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            String wifiNameString = info.getSSID();

            // The SSID is used only when the active network is classified as "wifi" and the SSID
            // is non-empty and not the platform's "<unknown ssid>" marker.
            if (getAccessSubType().equalsIgnoreCase("wifi") && !TextUtils.isEmpty(wifiNameString) && !wifiNameString.equals("<unknown ssid>")) {
                // Drops the first and last characters, which removes the quotes the platform puts
                // around a UTF-8 SSID; "\"home\"" becomes home.
                sb.append(wifiNameString, 1, wifiNameString.length() - 1).append(SPLITER);
                sb.append(checkBuildAttribute(info.getBSSID())).append(SPLITER);
                sb.append("1").append(SPLITER);
                sb.append(info.getRssi()).append(SPLITER);
            } else {
                sb.append(DASH).append(SPLITER);
                sb.append(DASH).append(SPLITER);
                sb.append("0").append(SPLITER);
                sb.append(DASH).append(SPLITER);
            }
        } else {
            sb.append(DASH).append(SPLITER);
            sb.append(DASH).append(SPLITER);
            sb.append("0").append(SPLITER);
            sb.append(DASH).append(SPLITER);
        }

        if (tm != null) {
            // The operator code is split after its third character: "310260" gives MCC "310" and
            // MNC "260".
            String plmn = tm.getNetworkOperator();
            if (!TextUtils.isEmpty(plmn)) {
                String mcc = plmn.substring(0, 3);
                String mnc = plmn.substring(3);
                sb.append(mcc).append(SPLITER);
                sb.append(mnc).append(SPLITER);
            } else {
                sb.append(DASH).append(SPLITER);
                sb.append(DASH).append(SPLITER);
            }
        } else {
            sb.append(DASH).append(SPLITER);
            sb.append(DASH).append(SPLITER);
        }
        sb.append(DASH).append(SPLITER);

        return sb.toString();
    }

    @SuppressWarnings("deprecation")
    private String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return fileSize(totalBlocks * blockSize);
    }

    @SuppressWarnings("deprecation")
    private String getTotalExternalMemorySize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return fileSize(totalBlocks * blockSize);
        } else {
            return "";
        }
    }

    /**
     * Returns "arm" if a "Processor" line comes before any "model name" line, "x86" in the
     * opposite case, and "" if neither appears or reading fails. Only the first matching line
     * counts.
     */
    private String getCpuInfoType() {
        String ret = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line = "";
            while ((line = br.readLine()) != null) {
                if (line.startsWith("Processor")) {
                    //arm cpuinfo layout
                    ret = "arm";
                    break;
                } else if (line.startsWith("model name")) {
                    ret = "x86";
                    break;
                }
            }
        } catch (Exception e) {
            MTGuardLog.error(e);
        } finally {
            MTGUtils.safeClose(br);
        }

        return ret;
    }

    /**
     * Divides by 1024 at most three times and truncates at each step. For example, 64,000,000,000
     * bytes gives 62,500,000 KB, then 61035 MB, then 59 GB, written as "59GB". Values under 1024
     * get no unit, so 512 gives "512".
     */
    private String fileSize(long size) {
        StringBuilder strBuilder = new StringBuilder();
        String unit = "";
        if (size >= 1024) {
            unit = "KB";
            size = size / 1024;
            if (size >= 1024) {
                unit = "MB";
                size = size / 1024;
                if (size >= 1024) {
                    unit = "GB";
                    size = size / 1024;
                }
            }
        }
        strBuilder.append(size).append(unit);
        return strBuilder.toString();
    }

    @SuppressLint("MissingPermission")
    private String getAccessSubType() {
        String subtypetemp = "";
        if (mContext == null) {
            return NULL;
        }
        if (!Permissions.isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE, mContext)) {
            return DASH;
        }

        NetworkInfo info = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
        }
        if (info == null) {
            subtypetemp = "null";
        } else {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                subtypetemp = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    subtypetemp = "2G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    subtypetemp = "3G";
                } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                    subtypetemp = "4G";
                }
            }
        }
        return subtypetemp;
    }

    /**
     * Plain holder filled by getBatteryInfo; the scale default of 100 matters only if a value is
     * not overwritten.
     */
    private class SIUABatteryInfo {
        public int level = 0;
        public int scale = 100;
        public int status = 0;
        public boolean plugged = false;
    }

    /**
     * Returns null only when there is no context. status is 1 only when charging over USB, and
     * plugged is true only for USB. AC charging therefore gives status 0 and plugged false.
     */
    private SIUABatteryInfo getBatteryInfo() {
        if (mContext == null) {
            return null;
        }

        BatteryStatus batStatus = BatteryHelper.getInstance(mContext).getBatteryStatus();
        SIUABatteryInfo resInfo = new SIUABatteryInfo();
        resInfo.level = batStatus.batteryLevel;
        resInfo.scale = batStatus.batteryScale;
        int base = batStatus.batteryStatus;
        int plugBase = batStatus.batteryPlugged;
        if ((base == BatteryManager.BATTERY_STATUS_CHARGING) && (plugBase == BatteryManager.BATTERY_PLUGGED_USB)) {
            resInfo.status = 1;
        } else {
            resInfo.status = 0;
        }

        if (plugBase == BatteryManager.BATTERY_PLUGGED_USB) {
            resInfo.plugged = true;
        } else {
            resInfo.plugged = false;
        }

        return resInfo;
    }

}

package com.meituan.msi.api.systeminfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.ContainerInfo;

import java.util.Locale;

/**
 * 设备与宿主信息：getSystemInfo（含同步、异步名）、getAppBaseInfo、getSystemSetting
 */
public class SystemInfoApi implements IMsiApi {

    @MsiApiMethod(name = "getSystemInfo", response = SystemInfoResponse.class)
    public void getSystemInfo(ApiContext context) {
        context.onSuccess(systemInfo(context));
    }

    @MsiApiMethod(name = "getSystemInfoAsync", response = SystemInfoResponse.class)
    public void getSystemInfoAsync(ApiContext context) {
        context.onSuccess(systemInfo(context));
    }

    @MsiApiMethod(name = "getSystemInfoSync", response = SystemInfoResponse.class)
    public SystemInfoResponse getSystemInfoSync(ApiContext context) {
        return systemInfo(context);
    }

    @MsiApiMethod(name = "getAppBaseInfo", response = AppBaseInfoResponse.class)
    public AppBaseInfoResponse getAppBaseInfo(ApiContext context) {
        Context app = MsiApp.getContext();
        AppBaseInfoResponse response = new AppBaseInfoResponse();
        response.app = app.getPackageName();
        response.language = language(app);
        response.appIsDebug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            response.version = info.versionName;
            response.appVersionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            response.version = "";
        }
        int uiMode = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        response.theme = uiMode == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
        AppBaseInfoResponse.MTAppBaseInfoParam mt = new AppBaseInfoResponse.MTAppBaseInfoParam();
        mt.packageName = app.getPackageName();
        ContainerInfo container = context.getContainerInfo();
        if (container != null) {
            mt.appID = container.containerId;
            mt.containerVersion = container.version;
            mt.containerConfig = container.getContainerConfig();
        }
        response._mt = mt;
        return response;
    }

    @MsiApiMethod(name = "getSystemSetting", response = SystemSettingResponse.class)
    public SystemSettingResponse getSystemSetting(ApiContext context) {
        Context app = MsiApp.getContext();
        SystemSettingResponse response = new SystemSettingResponse();
        response.language = language(app);
        response.systemLanguage = Locale.getDefault().toString();
        response.fontSizeSetting = Math.round(app.getResources().getConfiguration().fontScale * 16);
        android.location.LocationManager location = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        response.locationEnabled = location != null && location.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        response.wifiEnabled = wifi != null && wifi.isWifiEnabled();
        android.bluetooth.BluetoothAdapter bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        response.bluetoothEnabled = bluetooth != null && bluetooth.isEnabled();
        return response;
    }

    private SystemInfoResponse systemInfo(ApiContext context) {
        Context app = MsiApp.getContext();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        float density = metrics.density;
        SystemInfoResponse response = new SystemInfoResponse();
        response.brand = Build.BRAND;
        response.model = Build.MODEL;
        response.platform = "android";
        response.system = "Android " + Build.VERSION.RELEASE;
        try {
            response.version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            response.version = "";
        }
        response.language = language(app);
        response.pixelRatio = density;
        response.screenWidth = Math.round(metrics.widthPixels / density);
        response.screenHeight = Math.round(metrics.heightPixels / density);
        response.windowWidth = response.screenWidth;
        response.windowHeight = response.screenHeight;
        Activity activity = context.getActivity();
        if (activity != null && activity.getWindow() != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if (frame.width() > 0 && frame.height() > 0) {
                response.windowWidth = Math.round(frame.width() / density);
                response.windowHeight = Math.round(frame.height() / density);
            }
        }
        int statusBarId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            response.statusBarHeight = Math.round(app.getResources().getDimensionPixelSize(statusBarId) / density);
        }
        response.fontSizeSetting = app.getResources().getConfiguration().fontScale * 16;
        return response;
    }

    private static String language(Context app) {
        Locale locale = app.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().toString() : locale.toString();
    }
}

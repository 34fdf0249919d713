/*
 * Supplies the KNB web container with the app's environment. The user token and id come from the
 * UserCenter2 module fetched when the object is built, and the identifiers and channel are read
 * from AppInfo2. IMEI and MAC are read from the device through the application context when one
 * was given, and otherwise from AppInfo2. The context lives in a static field, so the last
 * instance built with a non-null context sets it for all instances. Location, city, extras and
 * fingerprint are reported as null, geolocation is gated by a KNB config switch, and the device
 * level is mapped to its enum name.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.Context;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.Map;

public class KNBEnvironment implements KNBWebManager.IEnvironment {
    /**
     * Shared by every instance and overwritten only by a non-null context; storing the application
     * context rather than the one passed in keeps an Activity from being pinned by this static.
     */
    private static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserCenter2 userCenter;

    public KNBEnvironment(Context context) {
        // When a redirect is registered through changeQuickRedirect, PatchProxy runs it instead of
        // the body and the method returns at once; the same guard recurs in other methods of these
        // files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8b393c87cf338f882dff4aa605412594", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8b393c87cf338f882dff4aa605412594");
            return;
        }
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        // Looked up once here, so the token and id getters read whatever this UserCenter2 holds at
        // the time of each call.
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
    }

    @Override
    public String getUserToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "148702a33f41ef35e023bba906ee0a85", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "148702a33f41ef35e023bba906ee0a85");
        }
        return userCenter.getToken();
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2e9857c8e40830f1809a4f3addc6dfd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2e9857c8e40830f1809a4f3addc6dfd");
        }
        return String.valueOf(userCenter.getUserId());
    }

    @Override
    public String getUUID() {
        return AppInfo2.uuid;
    }

    @Override
    public String getDeviceId() {
        return AppInfo2.deviceId;
    }

    @Override
    public String getIMEI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f75142ac58f6787a408cdbe3cdce199c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f75142ac58f6787a408cdbe3cdce199c");
        }
        // Without a stored context the device cannot be queried, so the value cached in
        // AppInfo2.deviceId is returned instead.
        if (appContext != null) {
            return AppUtil.getIMEI1(appContext);
        }
        return AppInfo2.deviceId;
    }

    @Override
    public String getMac() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27b093100ce3d04367f37b3d41b42b9c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27b093100ce3d04367f37b3d41b42b9c");
        }
        if (appContext != null) {
            return AppUtil.getWifiMac(appContext);
        }
        return AppInfo2.wifiMac;
    }

    @Override
    public String getChannel() {
        return AppInfo2.channel;
    }

    @Override
    public String getLocateCityId() {
        return null;
    }

    @Override
    public String getLocateCityName() {
        return null;
    }

    @Override
    public String getCityId() {
        return null;
    }

    @Override
    public String getCityName() {
        return null;
    }

    @Override
    public String getLng() {
        return null;
    }

    @Override
    public String getLat() {
        return null;
    }

    @Override
    public Map<String, String> getAppInfoExtras() {
        return null;
    }

    @Override
    public boolean geolocationEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b68151325e402194e7b65a06b122f9e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b68151325e402194e7b65a06b122f9e");
        }
        // Reads the KNB switch_allow_geolocation config, which counts as false when it is not set.
        return KNBConfig.getBooleanConfig("switch_allow_geolocation", false);
    }

    @Override
    public String getDeviceLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d15c55ac925a51ec5cabdc03846d10b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d15c55ac925a51ec5cabdc03846d10b0");
        }
        com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel deviceLevel = com.meituan.metrics.util.DeviceLevelUtil.getDeviceLevel(appContext);
        // A null level is reported as the UN_KNOW name, so callers always get a non-null string.
        if (deviceLevel == null) {
            return com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel.UN_KNOW.name();
        }
        return deviceLevel.name();
    }

    @Override
    public String getKNBAppId() {
        return "KNB_APP_ID_PLACEHOLDER";
    }

    @Override
    public String getWebviewUri() {
        return "imhotel://webview.example/manager/web";
    }

    @Override
    public String getFingerprint() {
        return null;
    }
}

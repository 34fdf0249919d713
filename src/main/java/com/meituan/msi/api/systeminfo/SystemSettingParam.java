/*
 * Request parameter that names a system settings page, plus a static helper that turns a page name
 * into a readable label. Page names are the six string constants, which the field's checker
 * annotation also lists as the accepted values.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class SystemSettingParam {
    /**
     * These are the accepted values of systemPageName. Some string values differ from their
     * constant names; for example, APP_WIFI is app_wifilist.
     */
    public static final String APP_BLUETOOTH = "app_bluetooth";
    public static final String APP_LOCATION_SERVER = "app_location_server";
    public static final String APP_NOTIFICATION = "app_notification";
    public static final String APP_POWER_SAVING = "app_power_setting";
    public static final String APP_SETTING_DETAIL = "app_setting_detail";
    public static final String APP_WIFI = "app_wifilist";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The annotation marks the field required and limits it to the six constants in its in list.
     */
    @MsiParamChecker(genericClass = String.class, in = {APP_LOCATION_SERVER, APP_SETTING_DETAIL, APP_NOTIFICATION, APP_BLUETOOTH, APP_WIFI, APP_POWER_SAVING}, required = true)
    public String systemPageName;
    public boolean useDefaultSettingPage;

    /**
     * An instance built through this constructor starts with useDefaultSettingPage set to true.
     * systemPageName stays null until it is set.
     */
    public SystemSettingParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b9b3e264bbc5bbcab7319c5eb44f6a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b9b3e264bbc5bbcab7319c5eb44f6a2");
        } else {
            this.useDefaultSettingPage = true;
        }
    }

    /**
     * Maps a page name to a label in two steps, first name to index, then index to text. page must
     * be non-null, because a switch on a null String throws NullPointerException. An unknown name
     * keeps index -1 and gets the default label, which matches the app settings detail label. For
     * example, app_wifilist gives index 4 and the system Wi-Fi page label.
     */
    public static String buildJumpAction(String page) {
        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4f38025ba83414859195cd725955ad7a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4f38025ba83414859195cd725955ad7a");
        }
        int pageIndex = -1;
        switch (page) {
            case APP_WIFI:
                pageIndex = 4;
                break;
            case APP_POWER_SAVING:
                pageIndex = 5;
                break;
            case APP_LOCATION_SERVER:
                pageIndex = 0;
                break;
            case APP_BLUETOOTH:
                pageIndex = 3;
                break;
            case APP_NOTIFICATION:
                pageIndex = 2;
                break;
            case APP_SETTING_DETAIL:
                pageIndex = 1;
                break;
            default:
                break;
        }
        switch (pageIndex) {
            case 0:
                return "定位服务界面";
            case 1:
                return "App系统设置页";
            case 2:
                return "App通知界面";
            case 3:
                return "系统蓝牙界面";
            case 4:
                return "系统wifi界面";
            case 5:
                return "系统省电模式设置界面";
            default:
                return "App系统设置页";
        }
    }
}

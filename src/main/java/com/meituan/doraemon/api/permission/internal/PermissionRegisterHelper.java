package com.meituan.doraemon.api.permission.internal;

import com.meituan.doraemon.api.permission.MCPermissionConstants;

/**
 * 各类 API 需要申请的权限名（交给隐私组件检查与申请）
 */
public class PermissionRegisterHelper {
    public static String[] getCamerPermissions() {
        return new String[]{"Camera"};
    }

    public static String[] getStoragePermissions() {
        return new String[]{"Storage"};
    }

    public static String[] getLocationPermissions() {
        return new String[]{"Locate.once"};
    }

    public static String[] getContactsPermissions() {
        return new String[]{"Contacts"};
    }

    public static String[] getCalenderPermissions() {
        return new String[]{"Calendar"};
    }

    public static String[] getPhonePermissions() {
        return new String[]{"Phone"};
    }

    public static String[] getSMSPermissions() {
        return new String[]{"SMS"};
    }

    public static String[] getAccountPermissions() {
        return new String[]{MCPermissionConstants.MC_READ_ACCOUNT_INFO};
    }
}

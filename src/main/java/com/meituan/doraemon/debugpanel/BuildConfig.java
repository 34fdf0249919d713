package com.meituan.doraemon.debugpanel;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.meituan.doraemon.debugpanel";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "3.0.13-privacy";
    //当前Module的版本名称
    public static final String SDK_VERSION = "3.0.13-privacy";
    //当前Module关联的栈中Common版本名称
    public static final String SDK_COMMON_VERSION = "3.0.13-privacy";
    //当前Module关联的栈中base版本名称
    public static final String SDK_BASE_VERSION = "3.0.13-privacy";
    public static ChangeQuickRedirect changeQuickRedirect;
}

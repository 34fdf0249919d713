package com.sankuai.meituan.mapsdk.search;

import com.meituan.robust.ChangeQuickRedirect;

public final class BuildConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Deprecated
    public static final String APPLICATION_ID = "com.sankuai.meituan.mapsdk.search";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "mtLite";
    public static final String LIBRARY_PACKAGE_NAME = "com.sankuai.meituan.mapsdk.search";
    public static final String VERSION = "4.1223.0";
    public static final int VERSION_CODE = 3001007;
    public static final String VERSION_NAME = "4.1223.0";
}

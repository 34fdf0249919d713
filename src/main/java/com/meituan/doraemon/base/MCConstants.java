/*
 * Holds string keys and names shared by the mini-app container, plus helpers that build MRN bundle
 * names of the form rn_{biz}_{name}.
 */
package com.meituan.doraemon.base;

import com.meituan.robust.ChangeQuickRedirect;

public class MCConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MRN_DEBUG_SCHEME = "mrn_internal";
    public static final String LOAD_MRN_DEBUG = "isdebug";
    public static final String CONTAINER_NAME = "doraemon";
    public static final String MINI_APP_ID = "miniAppid";
    public static final String MINI_APP_NAME = "miniAppName";
    public static final String MINI_APP_VERSION = "miniAppVersion";
    public static final String MINI_APP_THIRD_PARTY = "thirdParty";
    public static final String MRN_COMPONENT = "mrn_component";
    public static final String MC_COMPONENT = "mc_component";
    public static final String USER_ID = "userId";
    public static final String MC_DEBUG_KEY = "58cb781276f44bfaa8d44d716cd61b01";
    public static final String LOAD_DEBUG_SERVER_KEY = "server";

    public static final String MRN_DEBUG = "mrn_debug";
    public static final String FORCE_RELOAD="force";

    /**
     * MRN 包名格式：rn_{biz}_{name}
     */
    public static String buildBundleName(String biz, String name) {
        // Does not validate its parts: null or empty values are concatenated as they are, so
        // buildBundleName("x", null) gives "rn_x_null".
        return "rn_" + biz + "_" + name;
    }

    /**
     * 畅系统小程序的包名：rn_mc_{name}
     */
    public static String buildMCBundleName(String name) {
        // Fixes biz to "mc", so buildMCBundleName("home") returns "rn_mc_home".
        return buildBundleName("mc", name);
    }
}

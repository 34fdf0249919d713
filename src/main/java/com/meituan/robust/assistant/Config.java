/*
 * Holds compile-time constants: debug and test flags, a version code string, a patch download URL,
 * a patch list URL and the name of a local patch directory.
 */
package com.meituan.robust.assistant;

public class Config {

    public static final boolean DEBUG = false;

    private static final boolean TEST_ENVIROMENT = false;

    public static final String CURRENT_VERSION_CODE = "10003";

    public static final String PATCH_DOWNLOAD_URL = "https://api.service-one.example/appupdate/hotfix/download/";

    public static final String PATCHLIST_BASE_URL = "https://api.service-one.example/appupdate/hotfix/patchlist_v1" ;

    public static final String LOCAL_PATCH_DIR = "patch";
}

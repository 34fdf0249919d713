package com.meituan.robust.soloader;

import android.content.Context;

/**
 * What the dynamic loader keeps from its set-up: the app context, its version and the APK hash.
 */
public class DynLoaderInit {

    public static Context innerContext;

    public static String appVersion;

    public static String apkHash;
}

package com.meituan.android.loader;

/**
 * Stand-in for the dynamic native-library loader (its download service and .so store are not part of this build):
 * no library is ever downloaded, so none is available and none loads.
 */
public class DynLoader {

    public static boolean available(String libName, int type) {
        return false;
    }

    public static boolean load(String libName) {
        return false;
    }
}

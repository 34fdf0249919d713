package com.meituan.android.soloader;

/**
 * The obfuscated name under which callers load native libraries: b(name) is SoLoader.loadLibrary(name).
 */
public class k {

    public static boolean b(String shortName) {
        return SoLoader.loadLibrary(shortName);
    }
}

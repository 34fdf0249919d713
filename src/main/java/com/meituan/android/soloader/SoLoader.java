package com.meituan.android.soloader;

import android.util.Log;

/**
 * Loads a native library of the app by its short name (libNAME.so). A library the device does not
 * have is reported and left unloaded, so only calls into its native methods fail.
 */
public class SoLoader {

    private static final String TAG = "SoLoader";

    public static boolean loadLibrary(String shortName) {
        try {
            System.loadLibrary(shortName);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "native library " + shortName + " not loaded: " + e.getMessage());
            return false;
        }
    }
}

package com.meituan.robust;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the hash that the build writes into the APK's assets, so patches can be matched to the
 * exact APK they were made for.
 */
public class RobustApkHashUtils {

    static final String ROBUST_APK_HASH_FILE_NAME = "robust.apkhash";

    private static String robustApkHash;

    /**
     * An empty string when the context is null or the APK carries no hash file.
     */
    public static String readRobustApkHash(Context context) {
        if (robustApkHash != null) {
            return robustApkHash;
        }
        if (context == null) {
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(ROBUST_APK_HASH_FILE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            robustApkHash = line == null ? "" : line.trim();
        } catch (Throwable e) {
            robustApkHash = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return robustApkHash;
    }
}

/*
 * Reads and caches the first line of the asset jsbundle/bundle.hash. It returns an empty string
 * when the context is null or the asset cannot be read.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class BundleHashUtil {

    private static final String BUNDLE_HASH_FILE_NAME = "jsbundle/bundle.hash";

    /**
     * A null or empty value is not treated as cached, so the next call reads the asset again.
     */
    private static String bundleHashValue;

    public static String getBundleHash(Context context) {
        if (TextUtils.isEmpty(bundleHashValue)) {
            bundleHashValue = readBundleHashFile(context);
        }
        if (TextUtils.isEmpty(bundleHashValue)) {
            bundleHashValue = readBundleHashFile(context);
        }
        return bundleHashValue;
    }

    private static String readBundleHashFile(Context context) {
        if (context == null) {
            return "";
        }
        String value = "";
        try {
            value = readFirstLine(context, BUNDLE_HASH_FILE_NAME);
        } catch (Throwable ignore) {
        }
        return value;
    }

    private static String readFirstLine(Context context, String fileName) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            // readLine returns null for an empty asset, and getBundleHash passes that null on to
            // its caller.
            return bufferedReader.readLine();
        } catch (IOException ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

}

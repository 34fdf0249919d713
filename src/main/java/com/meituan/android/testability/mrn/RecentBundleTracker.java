/*
 * Detects a bundle name recorded twice in a row, using a static list of at most two entries and a
 * static repeated flag, which is set on the call after a matching pair.
 */
package com.meituan.android.testability.mrn;

import android.text.TextUtils;

import java.util.ArrayList;

public class RecentBundleTracker {
    public static ArrayList<String> recentValues = new ArrayList<>();
    public static Boolean repeated = false;
    public static void record(String bundle) {
        // Full list: the call starts over with its own bundle and sets repeated, so a, a, b leaves
        // [b] and true.
        if (recentValues.size() == 2) {
            recentValues.clear();
            recentValues.add(bundle);
            repeated = true;
        }else if (recentValues.size() == 1) {
            if (TextUtils.equals(recentValues.get(0), bundle)){
                recentValues.add(bundle);
            } else {
                recentValues.set(0, bundle);
                repeated = false;
            }
        }else if (recentValues.size() == 0) {
            recentValues.add(bundle);
        }
    }
}

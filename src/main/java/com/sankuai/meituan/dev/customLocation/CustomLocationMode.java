/*
 * Holds a static, volatile mode value; isMockMode reports true only when that mode equals 2.
 */
package com.sankuai.meituan.dev.customLocation;

import com.meituan.robust.ChangeQuickRedirect;

public class CustomLocationMode {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile int mode;

    private static double offsetLatitude;

    private static double offsetLongitude;

    public static boolean isMockMode() {
        return mode == 2;
    }

}

package com.meituan.msi.util;

import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intent 能否被某个 Activity 处理
 */
public class IntentUtils {

    public static boolean isResolvable(PackageManager pm, Intent intent) {
        return pm != null && intent != null && intent.resolveActivity(pm) != null;
    }

    public static boolean isIntentAvailable(PackageManager pm, Intent intent) {
        return isResolvable(pm, intent);
    }

    public static boolean canResolve(PackageManager pm, Intent intent) {
        return isResolvable(pm, intent);
    }
}

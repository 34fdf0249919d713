/*
 * Reports whether a spoken-feedback accessibility service is enabled while touch exploration is
 * on.
 */
package com.meituan.msc.common.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtils {
    public static boolean isTouchExplorationActive(Context context) {
        // 检查是否处于超级盲人模式
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With no accessibility service available, touch exploration is reported inactive.
        if (accessibilityManager == null) {
            return false;
        }
        // Both must hold: a spoken-feedback service without touch exploration, or the reverse,
        // yields false.
        return !accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty()
                && accessibilityManager.isTouchExplorationEnabled();
    }
}

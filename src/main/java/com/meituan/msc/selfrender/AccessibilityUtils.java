/*
 * Answers whether at least one accessibility service is running. It checks for a null context,
 * then the system manager and its global enabled flag, before listing services of every feedback
 * type.
 */
package com.meituan.msc.selfrender;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccessibilityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAccessibilityEnabled(Context context) {//无障碍服务开启状态
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "819b937d6d48cd14e7089f15683d7a5b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "819b937d6d48cd14e7089f15683d7a5b");
        }
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing manager or a globally disabled accessibility state returns false without
        // listing services.
        if (am == null || !am.isEnabled()) {
            return false;
        }

        // FEEDBACK_ALL_MASK covers every feedback type, so any single enabled service makes the
        // result true.
        List<AccessibilityServiceInfo> services = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        return !services.isEmpty();
    }
}

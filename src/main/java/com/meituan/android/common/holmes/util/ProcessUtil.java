/*
 * Reports whether a running app process is named exactly after the app's package name, which is
 * the default name of an app's main process. The no-argument form uses the context held by Holmes.
 * getProcessInfos wraps the ActivityManager lookup. A missing context, manager, process list or
 * package name gives false.
 */
package com.meituan.android.common.holmes.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ProcessUtil {
    /**
     * Each method checks PatchProxy for a registered replacement first. If one exists, it returns
     * that dispatched result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isMainProcessExists() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Delegates with Holmes.getContext(). If that is null, the overload below returns false.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "497c4036c91d63e3d0249ef072065d17", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "497c4036c91d63e3d0249ef072065d17")).booleanValue() : isMainProcessExists(Holmes.getContext());
    }

    public static boolean isMainProcessExists(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aa6a192bdbed98055bfeb30a7100d732", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aa6a192bdbed98055bfeb30a7100d732")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = getProcessInfos(context);
            // getRunningAppProcesses can return null, and a missing ActivityManager also yields
            // null. Both, like an empty list, count as no main process.
            if (appProcessInfoList == null || appProcessInfoList.isEmpty()) {
                return false;
            }
            String processName = context.getPackageName();
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                // The match is exact, so a process named with a ":suffix" after the package name
                // does not count.
                if (appProcessInfo != null && TextUtils.equals(appProcessInfo.processName, processName)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static List<ActivityManager.RunningAppProcessInfo> getProcessInfos(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1d09c47de9215ecb490b7392fcd8af9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1d09c47de9215ecb490b7392fcd8af9");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        return activityManager.getRunningAppProcesses();
    }
}

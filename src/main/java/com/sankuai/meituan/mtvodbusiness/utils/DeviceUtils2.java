/*
 * Static helpers that read display size, the installed version name and the package name from an
 * Android Context. Every method first passes its arguments to PatchProxy.isSupport with the shared
 * changeQuickRedirect field; when that reports support, the result of accessDispatch is returned
 * and the body is skipped. Otherwise each method returns a neutral value (0 or an empty string)
 * instead of throwing when the Context is null or the lookup fails.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtils2 {
    private static final String TAG = "com.sankuai.meituan.mtvodbusiness.utils.e";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the height in pixels from the context's resource DisplayMetrics. A null context
     * yields 0, so callers doing size arithmetic get a zero rather than a crash.
     */
    public static int getScreenHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bcd95f447cc510b93fab6b33ee0219a6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bcd95f447cc510b93fab6b33ee0219a6")).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * Same pattern as getScreenHeight, but reads widthPixels.
     */
    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "80a4ab8a526ab45b72a1caf651df9e64", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "80a4ab8a526ab45b72a1caf651df9e64")).intValue();
        } else if (context == null) {
            return 0;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static String getVersionName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "395916acf2f7af6b4a8de18b9fb109c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "395916acf2f7af6b4a8de18b9fb109c4");
        }
        // Starts as the empty string, so any failure returns "" after the error is logged under
        // TAG. That covers a null context, where getPackageManager throws inside the try, and a
        // failing package lookup.
        String mLocalVersion = "";
        try {
            mLocalVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Throwable e) {
            Log.e(TAG, "getVersionName: ", e);
        }
        return mLocalVersion;
    }

    public static String getPackageName2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1b43ac3454520a7fa9952e2eecc1bffc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1b43ac3454520a7fa9952e2eecc1bffc");
        } else if (context == null) {
            return "";
        } else {
            // The local default is only reached when getApplicationContext or getPackageName
            // throws; a successful call returns directly from inside the try.
            String packageName = "";
            try {
                return context.getApplicationContext().getPackageName();
            } catch (Exception e) {
                return packageName;
            }
        }
    }
}

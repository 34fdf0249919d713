/*
 * Returns the screen width in pixels. It measures the default display through the window service
 * on the first successful call and serves every later call from a static cache.
 */
package com.dianping.communication.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    /**
     * Holds the first positive width measured for the life of the process. Zero means not yet
     * measured.
     */
    private static int cachedScreenWidth;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "62804f2ab6375a6d549f15c2776e469c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "62804f2ab6375a6d549f15c2776e469c")).intValue();
        } else if (context == null) {
            // A null context yields 0 and leaves the cache untouched.
            return 0;
        } else {
            // width is looked up once and then served from the cache
            int i = cachedScreenWidth;
            if (i > 0) {
                return i;
            }
            // getMetrics fills the supplied DisplayMetrics. If it reports a width of 0, the cache
            // stays at 0 and the next call measures again.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            cachedScreenWidth = displayMetrics.widthPixels;
            return cachedScreenWidth;
        }
    }
}

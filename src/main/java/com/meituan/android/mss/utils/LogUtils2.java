/*
 * Gate for this package's diagnostic output: messages reach Android's error log only while
 * debugEnabled is true.
 */
package com.meituan.android.mss.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否启用调试模式
    private static boolean debugEnabled = false;
  
    /** 
     * 打印error信息
     */
    public static void logError(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "");
            return;
        }
        // debugEnabled starts false, so by default every call from the other utilities returns
        // without printing.
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }
}

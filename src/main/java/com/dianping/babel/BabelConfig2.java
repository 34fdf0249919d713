/*
 * Reads the boolean "is_rc_status" from a private SharedPreferences file once and caches it in
 * static state. The context comes lazily from the BabelClient singleton, so until one is available
 * every call returns false and the read is retried next time.
 */
package com.dianping.babel;

import android.content.Context;

import com.dianping.babel.client.BabelClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelConfig2 {


    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean rcStatus;

    /**
     * True means the preference has not been read yet; it becomes false after the single read, so
     * later changes to the stored flag are not seen in this process.
     */
    private static boolean initialized = true;

    /**
     * context
     */
    private static Context context;

    /**
     * prefsName
     */
    private static String prefsName = "com.dianping.yongdao.sp";

    // 读取RC环境或者线上环境的配置
    public static boolean isRcStatus() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28e3c6acd5deb4e890e41f2cf81dcd34", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28e3c6acd5deb4e890e41f2cf81dcd34")).booleanValue();
        }
        if (context == null) {
            context = BabelClient.getInstance().getContext();
        }
        // 只在第一次有上下文时读取一次
        if (context != null && initialized) {
            rcStatus = context.getSharedPreferences(prefsName, 0).getBoolean("is_rc_status", false);
            initialized = false;
        }
        return rcStatus;
    }


}

/*
 * Decides whether video is supported for a given source name: only two fixed names qualify, and
 * only while MsiVideoFlags.isEnabled() returns true, so a null source is never supported.
 */
package com.meituan.android.msi_video.utils;

import com.meituan.android.msi_video.MsiVideoFlags;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoSupport {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSupported(String source) {
        Object[] objects = new Object[]{source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch supplies the answer and the
        // source check below is skipped.
        if (PatchProxy.isSupport(objects, null, redirect, true, "07518320a85a5561e8d8762836324e95", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, redirect, true, "07518320a85a5561e8d8762836324e95");
        }
        // 白名单来源且开关开启时才支持
        return ("MRNGameVideo".equals(source) || "c_meishi_m02ngglu".equals(source)) && MsiVideoFlags.isEnabled();
    }
}

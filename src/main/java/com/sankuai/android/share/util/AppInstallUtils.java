/*
 * Reports whether an app package is installed by asking the PackageManager for its package info
 * and treating a failed lookup as not installed. The WeChat and QQ checks first ask DeviceUtils2
 * whether that app is supported, and only then delegate to isAppInstalled with a fixed package
 * name. Before doing any of this, every method lets the static changeQuickRedirect hook take over
 * the call and return its result instead.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.DeviceUtils2;

public class AppInstallUtils {
    /**
     * Static hook shared by every method in this class; when PatchProxy.isSupport accepts it, the
     * method body is skipped and the dispatched value is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAppInstalled(Context context, String packageName) {
        Object[] args = {context, packageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "82944c0a1a55cdbf1b2ca64756f9be55", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "82944c0a1a55cdbf1b2ca64756f9be55")).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // Flags of 0 request no extra details, because only whether the lookup succeeds
                // matters; an unknown package throws NameNotFoundException, which is mapped to
                // false below.
                context.getPackageManager().getPackageInfo(packageName, 0);
                ShareLog.log("调用分享--isAppInstall，" + packageName + " 已安装");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bbc572a632fe75f6960db9d086539c9d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "bbc572a632fe75f6960db9d086539c9d")).booleanValue();
        } else if (DeviceUtils2.isWeChatSupported(context)) {
            return isAppInstalled(context, "com.tencent.mm");
        } else {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "229ae51ec79dbbd82993d5f238b4b92c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "229ae51ec79dbbd82993d5f238b4b92c")).booleanValue();
        } else if (DeviceUtils2.isQQSupported(context)) {
            return isAppInstalled(context, "com.tencent.mobileqq");
        } else {
            return false;
        }
    }
}

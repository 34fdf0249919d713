/*
 * Builds the user-agent string once and keeps it in the public static UA field; while UA is
 * non-null, later initUA calls change nothing. The string has the form MApi 1.2 (package version
 * channel model; Android release). The model first passes through escapeSource, which leaves it
 * with no spaces or brackets. Both methods first offer the call to PatchProxy.
 */
package com.dianping.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseMapiUAHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String UA;

    public BaseMapiUAHelper() {
    }

    public static void initUA(Context context, String channel, String version) {
        Object[] params = new Object[]{context, channel, version};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "fc3e6deeffd6753385bb6a669da6db00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, (Object)null, redirect, true, "fc3e6deeffd6753385bb6a669da6db00");
        } else {
            if (UA == null) {
                StringBuilder sb = new StringBuilder("MApi 1.2 (");
                if (context != null) {
                    sb.append(context.getPackageName());
                } else {
                    sb.append("com.dianping.v1");
                }

                // A null or empty version is read from the package manager's versionName, and a
                // package that cannot be found yields the text null.
                if (TextUtils.isEmpty(version)) {
                    try {
                        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        version = pi.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        version = "null";
                    }
                }

                sb.append(" ");
                sb.append(version);

                // For example, package com.example, version 1.0, a null channel, model Pixel 5 and
                // release 13 give MApi 1.2 (com.example 1.0 null Pixel_5; Android 13).
                try {
                    if (channel != null) {
                        sb.append(" ");
                        sb.append(channel);
                    } else {
                        sb.append(" null");
                    }

                    UA = sb.append(" ").append(escapeSource(Build.MODEL)).append("; Android ").append(Build.VERSION.RELEASE).append(")").toString();
                } catch (Exception e) {
                    UA = "MApi 1.2 (com.dianping.v1 " + version + " null null; Android " + Build.VERSION.RELEASE + ")";
                }

            }
        }
    }

    /**
     * Keeps ASCII letters, digits and the characters . _ - /, turns spaces into underscores and
     * drops everything else; for example, SM-G973F (EU) becomes SM-G973F_EU.
     */
    private static String escapeSource(String source) {
        Object[] params = new Object[]{source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "9b707c905bc21b7816e07a71d7a310e3", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(params, (Object)null, redirect, true, "9b707c905bc21b7816e07a71d7a310e3");
        } else {
            StringBuilder escapedSource = new StringBuilder();
            char[] chars = source.toCharArray();
            int length = chars.length;

            for(int i = 0; i < length; ++i) {
                char c = chars[i];
                if (c >= 'a' && c <= 'z') {
                    escapedSource.append(c);
                } else if (c >= 'A' && c <= 'Z') {
                    escapedSource.append(c);
                } else if (c >= '0' && c <= '9') {
                    escapedSource.append(c);
                } else if (c != '.' && c != '_' && c != '-' && c != '/') {
                    if (c == ' ') {
                        escapedSource.append('_');
                    }
                } else {
                    escapedSource.append(c);
                }
            }

            return escapedSource.toString();
        }
    }
}

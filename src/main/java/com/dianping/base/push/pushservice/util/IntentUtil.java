/*
 * Checks whether the activity an intent resolves to belongs to an app signed with the same
 * certificate as the calling app.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Intent 相关工具类
 */
public class IntentUtil {

    /**
     * 判断Intent 匹配的 Activity 是否与当前应用签名一致
     */
    public static boolean isIntentHandledBySameApp(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo != null) {
            // Signatures are compared by uid; an intent with no resolving activity gives false.
            int uid = resolveInfo.activityInfo.applicationInfo.uid;
            return packageManager.checkSignatures(context.getApplicationInfo().uid, uid) == PackageManager.SIGNATURE_MATCH;
        }
        return false;
    }
}

package com.sankuai.mhotel.egg.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.AppHelper;

public class UrlRouter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean openUrl(Context context, String str) {
        // If a Robust patch is registered in changeQuickRedirect, PatchProxy runs it and its
        // result replaces the body below; both methods start with this guard.
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, "2dc2ef878d62e0a01d8e5d6f20dd1006", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, "2dc2ef878d62e0a01d8e5d6f20dd1006")).booleanValue();
        } else if (context == null || TextUtils.isEmpty(str)) {
            return false;
        } else {
            String trim = str.trim();
            if (!trim.startsWith("http://") && !trim.startsWith("https://")) {
                if (!trim.startsWith("imhotel://")) {
                    return false;
                }
                Uri parse = Uri.parse(trim);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // Resolving before starting avoids ActivityNotFoundException from startActivity;
                // an unhandled URI yields false instead.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            // Web addresses skip any resolve check and always report true.
            new AppHelper().openWebPage(context, trim);
            return true;
        }
    }

    /**
     * Unlike openUrl, nothing is trimmed and only null is rejected up front, so an empty or
     * space-prefixed string reaches the final null return.
     */
    @Nullable
    public static Intent getIntentForUrl(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, "3bb6ed6c161074886e15f9da1e65428e", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, "3bb6ed6c161074886e15f9da1e65428e");
        } else if (str == null) {
            return null;
        } else {
            if (!str.startsWith("http://") && !str.startsWith("https://")) {
                if (str.startsWith("imhotel://")) {
                    Uri parse = Uri.parse(str);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        return intent;
                    }
                }
                return null;
            }
            return new AppHelper().createWebPageIntent(context, str);
        }
    }
}

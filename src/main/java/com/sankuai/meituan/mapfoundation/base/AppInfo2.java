/*
 * Lazily looks up the app's package name, the SHA1 hex of its first signing certificate, and its
 * version name, then caches each one in a static field. Each getter returns the cached value when
 * it is non-empty; otherwise it asks the context from ContextProvider2 and stores the answer. The
 * empty string means not yet known, so when the context is null or a lookup fails, "" comes back
 * and the next call tries again.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.security.HexDigest;

public final class AppInfo2 {

    //包名
    private static String packageName = "";
    //签名的哈希值
    private static String signatureHash = "";
    private static String versionName = "";

    public static String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        Context context = ContextProvider2.getContext();
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static String getSignatureHash() {
        if (!TextUtils.isEmpty(signatureHash)) {
            return signatureHash;
        }
        Context context = ContextProvider2.getContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            // Read straight from the context, so this local shadows the static field and neither
            // reads nor fills the getPackageName cache.
            final String packageName = context.getPackageName();
            try {
                // Only signatures[0] is hashed. Any exception, such as an unknown package or a
                // missing signature array, is caught and leaves the cache empty.
                signatureHash = HexDigest.digestToHex(
                        pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                                .signatures[0].toByteArray(), "SHA1", ":", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return signatureHash;
    }


    private static int reserved = 0;

    public static String getVersionName() {

        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        // Going through getPackageName also fills that cache as a side effect.
        String packageInfo = getPackageName();

        Context context = ContextProvider2.getContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                // A null versionName from PackageInfo is stored and returned. Because isEmpty also
                // treats null as empty, the next call queries again.
                versionName = pm.getPackageInfo(packageInfo, 0).versionName;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return versionName;
    }

}

/*
 * Reads the host app's package name and the SHA-1 hash of its first signing certificate from a
 * Context. Each result is cached in a static field once it is non-empty, so later calls skip the
 * PackageManager. The hash is written as uppercase hex byte pairs joined by colons, built by
 * bytesToColonHex with appendHexByte. Every method first offers the call to PatchProxy and returns
 * the dispatched result instead when the redirect is supported.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public final class AppInfo2 {

    /**
     * Stays null until a call passes a non-null Context, so a first call with null returns null
     * and caches nothing.
     */
    private static String packageName;

    private static String signatureHash;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取app的包名
     * @param context application的上下文
     * @return 包名
     */
    public static String getPackageName(@NonNull Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this redirect, the dispatched value replaces the
        // whole body below.
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, "");
        }
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 获取app的签名哈希值
     * @param context application的上下文
     * @return 签名哈希值
     */
    public static String getSignatureHash(@NonNull Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, "");
        }
        // A failed lookup leaves signatureHash null, so the next call with a Context tries the
        // lookup again.
        if (!TextUtils.isEmpty(signatureHash)) {
            return signatureHash;
        }
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String appPackageName = context.getPackageName();
            try {
                // Flag 64 asks PackageManager to fill the signatures array read here. Only index 0
                // is hashed, and any exception, including an empty array, lands in the catch.
                byte[] byteArray = packageManager.getPackageInfo(appPackageName, 64).signatures[0].toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                messageDigest.update(byteArray);
                signatureHash = bytesToColonHex(messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return signatureHash;
    }

    /**
     * The 20-byte SHA-1 digest becomes 20 hex pairs with 19 colons, one between each pair and none
     * after the last, for example {0x0A, 0xFF} gives "0A:FF".
     */
    private static String bytesToColonHex(byte[] bytes) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bytes}, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, redirect, true, "");
        }
        StringBuffer stringBuffer = new StringBuffer();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            appendHexByte(bytes[i], stringBuffer);
            if (i < length - 1) {
                stringBuffer.append(":");
            }
        }
        return stringBuffer.toString();
    }

    private static void appendHexByte(byte b, StringBuffer stringBuffer) {
        Object[] args = {new Byte(b), stringBuffer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "");
            return;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking with 240 before the shift drops the sign extension, so byte -1 (0xFF) gives
        // index 15 instead of a negative index; b & 15 gives the low nibble.
        stringBuffer.append(hexDigits[(b & 240) >> 4]);
        stringBuffer.append(hexDigits[b & 15]);
    }
}

/*
 * Holds process-wide static state for the search client: an application Context set by the caller,
 * plus a package name and certificate fingerprint derived from it and cached lazily. getBaseUrl
 * picks the request host by reading the map environment through reflection, and mapErrorCode
 * translates server business codes into the SDK's error-code range. setContext must run before
 * getAppPackageName or getAppSignature can produce a value; until then they return null and try
 * again on the next call. Every method except the two Context accessors first asks PatchProxy
 * whether to dispatch the call, and if so returns that result instead of running its body.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class ApiHost {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every caller in the process; nothing here clears it, so the Context passed to
     * setContext stays referenced until it is replaced.
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b401c6d559f43539444ed795c90d2725", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b401c6d559f43539444ed795c90d2725");
        }
        // Reflection lets this class work without the initializer class: a missing class, a
        // missing method or an invoke failure all fall through to the default host below. The
        // result is not cached, so each call reads the environment again.
        try {
            Class<?> clazz = Class.forName("com.sankuai.meituan.mapsdk.maps.MapsInitializer");
            Method method = clazz.getDeclaredMethod("getMTMapEnv");
            Object res = method.invoke(null);
            // String.valueOf turns a null result into the text "null", so equals never throws and
            // a null environment selects the default host.
            String mapsEnv = String.valueOf(res);
            if (mapsEnv.equals("STAGE")) {
                return "https://lbsapi.map.st.sankuai.com";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "https://lbsapi.meituan.com";
    }

    private static String packageName;

    public static String getAppPackageName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9de044dbf772d3b25b9046f7ff283486", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9de044dbf772d3b25b9046f7ff283486");
        }
        // The name is cached after the first non-empty read; while appContext is null the field
        // stays null and the lookup is retried on the next call.
        if (TextUtils.isEmpty(packageName)) {
            if (appContext != null) {
                packageName = appContext.getPackageName();
            }
        }
        return packageName;
    }

    private static String signature;

    public static String getAppSignature() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "71d3805e25198e684d546405de24663f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "71d3805e25198e684d546405de24663f");
        }
        // The fingerprint is computed once and cached; if the context is missing or any step
        // throws, signature stays null and the next call repeats the whole lookup.
        if (TextUtils.isEmpty(signature)) {
            if (appContext != null) {
                PackageManager pm = appContext.getPackageManager();
                String packageName = appContext.getPackageName();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                    // Only the first certificate is hashed. SHA-1 gives a 20-byte digest, which
                    // formatSignature renders as 20 upper-case hex pairs joined by 19 colons.
                    byte[] cert = packageInfo.signatures[0].toByteArray();
                    MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                    sha1.update(cert);
                    byte[] publicKey = sha1.digest();
                    signature = formatSignature(publicKey);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return signature;
    }

    /**
     * Writes each byte as two upper-case hex digits with ":" between bytes but not after the last;
     * {0x0A, 0xFF} becomes "0A:FF", and an empty array gives "".
     */
    private static String formatSignature(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "e8778da8647d1c1f82c8cc4184810b4b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "e8778da8647d1c1f82c8cc4184810b4b");
        }
        StringBuffer sb = new StringBuffer();
        int l = bytes.length;
        for (int i = 0; i < l; i++) {
            appendHexByte((byte) bytes[i], sb);
            if (i < l - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    private static void appendHexByte(byte b, StringBuffer sb) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b), sb}, null, changeQuickRedirect, true, "f7e60478e200869069f794768c0d6dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b), sb}, null, changeQuickRedirect, true, "f7e60478e200869069f794768c0d6dd4");
            return;
        }
        char[] uppercaseHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Masking before shifting keeps negative bytes in range: for b = -1 (0xFF), b & 240 is
        // 240, and shifting it right by 4 gives index 15 ('F'); b & 15 is also 15, so the output
        // is "FF".
        sb.append(uppercaseHexDigits[(b & 240) >> 4]);
        sb.append(uppercaseHexDigits[b & 15]);
    }

    /**
     * server2 businesscode与mapsdk的errorCode与定义不一致，这里做转换;
     */
    public static int mapErrorCode(int code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, true, "ed49a2e9e8844efab8848ffbe8203a56", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, true, "ed49a2e9e8844efab8848ffbe8203a56");
        }
        // 200 is checked first and maps to 1000. Codes 108 through 999 are raised by 1000, so 150
        // becomes 1150; any other code, such as 100, 0, a negative code or 1000, is returned
        // unchanged.
        if (code == 200) {
            return 1000;
        }
        if (code >= 108 && code <= 999) {
            return code + 1000;
        } else {
            return code;
        }
    }

}

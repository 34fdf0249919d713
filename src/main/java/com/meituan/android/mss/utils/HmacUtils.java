/*
 * Computes an HMAC-SHA1 of a string under a string key, both encoded as UTF-8, and returns the raw
 * 20-byte MAC. Any failure is thrown to the caller.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * hmac单向加密
     */
    public static byte[] hmacSha1(String rawData, String key) throws Exception {
        if (PatchProxy.isSupport(new Object[]{rawData, key}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{rawData, key}, null, changeQuickRedirect, true, "");
        }
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        // Returns raw bytes, not hex or Base64. Turning them into text, for example with
        // FileUtils2.encodeBase64, is left to the caller.
        byte[] rawHmac = mac.doFinal(rawData.getBytes("UTF-8"));
        return rawHmac;
    }
}

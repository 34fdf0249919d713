/*
 * Encrypts a string with AES and returns Base64 text, or null when any step throws.
 */
package com.meituan.ssologin.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.base64.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String aesEncrypt(String str, String passwd) {
        if (PatchProxy.isSupport(new Object[]{str, passwd}, null, changeQuickRedirect, true, "0da0152f32c80083b08cdc82138afbbf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, passwd}, null, changeQuickRedirect, true, "0da0152f32c80083b08cdc82138afbbf");
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] byteContent = str.getBytes("UTF-8");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key is passwd's bytes in the platform default
            // charset, so it must come to 16, 24 or 32 bytes, or init throws and the method
            // returns null.
            c.init(1, new SecretKeySpec(passwd.getBytes(), "AES"));
            // PKCS5 padding rounds up to whole 16-byte blocks: 5 input bytes give 16 and 16 give
            // 32, before Base64.
            return Base64Encoder.encode(c.doFinal(byteContent));
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Encrypts a string with AES and returns the result as Base64 text. encrypt rejects empty input,
 * hands the work to encryptAes, and passes the cipher bytes to Base64Helper.encodeBase64, which
 * maps a null array to null.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密帮助
 */
public final class AesEncryptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(final String value, final String key) {
        if (PatchProxy.isSupport(new Object[]{value, key}, null, changeQuickRedirect, true, "798044606630851eaeb31722ac5a9720", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, key}, null, changeQuickRedirect, true, "798044606630851eaeb31722ac5a9720");
        } else {
            // A null or empty value gives null without touching the key, and a failed encryption
            // also ends as null here.
            return TextUtils.isEmpty(value) ? null : Base64Helper.encodeBase64(encryptAes(value, key));
        }
    }

    private static byte[] encryptAes(final String str, final String key) {
        if (PatchProxy.isSupport(new Object[]{str, key}, null, changeQuickRedirect, true, "c8aa222ed8617c4f2f111003f9f5e70b", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{str, key}, null, changeQuickRedirect, true, "c8aa222ed8617c4f2f111003f9f5e70b");
        } else {
            byte[] encbyte = null;
            try {
                final KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(128);
                //key转换
                final SecretKeySpec sKey = new SecretKeySpec(key.getBytes(), "AES");
                //加密
                final Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                aesCipher.init(Cipher.ENCRYPT_MODE, sKey);
                // The plaintext is encoded as UTF-8, and PKCS5 padding rounds the output up to
                // whole 16-byte blocks. For example, 5 bytes give 16 and 16 bytes give 32.
                encbyte = aesCipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encbyte;
        }
    }
}

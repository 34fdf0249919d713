/*
 * Encrypts and decrypts strings with AES in GCM mode, carrying ciphertext as single-line Base64.
 * encrypt and decrypt derive both the AES key and the GCM IV from the UTF-8 bytes of one key
 * string, so a value only round-trips when both sides pass an identical key. getSecretKey can
 * first turn an arbitrary string into a 32-character key, padding or cutting it and then swapping
 * its halves. Both cipher methods catch every failure, log and report it, and return their input.
 * The rightPad overloads are called only by getSecretKey and by each other.
 */
package com.sankuai.meituan.location.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "EncryptUtils ";
    private static final String AES = "AES";
    private static final String AES_CIPHER_GCM_NO_PADDING = "AES/GCM/NoPadding";
    /**
     * Target character count for getSecretKey; 32 single-byte characters give 32 key bytes, which
     * is an AES-256 key.
     */
    private static final int KEY_LENGTH = 32;

    private static String base64Encode(byte[] bytes){
        // When PatchProxy.isSupport accepts the call, the result of accessDispatch is returned and
        // the body below does not run; every method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "8ea20e868572509a75a5d8da78f329a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "8ea20e868572509a75a5d8da78f329a6");
        }
        // Null input gives null rather than an empty string; NO_WRAP keeps the output on one line
        // with no trailing newline.
        String result = null;
        if (bytes != null){
            result = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        return result;
    }

    private static byte[] base64Decode(String base64){
        if (PatchProxy.isSupport(new Object[]{base64}, null, changeQuickRedirect, true, "8ea355012a6aaf9ce4186c36eed88116", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{base64}, null, changeQuickRedirect, true, "8ea355012a6aaf9ce4186c36eed88116");
        }
        byte[] result = null;
        // Null or empty input returns null without calling the decoder; malformed Base64 makes
        // Base64.decode throw, which decrypt's catch block absorbs.
        if (!TextUtils.isEmpty(base64)){
            result = Base64.decode(base64, Base64.NO_WRAP);
        }
        return result;
    }

    /**
     * 对一个字符串进行AES对称加密
     */
    public static String encrypt(String content, String key) {
        if (PatchProxy.isSupport(new Object[]{content, key}, null, changeQuickRedirect, true, "933e3296652685a454e8900a7919498f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content, key}, null, changeQuickRedirect, true, "933e3296652685a454e8900a7919498f");
        }
        try {
            // The same key bytes feed SecretKeySpec and the GCM IV, and they must be 16, 24 or 32
            // bytes long or init throws; a 32-character ASCII string from getSecretKey meets this.
            // The 128 is the tag length in bits.
            byte[] keyB = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyB, AES);
            GCMParameterSpec gcmIvSpec = new GCMParameterSpec(128, keyB);
            Cipher cipher = Cipher.getInstance(AES_CIPHER_GCM_NO_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmIvSpec);
            // doFinal returns the ciphertext followed by the 16-byte authentication tag, and that
            // whole array is Base64 encoded.
            byte[] result = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return base64Encode(result);
        } catch (Throwable e) {
            LocateLog.d(TAG + "encrypt exception: " + e.toString());
            LocateLog.reportException("EncryptUtils", e);
            return content;
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String content, String key) {
        if (PatchProxy.isSupport(new Object[]{content, key}, null, changeQuickRedirect, true, "11b6a15273dd02161bd7d3ff4af82e96", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content, key}, null, changeQuickRedirect, true, "11b6a15273dd02161bd7d3ff4af82e96");
        }
        // Null or empty input returns an empty string, unlike the failure path below, which
        // returns content itself.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] keyB = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyB, AES);
            GCMParameterSpec gcmIvSpec = new GCMParameterSpec(128, keyB);
            Cipher cipher = Cipher.getInstance(AES_CIPHER_GCM_NO_PADDING);
            // The key string must match the one given to encrypt, because the IV comes from it
            // too; doFinal checks the tag and throws when content or key differ.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmIvSpec);
            byte[] contentBytes = base64Decode(content);
            byte[] result = cipher.doFinal(contentBytes);
            return new String(result);
        } catch (Throwable e) {
            LocateLog.d(TAG + "decrypt exception: " + e.toString());
            LocateLog.reportException("EncryptUtils", e);
            return content;
        }
    }

    /**
     * 获取密钥, 如果 key 字符串长度小于 KEY_LENGTH, 则用 0 补充;
     * 如果长度大于 KEY_LENGTH, 则截取前 KEY_LENGTH 个字符串;
     */
    public static String getSecretKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "5a0ba44839e5e112049a956cb808956e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "5a0ba44839e5e112049a956cb808956e");
        }

        try {
            // Shorter keys are padded on the right with '0' up to KEY_LENGTH; longer ones keep
            // only their first 32 characters.
            int keyLen = key.length();
            if (keyLen < KEY_LENGTH) {
                key = rightPad(key, KEY_LENGTH, '0');
            } else if (keyLen > KEY_LENGTH) {
                key = key.substring(0, KEY_LENGTH);
            }
            // Swaps the two 16-character halves. Example: "abc" is padded to "abc" plus 29 zeros,
            // then becomes 16 zeros followed by "abc" and 13 zeros.
            key = key.substring(16) + key.substring(0, 16);
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils", e);
        }
        return key;
    }

    private static String rightPad(String str, int size, char padChar) {
        if (PatchProxy.isSupport(new Object[]{str, size, padChar}, null, changeQuickRedirect, true, "17e7bea61eea56feac48fdca77112d9c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, size, padChar}, null, changeQuickRedirect, true, "17e7bea61eea56feac48fdca77112d9c");
        }

        // Null stays null; a string already at or beyond size comes back unchanged.
        if (str == null) {
            return null;
        }
        try {
            int pads = size - str.length();
            if (pads <= 0) {
                return str;
            }
            // More than 8192 pads go to the String overload, whose one-character fast path has the
            // same 8192 limit, so the two overloads never bounce back and forth.
            if (pads > 8192) {
                return rightPad(str, size, String.valueOf(padChar));
            }
            // Example: rightPad("ab", 5, '0') builds three '0' characters and returns "ab000".
            char[] padding = new char[pads];
            Arrays.fill(padding, padChar);
            return str.concat(new String(padding));
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils", e);
        }
        // Reached only when the body threw.
        return null;
    }

    private static String rightPad(String str, int size, String padStr) {
        if (PatchProxy.isSupport(new Object[]{str, size, padStr}, null, changeQuickRedirect, true, "1d6b138ec68e222a061284c15660d6cc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, size, padStr}, null, changeQuickRedirect, true, "1d6b138ec68e222a061284c15660d6cc");
        }

        if (str == null) {
            return null;
        }
        try {
            // A null or empty pad string falls back to a single space.
            if (TextUtils.isEmpty(padStr)) {
                padStr = " ";
            }
            int padLen = padStr.length();
            int strLen = str.length();
            int pads = size - strLen;
            if (pads <= 0) {
                return str;
            }
            if (padLen == 1 && pads <= 8192) {
                return rightPad(str, size, padStr.charAt(0));
            }
            // Exact and shorter fits skip the loop: padding "ab" to 4 with "xyz" needs 2 pads, so
            // only "xy" is appended.
            if (pads == padLen) {
                return str.concat(padStr);
            }
            if (pads < padLen) {
                return str.concat(padStr.substring(0, pads));
            }
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            // Repeats padStr cyclically: padding "ab" to 5 with "xy" needs 3 pads and appends
            // "xyx".
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        } catch (Throwable e) {
            LocateLog.reportException("EncryptUtils", e);
        }
        return null;
    }
}

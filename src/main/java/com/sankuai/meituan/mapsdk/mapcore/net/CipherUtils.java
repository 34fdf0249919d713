/*
 * Encrypts a UTF-8 string with AES under a caller-given key and returns the ciphertext as
 * single-line Base64. It also reshapes a key string to 32 characters with its halves swapped.
 * encryptAesBase64 is the encryption entry: it hands encryptAes's bytes to encodeBase64, which
 * returns null when encryption failed. The two padding helpers call each other depending on pad
 * length and count. Every method first lets PatchProxy handle the call when it reports support.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Pads or truncates the key to 32 characters, then swaps its two halves.
    public static String normalizeKey(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // A null key throws NullPointerException here, because this line has no null check.
        int length = key.length();
        if (length < 32) {
            key = padRightWithChar(key, 32, '0');
        } else if (length > 32) {
            key = key.substring(0, 32);
        }
        // Example: a 20-character key gets twelve '0' appended, so the result is its last 4
        // characters plus the twelve zeros, followed by its first 16 characters.
        return key.substring(16) + key.substring(0, 16);
    }

    /**
     * Returns text unchanged when it is already size or longer. Pad counts above 8192 go to
     * padRightWithString, which fills by cycling instead.
     */
    private static String padRightWithChar(String text, int size, char padChar) {
        Object[] args = {text, Integer.valueOf(size), new Character(padChar)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        if (text == null) {
            return null;
        }
        int padCount = size - text.length();
        if (padCount <= 0) {
            return text;
        }
        if (padCount > 8192) {
            return padRightWithString(text, size, String.valueOf(padChar));
        }
        char[] padding = new char[padCount];
        Arrays.fill(padding, padChar);
        return text.concat(new String(padding));
    }

    /**
     * Repeats padStr cyclically up to size: text "ab", size 7, padStr "xyz" gives 5 pad chars
     * "xyzxy" and "abxyzxy". Single-char pads of at most 8192 go back to padRightWithChar. Larger
     * ones stay here, so the two helpers never call each other in a loop.
     */
    private static String padRightWithString(String text, int size, String padStr) {
        Object[] args = {text, Integer.valueOf(size), padStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        if (text == null) {
            return null;
        }
        if (TextUtils.isEmpty(padStr)) {
            padStr = "";
        }
        int padLength = padStr.length();
        int padCount = size - text.length();
        if (padCount <= 0) {
            return text;
        }
        if (padLength == 1 && padCount <= 8192) {
            return padRightWithChar(text, size, padStr.charAt(0));
        }
        if (padCount == padLength) {
            return text.concat(padStr);
        }
        if (padCount < padLength) {
            return text.concat(padStr.substring(0, padCount));
        }
        char[] padding = new char[padCount];
        char[] padChars = padStr.toCharArray();
        for (int i = 0; i < padCount; i++) {
            padding[i] = padChars[i % padLength];
        }
        return text.concat(new String(padding));
    }

    private static String encodeBase64(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        if (data != null) {
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
            return Base64.encodeToString(data, 2);
        }
        return null;
    }

    private static byte[] encryptAes(String content, String key) {
        Object[] args = {content, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key bytes use the platform default charset, and
            // AES accepts only 16, 24 or 32 bytes. A 32-character ASCII key gives a 32-byte key,
            // while other lengths throw and end in null.
            cipher.init(1, new SecretKeySpec(key.getBytes(), "AES"));
            // PKCS5 padding rounds the output up to whole 16-byte blocks: 10 UTF-8 bytes give 16,
            // and exactly 16 bytes give 32.
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptAesBase64(String content, String key) {
        Object[] args = {content, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // Null or empty content returns null without touching the key. An encryption failure also
        // yields null, because encodeBase64 passes null through.
        if (!TextUtils.isEmpty(content)) {
            return encodeBase64(encryptAes(content, key));
        }
        return null;
    }
}

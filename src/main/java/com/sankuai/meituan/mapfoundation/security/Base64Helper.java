/*
 * Provides Base64 encoding of byte arrays and a normalizer that turns any non-empty string into a
 * 32-character key with its halves swapped. normalizeKey pads short keys through the two padRight
 * overloads, which hand work to each other depending on the pad string's length and the pad count.
 * Each method offers its call to PatchProxy first.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public final class Base64Helper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 编码Base64
     */
    public static String encodeBase64(final byte[] encoded) {
        if (PatchProxy.isSupport(new Object[]{encoded}, null, changeQuickRedirect, true, "7b351140b5ac452aad4d607705f6e7cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encoded}, null, changeQuickRedirect, true, "7b351140b5ac452aad4d607705f6e7cf");
        } else {
            // NO_WRAP keeps the output on one line; a null array yields null instead of throwing.
            return encoded != null ? Base64.encodeToString(encoded, Base64.NO_WRAP) : null;
        }
    }

    /*
     * key规范化为32位， 小于32位，末尾补0，大于32位，截取前32位
     */
    public static String normalizeKey(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "724f4d88d57a90e7acc9df439806b71f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "724f4d88d57a90e7acc9df439806b71f");
        } else {
            // Null and empty keys both give an empty string, not a 32-character key.
            if (TextUtils.isEmpty(key)) return "";

            String tempKey = key;
            int length = tempKey.length();
            if (length < 32) {
                tempKey = padRight(tempKey, 32, '0');
            } else if (length > 32) {
                tempKey = tempKey.substring(0, 32);
            }

            //  AES密钥 key的前后16位字符串对调
            return tempKey.substring(16) + tempKey.substring(0, 16);
        }

    }

    private static String padRight(final String s, final int n, final char c) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(n), new Character(c)}, null, changeQuickRedirect, true, "2175a8571258cf4ce2750860694382d1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s, new Integer(n), new Character(c)}, null, changeQuickRedirect, true, "2175a8571258cf4ce2750860694382d1");
        } else {
            if (s == null) {
                return null;
            }
            // add counts the characters missing to reach length n; zero or less returns s
            // unchanged.
            int add = n - s.length();
            if (add <= 0) {
                return s;
            }
            // A pad longer than 8192 goes to the string overload. Its one-character shortcut also
            // requires add <= 8192, so the call falls through to the cycling loop there instead of
            // coming back here.
            if (add > 8192) {
                return padRight(s, n, String.valueOf(c));
            }
            final char[] charArray = new char[add];
            Arrays.fill(charArray, c);
            return s.concat(new String(charArray));
        }

    }

    private static String padRight(final String s, final int n, String str) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(n), str}, null, changeQuickRedirect, true, "6d48e1bd835d3ccc105dd86955be5eb6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s, new Integer(n), str}, null, changeQuickRedirect, true, "6d48e1bd835d3ccc105dd86955be5eb6");
        } else {
            if (s == null) {
                return null;
            }
            // An empty or null pad string falls back to a single space.
            if (TextUtils.isEmpty(str)) {
                str = " ";
            }
            final int length = str.length();
            final int add = n - s.length();
            if (add <= 0) {
                return s;
            }
            if (length == 1 && add <= 8192) {
                return padRight(s, n, str.charAt(0));
            }
            if (add == length) {
                return s.concat(str);
            }
            if (add < length) {
                return s.concat(str.substring(0, add));
            }
            final char[] charArray = new char[add];
            final char[] charArray2 = str.toCharArray();
            // Cycles through str to fill the gap. For example, s "ab", n 7 and str "xyz" give add
            // 5 and the result "abxyzxy".
            for (int i = 0; i < add; ++i) {
                charArray[i] = charArray2[i % length];
            }
            return s.concat(new String(charArray));
        }

    }
}

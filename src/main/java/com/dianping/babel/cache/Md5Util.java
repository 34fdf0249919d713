/*
 * Computes the MD5 digest of a string or byte array and renders it as lowercase hexadecimal. The
 * string overload encodes with the platform default charset and delegates to the byte overload;
 * both return null for null input.
 */
package com.dianping.babel.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d3a398f4120e634acfe1a79d8ae74136", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d3a398f4120e634acfe1a79d8ae74136");
        } else if (text == null) {
            return null;
        } else {
            return md5(text.getBytes());
        }
    }

    public static String md5(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "de840a8c7fa45124679a965dc3b8f8a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "de840a8c7fa45124679a965dc3b8f8a3");
        } else if (data == null) {
            return null;
        } else {
            // Each of the 16 digest bytes becomes exactly two hex digits, so a successful result
            // is 32 characters long.
            StringBuffer buffer = new StringBuffer("");
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

                // Returns null rather than throwing when the runtime offers no MD5 implementation.
                return null;
            }
            digest.update(data);
            byte[] bytes = digest.digest();
            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i];
                // Java bytes are signed, so adding 256 maps them to 0..255; byte -1 becomes 255
                // and prints as "ff".
                if (c < 0) {
                    c += 256;
                }
                // Pads values below 16 so each byte yields two characters: 10 becomes "0a" instead
                // of "a".
                if (c < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(c));
            }
            return buffer.toString();
        }
    }
}

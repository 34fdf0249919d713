/*
 * Hashes a string with MD5 and returns the 16-byte digest as lowercase hexadecimal. Null or empty
 * input, or a runtime without MD5, yields an empty string instead of a hash.
 */
package com.dianping.nvnetwork.tunnel.tool;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    // Robust hot-patch hook; a patch replaces the method bodies below when installed
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 以16进制获取字符串的md5值
     */
    public static String md5Hex(String data) {
        Object[] args = {data};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "72c2c62e5c61fe82b86693e26c2c44a7",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "72c2c62e5c61fe82b86693e26c2c44a7");
        }
        // TextUtils.isEmpty covers both null and "", so neither value reaches getBytes.
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        MessageDigest algorithm;
        String md5 = "";
        try {
            algorithm = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            algorithm.update(data.getBytes());
            byte[] md5Bytes = algorithm.digest();
            // Signum 1 reads the 16 bytes as an unsigned number, and %032x left-pads with zeros,
            // so a digest beginning with byte 0x0a still gives 32 digits that start with "0a".
            md5 = String.format("%032x", new BigInteger(1, md5Bytes));
        } catch (NoSuchAlgorithmException e) {
            // md5 keeps its initial "", so callers get an empty string rather than an exception.
            e.printStackTrace();
        }
        return md5;
    }

}

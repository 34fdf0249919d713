/*
 * Builds a fixed-length MD5 key from a URL and a coordinate pair, and renders byte arrays as
 * lowercase hex. buildLocationKey strips any query string, forms 'url=...&lat=...&lng=...', hashes
 * its UTF-8 bytes and passes the 16-byte digest to toHexString, which yields 32 characters.
 */
package com.meituan.poi.video.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String buildLocationKey(String url, double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{url, new Double(latitude), new Double(longitude)}, null, changeQuickRedirect, true, "36c54937e2a1919840b1076e14809246", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Double(latitude), new Double(longitude)}, null, changeQuickRedirect, true, "36c54937e2a1919840b1076e14809246");
        }
        // A null url returns the literal 'null' without hashing, so every null-url call gets the
        // same key whatever the coordinates.
        if (url == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        // Everything from the first '?' on is dropped, so 'a/b?x=1' and 'a/b?x=2' map to the same
        // key; a '#' fragment with no '?' before it is kept.
        int index = url.indexOf('?');
        if (index != -1) {
            url = url.substring(0, index);
        }
        // Doubles are appended in Java's default text form, so 31.2 gives '31.2' and even a tiny
        // difference in a coordinate yields a different key.
        sb.append("url=").append(url)
                .append("&lat=").append(latitude)
                .append("&lng=").append(longitude);
        String contentString = sb.toString();
        byte[] bs;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            bs = instance.digest(contentString.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to fire; it
            // is wrapped unchecked rather than declared.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        return toHexString(bs);
    }

    public static String toHexString(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "5206c5ea6e2462406ebcd13f4d0f5564", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "5206c5ea6e2462406ebcd13f4d0f5564");
        }

        // Two hex characters per byte, so the capacity is exact.
        StringBuilder ans = new StringBuilder(bytes.length * 2);

        for (final byte b : bytes) {
            // High nibble first: byte 0xAB (-85) gives 'a' then 'b'; the mask makes the value
            // non-negative before the shift, so the index stays in 0 to 15.
            ans.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            ans.append(HEX_DIGITS[b & 0xf]);
        }

        return ans.toString();
    }
}

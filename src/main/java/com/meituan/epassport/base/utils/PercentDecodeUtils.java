/*
 * Decodes percent-escaped text, optionally turning plus signs into spaces. The string overload
 * first scans the range for a character that needs decoding. If there is none it returns the
 * substring unchanged; otherwise it copies the plain prefix into an okio Buffer, lets the Buffer
 * overload decode the rest into bytes, and reads the bytes back as UTF-8. decode and
 * decodeWithPlusAsSpace are whole-string entry points, percentEncoded tests whether a valid escape
 * starts at a position, and decodeHexDigit supplies the digit values to both.
 */
package com.meituan.epassport.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okio.Buffer;

public class PercentDecodeUtils {
    /**
     * Hook read at the top of each method here: when PatchProxy.isSupport returns true for it, the
     * method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Decodes the whole string by delegating with the range 0 to length, so encoded must not be
     * null. For example, "a%41b" becomes "aAb" because hex 41 is byte 65.
     */
    public static String percentDecode(String encoded, boolean plusIsSpace) {
        Object[] args = {encoded, new Byte(plusIsSpace ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "eed6a14293f5c3cc0c0f8d89cca9fca2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "eed6a14293f5c3cc0c0f8d89cca9fca2");
        }
        return percentDecode(encoded, 0, encoded.length(), plusIsSpace);
    }

    /**
     * Works on the half-open range [pos, limit). Only the first '%' or, when plusIsSpace is set,
     * the first '+' switches to buffered decoding, so a range with neither, such as "abc", is
     * returned as a substring without any allocation.
     */
    public static String percentDecode(String encoded, int pos, int limit, boolean plusIsSpace) {
        Object[] args = {encoded, new Integer(pos), new Integer(limit), new Byte(plusIsSpace ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "593615c38d57d08da0b1d1dd25276361", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "593615c38d57d08da0b1d1dd25276361");
        }
        for (int i = pos; i < limit; i++) {
            char charAt = encoded.charAt(i);
            if (charAt == '%' || (charAt == '+' && plusIsSpace)) {
                // Copy the plain prefix, then decode the remainder into the buffer
                Buffer buffer = new Buffer();
                // Copies chars pos through i-1 as UTF-8, so decoding starts at i and the plain
                // prefix is not scanned twice.
                buffer.writeUtf8(encoded, pos, i);
                percentDecode(buffer, encoded, i, limit, plusIsSpace);
                // Bytes from several escapes join here into one character, so "%C3%A9" reads back
                // as a single é.
                return buffer.readUtf8();
            }
        }
        return encoded.substring(pos, limit);
    }

    /**
     * Appends the decoded bytes of encoded[pos, limit) to buffer. It walks by code point, so a
     * surrogate pair is copied whole through writeUtf8CodePoint.
     */
    public static void percentDecode(Buffer buffer, String encoded, int pos, int limit, boolean plusIsSpace) {
        int hexEnd;
        Object[] args = {buffer, encoded, new Integer(pos), new Integer(limit), new Byte(plusIsSpace ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "43a2f704b66dc53a44bf43fcb30c3cc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "43a2f704b66dc53a44bf43fcb30c3cc7");
            return;
        }
        while (pos < limit) {
            int codePointAt = encoded.codePointAt(pos);
            // hexEnd must be strictly below limit so that both hex digits lie inside the range.
            // With an escape at pos 3 and limit 5, hexEnd is 5 and the test fails, so the escape
            // character is written literally.
            if (codePointAt == 37 && (hexEnd = pos + 2) < limit) {
                int high = decodeHexDigit(encoded.charAt(pos + 1));
                int low = decodeHexDigit(encoded.charAt(hexEnd));
                // If either digit is invalid, nothing is consumed here. Control falls to the
                // generic write below, and scanning resumes at the very next character.
                if (high != -1 && low != -1) {
                    // The byte is high*16+low, always in 0..255; digits '4' and '1' give (4<<4)+1
                    // = 65.
                    buffer.writeByte((high << 4) + low);
                    // pos moves to the second hex digit, and the shared increment then steps one
                    // past it, consuming three chars in all.
                    pos = hexEnd;
                    pos += Character.charCount(codePointAt);
                    continue;
                }
            } else if (codePointAt == 43 && plusIsSpace) {
                buffer.writeByte(32);
                pos += Character.charCount(codePointAt);
                continue;
            }
            // Any other code point, including the start of an invalid escape, is re-encoded
            // unchanged.
            buffer.writeUtf8CodePoint(codePointAt);
            pos += Character.charCount(codePointAt);
        }
    }

    /**
     * Returns true only when a '%' followed by two hex digits starts exactly at pos and fits
     * before limit. For "%2F", pos 0 and limit 3 give hexEnd 2 < 3, so the result is true; with
     * limit 2 it is false. The length test runs first, so no char at or past limit is read.
     */
    public static boolean percentEncoded(String encoded, int pos, int limit) {
        Object[] args = {encoded, new Integer(pos), new Integer(limit)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b8029e9a3ff43225c67e68b4c607a6a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "b8029e9a3ff43225c67e68b4c607a6a4")).booleanValue();
        }
        int hexEnd = pos + 2;
        if (hexEnd < limit && encoded.charAt(pos) == '%' && decodeHexDigit(encoded.charAt(pos + 1)) != -1 && decodeHexDigit(encoded.charAt(hexEnd)) != -1) {
            return true;
        }
        return false;
    }

    public static String decode(String encoded) {
        Object[] args = {encoded};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "53de960ceae58b4c8f074994e44109d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "53de960ceae58b4c8f074994e44109d7");
        }
        return percentDecode(encoded, false);
    }

    /**
     * Same as decode except that '+' also becomes a space, as in form-encoded values.
     */
    public static String decodeWithPlusAsSpace(String encoded) {
        Object[] args = {encoded};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "30f7f2a6e7f47e34cb53bdbba34016e0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "30f7f2a6e7f47e34cb53bdbba34016e0");
        }
        return percentDecode(encoded, true);
    }

    /**
     * Maps ASCII hex digits of either case to 0..15; 'c' gives 2+10 = 12. Any other char returns
     * the sentinel -1 that callers test for.
     */
    private static int decodeHexDigit(char c) {
        Object[] args = {new Character(c)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "49febd87fd700ee36ae42f84f43321f9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "49febd87fd700ee36ae42f84f43321f9")).intValue();
        }
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        }
        return -1;
    }
}

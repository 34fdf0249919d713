/*
 * Text helpers for reading a stream into a string, MD5 hex hashing and number formatting.
 * readToString wraps the stream in a reader and drains it through copyInt into copyLong, which
 * copies in 4096-char chunks and counts characters; copyInt then narrows that count. formatShort
 * and formatFixed each use one of the two shared DecimalFormat fields. Each method first consults
 * PatchProxy with changeQuickRedirect and returns the dispatched result when it reports support.
 */
package com.meituan.android.pay.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class StringUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Always two decimals with at least one integer digit, using DecimalFormat's default HALF_EVEN
     * rounding: 3.5 gives "3.50" and 0.125 gives "0.12".
     */
    private static final DecimalFormat fixedFormat = new DecimalFormat("#0.00");
    /**
     * At most two decimals, with trailing zeros dropped: 3.50 gives "3.5", 3.0 gives "3" and 0.126
     * gives "0.13".
     */
    private static final DecimalFormat shortFormat = new DecimalFormat("0.##");

    public static String readToString(InputStream inputStream) {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{inputStream}, null, changeQuickRedirect, true, "8034028e0e0fa7ff531da6ea0ecc0408", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputStream}, null, changeQuickRedirect, true, "8034028e0e0fa7ff531da6ea0ecc0408");
        }
        // The reader is not closed here, and the character count from copyInt is ignored; only the
        // collected text is returned.
        StringWriter stringWriter = new StringWriter();
        copyInt(new InputStreamReader(inputStream), stringWriter);
        return stringWriter.toString();
    }

    // Returns -1 when the copied count does not fit in an int.
    public static int copyInt(Reader reader, Writer writer) {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{reader, writer}, null, changeQuickRedirect, true, "e2986567666a7edf2f935c0b43784659", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{reader, writer}, null, changeQuickRedirect, true, "e2986567666a7edf2f935c0b43784659")).intValue();
        }
        long copyLong = copyLong(reader, writer);
        // Example: a count of 3,000,000,000 exceeds Integer.MAX_VALUE, so -1 is returned even
        // though every character was written.
        if (copyLong > 2147483647L) {
            return -1;
        }
        return (int) copyLong;
    }

    public static long copyLong(Reader reader, Writer writer) throws RuntimeException {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        long j = 0L;
        if (PatchProxy.isSupport(new Object[]{reader, writer}, null, changeQuickRedirect, true, "8931a8566b160c253891bb4a734f51ff", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{reader, writer}, null, changeQuickRedirect, true, "8931a8566b160c253891bb4a734f51ff")).longValue();
        }
        try {
            // Each pass writes exactly the i chars just read, so a short last read copies no stale
            // buffer contents; a 10,000-char input reads 4096, 4096 and 1808 and returns 10000.
            char[] cArr = new char[4096];
            int i;
            while ((i = reader.read(cArr)) != -1) {
                writer.write(cArr, 0, i);
                j += (long) i;
            }
            return j;
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so copyInt and readToString need no
            // throws clause; anything written before the failure stays in the writer.
            throw new RuntimeException(e);
        }
    }

    public static String md5(String str) {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "d129c6355b2626468713016b0884c567", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "d129c6355b2626468713016b0884c567");
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that encoding.
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 maps a negative byte into 0..255, and %02x pads it to two hex
                // digits, so -1 becomes "ff" and 10 becomes "0a"; the 16 digest bytes give 32
                // characters.
                stringBuffer.append(String.format("%02x", b & 255));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatShort(double d) {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        Object[] objArr = new Object[1];
        objArr[0] = Double.valueOf(d);
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7ede8bc2e9c3944fe41568b976afd068", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7ede8bc2e9c3944fe41568b976afd068");
        }
        return shortFormat.format(d);
    }

    public static String formatFixed(double d) {
        ChangeQuickRedirect changeQuickRedirect = StringUtils2.changeQuickRedirect;
        Object[] objArr = new Object[1];
        objArr[0] = Double.valueOf(d);
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c634acea3c7e1065e2ac92faa27fe3b3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c634acea3c7e1065e2ac92faa27fe3b3");
        }
        return fixedFormat.format(d);
    }
}

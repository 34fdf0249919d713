/*
 * Compresses text or raw bytes into gzip byte arrays and encodes bytes as single-line Base64,
 * returning null instead of throwing when compression fails. Each of the three static methods
 * first asks PatchProxy whether changeQuickRedirect supplies a replacement, and if so returns that
 * result without running its own body. The methods share only TAG, which appears in log messages,
 * and each compressed result can be passed to encodeBase64 to get a compact text form.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtils {
    /**
     * Consulted through PatchProxy at the start of every method to decide whether a replacement
     * implementation handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG;

    public static String encodeBase64(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "df9b28f900ea4843de49d51d7245c886", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "df9b28f900ea4843de49d51d7245c886");
        }
        // Flag 0 is Base64.DEFAULT, which breaks output into 76-character lines ending in a
        // newline; stripping \n and \r leaves one unbroken line, e.g. 100 input bytes give exactly
        // 136 characters.
        return Base64.encodeToString(bArr, 0).replace("\n", "").replace("\r", "");
    }

    public static byte[] gzipString(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a98e7302349a16171262f561c5714441", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a98e7302349a16171262f561c5714441");
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            byte[] bArr = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gZIPOutputStream.write(str.getBytes("UTF-8"));
                // Closing the gzip stream finishes deflation and writes the gzip trailer, so it
                // must come before toByteArray or the archive is truncated; closing a
                // ByteArrayOutputStream has no effect, so reading it afterwards still works.
                gZIPOutputStream.close();
                byteArrayOutputStream.close();
                bArr = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                // Any failure, including an unsupported encoding, leaves bArr null, so callers
                // must handle a null result.
                e.printStackTrace();
            }
            return bArr;
        }
    }

    public static byte[] gzipBytes(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86a425603052becd3238ef5e73252e03", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86a425603052becd3238ef5e73252e03");
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bArr);
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // Compares compressed and original length; tiny inputs can grow, since gzip adds at
            // least 18 bytes of header and trailer.
            LogUtils.log(TAG + " execute gz result: " + byteArray.length + ", original size: " + bArr.length);
            return byteArray;
        } catch (Exception e) {
            // Unlike gzipString, failures are logged through LogUtils and reported as null.
            LogUtils.log(TAG + " execute gz Exception: " + e.toString());
            return null;
        }
    }

    static {
        TAG = "f";
    }
}

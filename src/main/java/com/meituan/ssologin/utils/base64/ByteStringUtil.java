/*
 * Turns byte arrays into Strings using CharsetConstants.DEFAULT_CHARSET: decodeString is the
 * public entry, and it passes that charset to a private helper that returns null for a null array
 * instead of throwing.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

public class ByteStringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
       private static String decodeWithCharset(byte[] source, Charset charset) {
        Object[] objectArray = {source, charset};
        ChangeQuickRedirect changeQuickRedirect = ByteStringUtil.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, that result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(objectArray, null, changeQuickRedirect, true, "6178ba16a27a73031c98bea9be76597b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objectArray, null, changeQuickRedirect, true, "6178ba16a27a73031c98bea9be76597b");
        }
        // A null source gives null; otherwise the bytes are decoded with the given charset, so an
        // empty array yields an empty String.
        return source != null ? new String(source, charset) : null;
    }

    public static String decodeString(byte[] source) {
        Object[] objectArray = {source};
        ChangeQuickRedirect changeQuickRedirect = ByteStringUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objectArray, null, changeQuickRedirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objectArray, null, changeQuickRedirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37");
        }
        return decodeWithCharset(source, CharsetConstants.DEFAULT_CHARSET);
    }
}

/*
 * Turns byte arrays into strings using the charset in StrategyConfig.DEFAULT_CHARSET. Each method
 * can be redirected through PatchProxy before its own body runs.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

public class Base64Utils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String newString(byte[] bytes, Charset charset) {
        Object[] args = {bytes, charset};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6178ba16a27a73031c98bea9be76597b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "6178ba16a27a73031c98bea9be76597b");
        } else if (bytes != null) {
            return new String(bytes, charset);
        } else {
            return null;
        }
    }

    public static String bytesToString(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37");
        }
        // The result depends on StrategyConfig.DEFAULT_CHARSET, so bytes encoded in another
        // charset can come out different.
        return newString(bytes, StrategyConfig.DEFAULT_CHARSET);
    }
}

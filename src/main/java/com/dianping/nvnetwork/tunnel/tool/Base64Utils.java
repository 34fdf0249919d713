/*
 * Converts between raw bytes and Base64 text with Android's Base64 codec. Each method first offers
 * its call to the patch dispatcher and runs its own body only when no patch claims it. Both
 * methods use the DEFAULT flag, so text from encodeToBase64 decodes back with decodeFromBase64.
 */
package com.dianping.nvnetwork.tunnel.tool;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Base64Utils {
    // Robust hot-patch hook; a patch replaces the method bodies below when installed
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encodeToBase64(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect changeQuickRedirect = Base64Utils.changeQuickRedirect;
        // A null instance and the static flag are passed, so a patch must target this static
        // method; when one matches, its result is returned and the local encoding is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3106213fcd72e2219dfd226de071a7e5",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3106213fcd72e2219dfd226de071a7e5");
        }

        String base64Content;
        // DEFAULT output is padded with '=' and broken into 76-character lines ending in a
        // newline, so string comparisons must allow for the trailing line break.
        base64Content = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64Content;
    }

    public static byte[] decodeFromBase64(String content) {
        Object[] args = {content};
        ChangeQuickRedirect changeQuickRedirect = Base64Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d636d6cd3e00e3650afbfbe1e65ac001",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "d636d6cd3e00e3650afbfbe1e65ac001");
        }
        byte[] bytes;
        // DEFAULT decoding accepts the line breaks that encodeToBase64 adds; malformed input makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        bytes = Base64.decode(content, Base64.DEFAULT);
        return bytes;
    }

}

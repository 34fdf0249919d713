/*
 * Encrypts and decrypts arrays of request parameters through native methods in the PayRequestCrypt
 * library. Each wrap method loads the library right before its native call. Any failure, whether
 * the library fails to load or the native call throws, is logged as an analytics event and turned
 * into a null result, so callers must handle null.
 */
package com.meituan.android.paycommon.lib.crypt;

import com.meituan.android.paycommon.lib.analyse.PayAnalyse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 收银台请求加解密
 */
public final class RequestCryptUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native method; calling it before the library is loaded throws UnsatisfiedLinkError, which is
     * why the wrappers load first.
     */
    public static native String[] encryptRequest(String signKey, String uuid, String[] paramsPair);

    public static native String[] decryptRequest(String signKey, String[] paramsPair);

    public static String[] wrapEncryptRequest(String signKey, String uuid, String[] paramsPair){
        // When PatchProxy reports a redirect for this method, the redirected call runs and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{signKey, uuid, paramsPair}, null, changeQuickRedirect, true, "4d5922e89bb35b4b58cbb537405ab272", 4611686018427387904L)) {
            return (String[])PatchProxy.accessDispatch(new Object[]{signKey, uuid, paramsPair}, null, changeQuickRedirect, true, "4d5922e89bb35b4b58cbb537405ab272");
        }
        try {
            // The runtime ignores repeated loads of the same library name, so loading on every
            // call costs little after the first load.
            System.loadLibrary("PayRequestCrypt");
            return encryptRequest(signKey, uuid, paramsPair);
        }catch (Throwable e){
            PayAnalyse.logEvent2("RequestCryptUtils", "wrapEncryptRequest", "load PayRequestCrypt", e.getMessage());
        }
        return null;
    }

    public static String[] wrapDecryptRequest(String signKey, String[] paramsPair){
        if (PatchProxy.isSupport(new Object[]{signKey, paramsPair}, null, changeQuickRedirect, true, "e03275de9730d0ceb2f19cfca56b3b71", 4611686018427387904L)) {
            return (String[])PatchProxy.accessDispatch(new Object[]{signKey, paramsPair}, null, changeQuickRedirect, true, "e03275de9730d0ceb2f19cfca56b3b71");
        }
        try {
            // Same load-then-call order as the encrypt wrapper, but decryption needs no uuid.
            System.loadLibrary("PayRequestCrypt");
            return decryptRequest(signKey, paramsPair);
        }catch (Throwable e){

            PayAnalyse.logEvent2("RequestCryptUtils", "wrapDecryptRequest", "load PayRequestCrypt", e.getMessage());
        }
        return null;
    }
}

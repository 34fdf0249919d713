/*
 * Turns a byte array into the lowercase hexadecimal text of its MD5 digest, 32 characters for the
 * 16-byte digest, and returns null instead of throwing when digesting fails.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public final class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String md5(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "df97009b6fa154b26acf493cf5db5892", 4611686018427387904L)) {
            String str = (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "df97009b6fa154b26acf493cf5db5892");
            return str;
        }
        char[] cArr = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            byte[] digest = instance.digest();
            // Each digest byte becomes two hex characters, high nibble first, then low nibble.
            char[] cArr2 = new char[digest.length * 2];
            int i = 0;
            for (byte b : digest) {
                int i2 = i + 1;
                // b is sign-extended to int before the shift, so the & 15 mask keeps only the high
                // four bits; for b = -91 (0xA5) this gives 10, i.e. 'a', and the low-nibble line
                // below gives '5'.
                cArr2[i] = cArr[(b >>> 4) & 15];
                i = i2 + 1;
                cArr2[i2] = cArr[b & 15];
            }
            String str2 = new String(cArr2);
            return str2;
        } catch (Exception unused) {
            return null;
        }
    }
}

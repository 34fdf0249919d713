/*
 * Encrypts and decrypts byte arrays with DES under a key the caller supplies. toDesKey turns the
 * raw key bytes into a SecretKey, and both public methods call it again on every call. Each
 * method, the private helper included, first defers to the patch dispatcher. Nothing is cached, so
 * each call repeats the key derivation and the cipher lookup. Every failure propagates to the
 * caller as a checked exception.
 */
package com.dianping.nvnetwork.tunnel.tool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipherUtils {
    // Robust hot-patch hook; a patch replaces the method bodies below when installed
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Key toDesKey(byte[] secKey) throws Exception {
        Object[] args = {secKey};
        ChangeQuickRedirect changeQuickRedirect = DesCipherUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "862c9f994092c26eb84b9d83c437a3ac",
                4611686018427387904L)) {
            return (Key) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "862c9f994092c26eb84b9d83c437a3ac");
        }
        // DESKeySpec reads the first 8 bytes of secKey as the key and ignores any extra bytes;
        // fewer than 8 bytes makes it throw InvalidKeyException.
        DESKeySpec dks = new DESKeySpec(secKey);
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyfactory.generateSecret(dks);
        return key;
    }

    public static byte[] decryptDes(byte[] content, byte[] keyByteArray) throws Exception {
        Object[] args = {content, keyByteArray};
        ChangeQuickRedirect changeQuickRedirect = DesCipherUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f7a471aa6ce2c3ab09d975bac8d088d0",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "f7a471aa6ce2c3ab09d975bac8d088d0");
        }
        Key key = toDesKey(keyByteArray);
        // The bare "DES" name leaves the mode and padding to the provider's defaults, so
        // encryption and decryption must run under the same provider setup for data to round-trip.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // doFinal can throw, for example BadPaddingException or IllegalBlockSizeException, when
        // content was not produced by encryptDes with the same key bytes.
        return cipher.doFinal(content);
    }

    public static byte[] encryptDes(byte[] content, byte[] keyByteArray) throws Exception {
        Object[] args = {content, keyByteArray};
        ChangeQuickRedirect changeQuickRedirect = DesCipherUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "791dd5351de3cfac5e41752ae0c020dc",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "791dd5351de3cfac5e41752ae0c020dc");
        }
        Key key = toDesKey(keyByteArray);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // doFinal returns a new array, and the content passed in is left unchanged.
        return cipher.doFinal(content);
    }

}

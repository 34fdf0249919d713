/*
 * Creates RSA key pairs and decrypts data with a private key in PKCS#8 encoding.
 * generateRsaKeyPair returns both keys as encoded byte arrays. decryptRsaWithPrivateKey accepts
 * the same private-key encoding, so the first element of a generated pair can be passed straight
 * back in. Each method first defers to the patch dispatcher.
 */
package com.dianping.nvnetwork.tunnel.tool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    // Robust hot-patch hook; a patch replaces the method bodies below when installed
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Object[] generateRsaKeyPair() throws NoSuchAlgorithmException {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RsaUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "69e681e52e6a55051cd8ceece54b286a",
                4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "69e681e52e6a55051cd8ceece54b286a");
        }
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        // The 1024-bit modulus fixes a 128-byte ciphertext block for keys made here, which
        // decryptRsaWithPrivateKey must then receive.
        keyPairGenerator.initialize(1024,new SecureRandom());
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPrivateKey rsaPrivateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey rsaPublicKey = (RSAPublicKey) keyPair.getPublic();
        // Element order is a contract: index 0 holds the PKCS#8 private key bytes and index 1
        // holds the X.509 public key bytes, so callers cast each element to byte[].
        return new Object[] {rsaPrivateKey.getEncoded(), rsaPublicKey.getEncoded()};
    }

    public static byte[] decryptRsaWithPrivateKey(byte[] content, byte[] privateKeyByteArray) throws Exception {
        Object[] args = {content, privateKeyByteArray};
        ChangeQuickRedirect changeQuickRedirect = RsaUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "05fefbe1beda0d408548ebc61a0846e4",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "05fefbe1beda0d408548ebc61a0846e4");
        }
        // The key bytes must be PKCS#8 encoded; anything else makes generatePrivate throw
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyByteArray);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);

        // For a key from generateRsaKeyPair, content must be exactly one 128-byte block, and
        // PKCS#1 v1.5 unpadding then yields at most 117 bytes of plaintext; other lengths or a
        // wrong key make doFinal throw.
        Cipher cipher=Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(content);
    }

}

package com.sankuai.meituan.mapsdk.internal;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String toBase64(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "f05239ee474eaf69169fc47caeaa9fd8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "f05239ee474eaf69169fc47caeaa9fd8");
        }
        if (data != null) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return null;
    }

    private static byte[] aesEncrypt(String content, String secretKey) {
        if (PatchProxy.isSupport(new Object[]{content, secretKey}, null, changeQuickRedirect, true, "97fb7b46313ff4fb13f5bdd78ddc5838", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{content, secretKey}, null, changeQuickRedirect, true, "97fb7b46313ff4fb13f5bdd78ddc5838");
        }
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(128);

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] raw = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return raw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String content, String secretKey) {
        if (PatchProxy.isSupport(new Object[]{content, secretKey}, null, changeQuickRedirect, true, "2890edf911a6da780cdc16c7899b7b10", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content, secretKey}, null, changeQuickRedirect, true, "2890edf911a6da780cdc16c7899b7b10");
        }
        String result = null;
        if (!TextUtils.isEmpty(content)) {
            result = toBase64(aesEncrypt(content, secretKey));
        }
        return result;
    }

    /**
     * Brings the key to 32 characters (padding with '0' or truncating) and swaps its two halves.
     */
    public static String normalizeKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "9bcfce6101ac5e9c55686c35724bd082", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "9bcfce6101ac5e9c55686c35724bd082");
        }
        int length = key.length();

        String result = key;
        if (length < 32) {
            result = padLeft(key, 32, '0');
        } else if (length > 32) {
            result = key.substring(0, 32);
        }

        return result.substring(16) + result.substring(0, 16);
    }

    private static String padLeft(String data, int size, char padChar) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size), new Character(padChar)}, null, changeQuickRedirect, true, "bd76e3d5bc28416be2963355c6bc4ae9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Integer(size), new Character(padChar)}, null, changeQuickRedirect, true, "bd76e3d5bc28416be2963355c6bc4ae9");
        }
        if (data == null) {
            return null;
        } else {
            int pads = size - data.length();
            if (pads <= 0) {
                return data;
            } else {
                return pads > 8192 ? padLeft(data, size, String.valueOf(padChar)) : data.concat(new String(new char[pads]).replace('\u0000', padChar));
            }
        }
    }

    private static String padLeft(String data, int size, String padStr) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size), padStr}, null, changeQuickRedirect, true, "e45f7c06786351edd8e4b3d41828aa2d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Integer(size), padStr}, null, changeQuickRedirect, true, "e45f7c06786351edd8e4b3d41828aa2d");
        }
        if (data == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(padStr)) {
                padStr = " ";
            }

            int padLen = padStr.length();
            int strLen = data.length();
            int pads = size - strLen;
            if (pads <= 0) {
                return data;
            } else {
                return padLen == 1 && pads <= 8192 ? padLeft(data, size, padStr.charAt(0)) : (pads == padLen ? data.concat(padStr) : (pads < padLen ? data.concat(padStr.substring(0, pads)) : concatrep(data, pads, padStr)));
            }
        }
    }

    private static String concatrep(String data, int pads, String padStr) {
        char[] padding = new char[pads];
        char[] padChars = padStr.toCharArray();

        for (int i = 0; i < pads; ++i) {
            padding[i] = padChars[i % padStr.length()];
        }

        return data.concat(new String(padding));
    }
}

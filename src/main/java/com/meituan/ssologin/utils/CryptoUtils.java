package com.meituan.ssologin.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存 tgc、ssoid 前的加解密（AES），失败时返回空串
 */
public class CryptoUtils {
    private static final String KEY = "sso_login_local_";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

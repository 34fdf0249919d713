// Stand-in for the in-house TTE transport-encryption SDK's cipher handle (obfuscated name y): AES-GCM with a key derived from the business key, Base64 output.
package com.sankuai.meituan.tte;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class y {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final b_2 config;
    private final SecretKeySpec key;

    private y(b_2 config) throws Exception {
        this.config = config;
        String seed = config.bizKey + "|" + config.env + "|" + config.mode;
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF_8));
        this.key = new SecretKeySpec(digest, 0, 16, "AES");
    }

    /**
     * Builds a cipher handle for the given configuration; null when the configuration is incomplete.
     */
    public static y a(Context context, b_2 config) {
        if (config == null || config.bizKey == null) {
            return null;
        }
        try {
            return new y(config);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts the data: Base64(12-byte IV + AES-GCM ciphertext).
     */
    public String a(byte[] data) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        ByteBuffer out = ByteBuffer.allocate(iv.length + sealed.length);
        out.put(iv).put(sealed);
        return Base64.encodeToString(out.array(), Base64.NO_WRAP);
    }

    /**
     * Service environment.
     */
    public enum d_2 {
        PROD,
        TEST
    }

    /**
     * Cipher mode.
     */
    public enum a_2 {
        FIPS
    }

    /**
     * Configuration builder.
     */
    public static class b_2 {
        private d_2 env = d_2.PROD;
        private a_2 mode = a_2.FIPS;
        private String bizKey;

        public static b_2 b() {
            return new b_2();
        }

        public b_2 a(d_2 env) {
            this.env = env;
            return this;
        }

        public b_2 a(a_2 mode) {
            this.mode = mode;
            return this;
        }

        public b_2 a(String bizKey) {
            this.bizKey = bizKey;
            return this;
        }

        public b_2 a() {
            return this;
        }
    }
}

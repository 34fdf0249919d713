package com.meituan.epassport.base.datastore.cip;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.LogUtils;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 一个 CIP 存储频道。支持多进程时用多进程模式打开。
 * encrypt/decrypt 用 AES 加密敏感值，密钥首次使用时随机生成并保存在同一频道。
 */
public abstract class BaseCipStore {

    private static final String KEY_SECRET = "store_secret_key";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected CIPStorageCenter cipInstance;

    public BaseCipStore(String channel) {
        int mode = EPassportSdkManager.isSupportMultiProcess() ? CIPStorageCenter.MODE_MULTI_PROCESS : CIPStorageCenter.MODE_PRIVATE;
        cipInstance = CIPStorageCenter.instance(EPassportSdkManager.getContext(), channel, mode);
    }

    protected String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey(), "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(plain.getBytes(UTF8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.error("BaseCipStore", e);
            return "";
        }
    }

    /**
     * 空串或解不开时返回 ""
     */
    protected String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey(), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
        } catch (Exception e) {
            LogUtils.error("BaseCipStore", e);
            return "";
        }
    }

    private byte[] secretKey() {
        String key = cipInstance.getString(KEY_SECRET, "");
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            cipInstance.setString(KEY_SECRET, key);
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }

    /**
     * 把旧版 SharedPreferences 中的数据复制到本频道（已有的键不覆盖）
     */
    protected void importFromSp(String spName) {
        Context context = EPassportSdkManager.getContext();
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (cipInstance.isExist(key)) {
                continue;
            }
            if (value instanceof String) {
                cipInstance.setString(key, (String) value);
            } else if (value instanceof Integer) {
                cipInstance.setInteger(key, (Integer) value);
            } else if (value instanceof Long) {
                cipInstance.setLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                cipInstance.setBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                cipInstance.setFloat(key, (Float) value);
            }
        }
    }
}

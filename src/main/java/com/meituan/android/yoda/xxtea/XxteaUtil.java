package com.meituan.android.yoda.xxtea;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA 加密验证数据：明文 UTF-8 字节（末尾带长度）按 32 位小端分组加密，结果 Base64；
 * 密钥取 key 的 UTF-8 字节前 16 位，不足补 0。服务端用同一个 key 解密。
 */
public class XxteaUtil {

    private static final int DELTA = 0x9E3779B9;

    private XxteaUtil() {
    }

    public static String encrypt(String data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return null;
        }
        int[] v = toInts(data.getBytes(StandardCharsets.UTF_8), true);
        int[] k = toInts(fixKey(key.getBytes(StandardCharsets.UTF_8)), false);
        return Base64.encodeToString(toBytes(encrypt(v, k)), Base64.NO_WRAP);
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int rounds = 6 + 52 / (n + 1);
        int z = v[n];
        int y;
        int sum = 0;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = sum >>> 2 & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}

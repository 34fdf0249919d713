package com.meituan.android.cashier.base.utils;

import android.util.Base64;

/**
 * 支付串解码：收银台下发的支付宝支付串是 Base64 编码的
 */
public final class DecodeUtils {

    private DecodeUtils() {
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}

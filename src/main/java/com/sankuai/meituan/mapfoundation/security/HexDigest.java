/*
 * Computes a digest of a byte array with a named MessageDigest algorithm and formats it as
 * hexadecimal text. digestToHex calls digest, then writes two hex digits per result byte in upper
 * or lower case, optionally with a delimiter between bytes. Both methods may be redirected through
 * PatchProxy before their own body runs.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.logcenter.Logger2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 十六进制摘要运算，支持不同算法
 */
public final class HexDigest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将二进制接口转换成指定格式的十六进制摘要字符串
     *
     * @param value            摘要运算输入值，二进制数据
     * @param algorithm        摘要运算算法名称
     * @param delimiterBetween 输出字符串中两个字节段之间分隔符，为空时不添加分隔符
     * @param upperCase        字母大写还是小写
     * @return 返回摘要结果字符串
     */
    public static String digestToHex(final byte[] value, final String algorithm, final String delimiterBetween, final boolean upperCase) {
        if (PatchProxy.isSupport(new Object[]{value, algorithm, delimiterBetween, new Byte(upperCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a3918fa531309b997ea6e28f15e56481", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, algorithm, delimiterBetween, new Byte(upperCase ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a3918fa531309b997ea6e28f15e56481");
        } else if (value == null) {
            // Null input returns an empty string without computing any digest.
            return "";
        } else {
            byte[] digestValue = digest(value, algorithm);
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digestValue.length; i++) {
                // A byte formatted with %02x prints as its unsigned value, so (byte) -1 becomes
                // "ff" and 10 becomes "0a".
                stringBuilder.append(String.format(upperCase ? "%02X" : "%02x", digestValue[i]));
                // The delimiter goes only between bytes, never after the last one. For bytes 0x0A
                // and 0xFF with ":" and upperCase, the result is "0A:FF".
                if (i < digestValue.length - 1) {
                    if (!TextUtils.isEmpty(delimiterBetween)) {
                        stringBuilder.append(delimiterBetween);
                    }
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * 使用指定的算法进行摘要运算
     *
     * @param value     摘要输入值，格式为二进制数据
     * @param algorithm Java 平台默认支持的 MessageDigest 算法名称
     * @return 返回摘要运算的结果，二进制数据
     */
    private static byte[] digest(final byte[] value, final String algorithm) {
        if (PatchProxy.isSupport(new Object[]{value, algorithm}, null, changeQuickRedirect, true, "3b168e1c8ee1f361288cea97b77ea2dc", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{value, algorithm}, null, changeQuickRedirect, true, "3b168e1c8ee1f361288cea97b77ea2dc");
        } else {
            try {
                final MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(value);
                return md.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Logger2.error(e.getMessage());
            }
            return new byte[0];
        }
    }
}

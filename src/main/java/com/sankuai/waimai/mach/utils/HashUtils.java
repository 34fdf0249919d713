/*
 * Turns files, strings and byte arrays into hexadecimal message digests with MessageDigest.
 * digestFile streams a file through the digest and hex-encodes it via toHex and encodeHex using
 * the shared lowercase HEX_DIGITS table; it logs and returns null on any exception. hashString and
 * hashBytes digest in memory and return an empty string on any exception.
 */
package com.sankuai.waimai.mach.utils;

import com.dianping.networklog.Logan;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hash 相关工具类
 */

public class HashUtils {
  private static final char[] HEX_DIGITS =
          {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  /**
   * 计算文件的摘要
   *
   * @param dest 目标文件
   */
  public static String digestFile(File dest) {
    return digestFile(dest, "");
  }

  /**
   * 使用指定的哈希算法计算文件的摘要，出错时返回 null
   *
   * @param dest      目标文件
   * @param algorithm 哈希算法
   */
  public static String digestFile(File dest, String algorithm) {
    InputStream is = null;
    String result = null;
    try {
      is = new FileInputStream(dest);
      MessageDigest digest = MessageDigest.getInstance(algorithm);
      byte[] buffer = new byte[4096];
      int read;
      // read returns -1 at end of stream, which ends the loop; only the bytes actually read are
      // fed to the digest.
      while ((read = is.read(buffer)) > 0) {
        digest.update(buffer, 0, read);
      }
      result = toHex(digest.digest());
    } catch (Exception e) {
      Logan.w(String.format("MRNLogan digest catch error:%s", e.getMessage()), 3);
    } finally {
      // Runs on both success and failure; a null stream, left when the FileInputStream constructor
      // threw, is ignored.
      closeQuietly(is);
    }
    return result;
  }

  /**
   * 计算字符串 Hash 值
   *
   * @param data
   */
  public static String hashString(String data) {
    try {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] hash = digest.digest(data.getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (byte b : hash) {
        // A negative byte sign-extends, so -1 yields "ffffffff" and its last two characters "ff"
        // are kept. A single digit, as for 10 giving "a", is zero-padded to "0a".
        String h = Integer.toHexString(b);
        if (h.length() == 1) {
          sb.append('0');
          sb.append(h.charAt(h.length() - 1));
        } else {
          sb.append(h.substring(h.length() - 2));
        }
      }
      return sb.toString();
    } catch (Exception e) {
      return "";
    }

  }


  public static String hashBytes(byte[] bytes) {
    try {
      MessageDigest algorithm = MessageDigest.getInstance("");
      algorithm.update(bytes);
      byte messageDigest[] = algorithm.digest();
      char str[] = new char[messageDigest.length * 2];
      int k = 0;
      int digestLength = messageDigest.length;
      for (int i = 0; i < digestLength; i++) {
        byte byte0 = messageDigest[i];
        // The byte is widened with its sign, and masking after the shift keeps only the high
        // nibble. For example, -1 becomes 0xFFFFFFFF, >>> 4 & 0xf gives 15, which is 'f'.
        str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
        str[k++] = HEX_DIGITS[byte0 & 0xf];
      }
      return new String(str);
    } catch (Exception e) {
      return "";
    }
  }

  private static String toHex(byte[] toConvert) {
    return new String(encodeHex(toConvert, HEX_DIGITS));
  }

  private static char[] encodeHex(byte[] data, char[] toDigits) {
    int l = data.length;
    char[] out = new char[l << 1];
    // two characters form the hex value.
    for (int i = 0, j = 0; i < l; i++) {
      // Masking before shifting removes sign extension. For example, 0x3C gives 0x30 >>> 4 = 3 for
      // '3', then 0x0C for 'c'.
      out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
      out[j++] = toDigits[0x0F & data[i]];
    }
    return out;
  }

  /**
   * A null argument is a no-op, and an IOException from close is ignored.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }

}

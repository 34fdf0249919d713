/*
 * Helpers for upload data: a MIME type guessed from a file name, MD5 digests of a byte stream or a
 * file, Base64 text of a byte array, and stream copying. Both digest methods read 8 KB chunks,
 * close what they read in a finally block, log the elapsed milliseconds, and return null instead
 * of throwing when anything fails.
 */
package com.meituan.android.mss.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * 文件操作工具类
 */
public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getMimeType(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "");
        }
        // Looks only at the name's extension through the JDK's built-in file name map; an unknown
        // extension gives null.
        return URLConnection.getFileNameMap()
                .getContentTypeFor(filePath);
    }

    /**
     * Returns null for a null stream or when any exception is raised while digesting. The stream
     * is closed either way, so it cannot be read again afterwards.
     */
    public static byte[] computeMd5(ByteArrayInputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{inputStream}, null, changeQuickRedirect, true, "");
        }
        if (null == inputStream) {
            return null;
        }
        long start = System.currentTimeMillis();
        byte[] md5 = null;
        byte[] buff = new byte[8192];
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            int len;
            // Only the first len bytes of each read go into the digest, so a short final chunk
            // adds no stale buffer contents.
            while ((len = inputStream.read(buff)) != -1) {
                digest.update(buff, 0, len);
            }
            md5 = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logError("FileUtils", "file md5 during : " + (System.currentTimeMillis() - start) + "");
        return md5;
    }

    /**
     * 获取文件MD5值
     */
    public static byte[] computeFileMd5(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "");
        }
        // A null argument, a directory or a missing path yields null without opening anything.
        if (null == file || !file.isFile() || !file.exists()) {
            return null;
        }
        long start = System.currentTimeMillis();
        byte[] md5 = null;
        FileInputStream in = null;
        byte[] buff = new byte[8192];
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buff)) != -1) {
                digest.update(buff, 0, len);
            }
            md5 = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // in is still null when opening the file failed, so only a stream that was
                // actually opened gets closed.
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logError("FileUtils", "file md5 during : " + (System.currentTimeMillis() - start) + "");
        return md5;
    }

    /**
     * 对byte[]做Base64编码
     */
    public static String encodeBase64(byte[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, true, "");
        }
        if (null == array) {
            return null;
        }
        long time = System.currentTimeMillis();
        // NO_WRAP produces the Base64 text on a single line, with no line breaks.
        String base64Encode = Base64.encodeToString(array, Base64.NO_WRAP);
        LogUtils2.logError("FileUtils", "msg base64 during : " + (System.currentTimeMillis() - time) + "");
        return base64Encode;
    }

    /**
     * 把输入流全部写入输出流，读写出错时停止并记日志
     */
    public static void copy(InputStream in, OutputStream out) {
        if (null == in) {
            return;
        }
        byte[] buff = new byte[1024];
        int read;
        try {
            while ((read = in.read(buff)) != -1) {
                // Each chunk is written as soon as it is read. On an IOException the bytes copied
                // so far stay in out, and the rest is dropped.
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            LogUtils2.logError("FileUtils", "copy stream failed: " + e);
        } finally {
            try {
                // Only in is closed here; out stays open and remains the caller's to close.
                in.close();
            } catch (IOException ignore) {
            }
        }
    }
}

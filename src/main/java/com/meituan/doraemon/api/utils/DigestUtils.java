/*
 * Computes lowercase hexadecimal digests: MD5 of a file or a string through one shared
 * MessageDigest, and SHA-1 of a file through a new instance per call. The MD5 instance is created
 * once in the static initializer and reused, so each use of it is wrapped in synchronized on
 * DigestUtils.class to keep concurrent calls from mixing their input. Files are memory-mapped
 * read-only over their full length and fed to the digest in one update. bufferToHex and
 * appendHexPair then turn each digest byte into two characters.
 */
package com.meituan.doraemon.api.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    public static  ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving its lowercase hex character.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Shared MD5 instance; it stays null if MD5 is unavailable, and the static block below only
     * prints that failure.
     */
    private static MessageDigest messageDigest = null;

    static {
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(DigestUtils.class.getName() + "初始化失败，MessageDigest不支持MD5Util.");
            e.printStackTrace();
        }
    }

    public static String getFileMD5(String path) throws IOException {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a43fc3d441a6cff266e8d5f7c6ffa4fc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect2, true, "a43fc3d441a6cff266e8d5f7c6ffa4fc");
        }
        return getFileMD5(new File(path));
    }

    public static String getFileMD5(File file) throws IOException {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ceecceb76b424adf7d07e9a40f5fa844", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect2, true, "ceecceb76b424adf7d07e9a40f5fa844");
        }
        // The lock spans both update and digest so no other thread adds bytes in between; digest
        // also resets the instance for the next caller.
        synchronized (DigestUtils.class) {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Maps the file from offset 0 to file.length(). The stream is closed in finally
                // even if mapping fails, and the IOException still propagates.
                messageDigest.update(fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
            } finally {
                fileInputStream.close();
            }
            return bufferToHex(messageDigest.digest());
        }
    }

    public static String getMD5String(String s) {
        Object[] objArr = {s};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "453eb3aa0d02999f351bc9ceb36c4af3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect2, true, "453eb3aa0d02999f351bc9ceb36c4af3");
        } else if (TextUtils.isEmpty(s)) {
            // Null or empty input returns null, not the digest of an empty string.
            return null;
        } else {
            synchronized (DigestUtils.class) {
                // getBytes uses the platform default charset, so non-ASCII text is hashed in that
                // encoding.
                return bufferToHex(messageDigest.digest(s.getBytes()));
            }
        }
    }

    public static String getFileSHA1(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55a072003d1d674ef31c5f95e95adcfe", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect2, true, "55a072003d1d674ef31c5f95e95adcfe");
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            // A new SHA-1 instance per call means this method needs no lock.
            MessageDigest messageDigest2 = MessageDigest.getInstance("SHA-1");
            messageDigest2.update(byteBuffer);
            byte[] bytes = messageDigest2.digest();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 maps the signed byte to 0..255, and a single-digit result gets
                // a leading 0, so byte 0x0A gives "0a" and byte -1 gives "ff".
                String shaHex = Integer.toHexString(bytes[i] & 255);
                if (shaHex.length() < 2) {
                    sb.append(0);
                }
                sb.append(shaHex);
            }
        } catch (NoSuchAlgorithmException e2) {
            // For these three checked exceptions, the hex built so far is returned, after closing
            // the stream below if it was opened; a missing file yields "".
            if (fileInputStream == null) {
                return sb.toString();
            }
        } catch (FileNotFoundException e3) {
            if (fileInputStream == null) {
                return sb.toString();
            }
        } catch (IOException e4) {
            if (fileInputStream == null) {
                return sb.toString();
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e5) {
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
        }
        return sb.toString();
    }

    private static String bufferToHex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "732ede611400294e083de5fbc68584c1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect2, true, "732ede611400294e083de5fbc68584c1");
        }
        return bufferToHex(bytes, 0, bytes.length);
    }

    private static String bufferToHex(byte[] bytes, int m, int n) {
        Object[] objArr = {bytes, new Integer(m), new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce428d0002ac9090c706b534d078e568", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes, new Integer(m), new Integer(n)}, null, changeQuickRedirect2, true, "ce428d0002ac9090c706b534d078e568");
        }
        // Each byte becomes exactly two characters, hence the capacity n * 2, and the loop covers
        // bytes[m] through bytes[m + n - 1].
        StringBuffer sb = new StringBuffer(n * 2);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], sb);
        }
        return sb.toString();
    }

    private static void appendHexPair(byte b, StringBuffer sb) {
        Object[] objArr = {new Byte(b), sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f51bf186b79a20c009639848b462f075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b), sb}, null, changeQuickRedirect2, true, "f51bf186b79a20c009639848b462f075");
            return;
        }
        // The high nibble (b & 240) >> 4 and the low nibble b & 15 index hexDigits. Masking first
        // keeps negative bytes in range, so b = -86 gives 'a' then 'a'.
        char c0 = hexDigits[(b & 240) >> 4];
        char c1 = hexDigits[b & 15];
        sb.append(c0);
        sb.append(c1);
    }
}

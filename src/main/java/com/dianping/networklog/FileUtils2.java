/*
 * Static helpers read a whole file into a String, hash a file to an MD5 hex string, write a String
 * to a file and copy one file into another. Failures come back as a null or false result, or are
 * dropped in writeString, instead of being thrown. Each stream is released through closeQuietly in
 * a finally block. fileMd5 and copyFile take their read buffers from the shared bufferPool.
 */
package com.dianping.networklog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 用于文件操作
 */
public class FileUtils2 {

    /**
     * Shared by fileMd5 and copyFile; fileMd5 hands its buffer back with put once hashing ends.
     */
    public static final ByteArrayPool bufferPool = new ByteArrayPool(1024);

    /**
     * 文件读取
     */
    public static String readFile(File file) {
        if(file == null){
            return null;
        }
        int offset = 0;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int size = data.length;

            int n;
            // read may return fewer bytes than asked, so offset and size track progress until all
            // file.length() bytes are in; a 3000-byte file read as 1024, 1024, 952 ends with
            // offset 3000 and size 0.
            while (size > 0) {
                n = inputStream.read(data, offset, size);
                // 文件比预期的短，视为读取失败
                if (n == -1) {
                    return null;
                }
                offset += n;
                size -= n;
            }

            // Decodes with the platform default charset.
            return new String(data);
        } catch (IOException e) {
            // A missing or unreadable file also ends here as null.
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * 获取文件 md5
     */
    public static String fileMd5(String filePath) {
        byte[] dataBuffer = bufferPool.get(1024);
        InputStream is = null;
        try {
            File file = new File(filePath);
            // A missing path or a directory yields null without opening a stream.
            if (file.exists() && file.isFile()) {
                is = new FileInputStream(file);
            } else {
                return null;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int len;
            while ((len = is.read(dataBuffer)) != -1) {
                messageDigest.update(dataBuffer, 0, len);
            }

            // Signum 1 keeps the digest positive; the format keeps leading zeros, so the
            // result is always 32 hex
            // characters.
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            return String.format("%032x", bi);
        } catch (Exception e) {
            // Any failure, including MD5 being unavailable, falls through to the null return
            // below.
            e.printStackTrace();
        } finally {
            bufferPool.put(dataBuffer);
            closeQuietly(is);
        }

        return null;
    }

    /**
     * Accepts null and swallows an IOException from close, so cleanup in finally blocks never
     * throws.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }

        } catch (IOException e) {

        }
    }

    /**
     * 文件写入
     */
    public static void writeString(File file, String content) {
        if(file == null){
            return;
        }
        OutputStream output = null;
        try {
            // Opened without append, so existing content is replaced.
            output = new FileOutputStream(file);
            // Encoded with the platform default charset; a write failure is ignored and the caller
            // gets no signal.
            output.write(content.getBytes());
        } catch (IOException e) {

        } finally {
            closeQuietly(output);
        }
    }

    /**
     * copy file
     */
    public static boolean copyFile(File fromFile, File toFile, boolean isAppend) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            // isAppend true adds to the end of toFile; false truncates it first.
            out = new FileOutputStream(toFile, isAppend);
            int len = -1;
            byte[] buf = bufferPool.get(1024);
            // Copies chunk by chunk until read returns -1 at end of stream, flushing after each
            // write.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
                out.flush();
            }
            // Reached only after every chunk was written; any IOException falls through to false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * copy file
     */
    public static boolean copyFile(String fromPath, String toPath) {

        // Always overwrites toPath rather than appending.
        return copyFile(new File(fromPath), new File(toPath), false);
    }

}

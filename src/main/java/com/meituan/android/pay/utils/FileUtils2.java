/*
 * Stream copying, zip extraction and a single cache file in the Android folder of external
 * storage. saveToCacheFile creates that folder, checks that storage is mounted and has at least
 * 200 KB free, writes the stream to a fixed-name file there with copyStream, and returns its path,
 * or null when any step fails. copyStream wraps copyStreamBytes and narrows the count to int.
 * unzip writes each file entry of an archive below a target directory, creating folders as needed
 * and skipping entries that would resolve outside it.
 */
package com.meituan.android.pay.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作
 */
public class FileUtils2 {
    /**
     * Set lazily by createAndroidDir, which saveToCacheFile calls first, so it is non-null when
     * used.
     */
    private static File androidDir;

    /**
     * create a directory in ${External Storage}/Android
     */
    private static void createAndroidDir() {
        if (androidDir == null)
            androidDir = new File(Environment.getExternalStorageDirectory() + "/Android");

        // The folder is created only when external storage is mounted; mkdir creates one level, so
        // the storage root must already exist.
        if (!androidDir.exists() && isExternalMounted()) {
            androidDir.mkdir();
        }
    }

    private static boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True when storage is not mounted or is low on space.
     */
    private static boolean isStorageUnavailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? isLowSpace(Environment
                .getExternalStorageDirectory().getAbsolutePath()) : true;
    }

    private static boolean isLowSpace(String path) {
        try {
            final StatFs statFs = new StatFs(path);
            // Free bytes are block size times available blocks, with the cast to long keeping the
            // product from overflowing int; anything below 204800 bytes counts as low. If StatFs
            // fails, the space is treated as sufficient.
            return statFs.getBlockSize() * (long) statFs.getAvailableBlocks() < 200 * 1024;
        } catch (Throwable e) {
            return false;
        }

    }

    public static String saveToCacheFile(Context context, InputStream is) {
        createAndroidDir();
        File cacheFile = null;
        FileOutputStream os = null;
        if (!isStorageUnavailable()) {
            // The same file name is used on every call, and opening the stream truncates it, so
            // each call overwrites the previous content.
            cacheFile = new File(androidDir, "com.camera.data");
            try {
                cacheFile.createNewFile();
                cacheFile.setWritable(true);
                os = new FileOutputStream(cacheFile);
            } catch (Exception e) {
                os = null;
            }
        }
        if (os != null) {
            try {
                FileUtils2.copyStream(is, os);
            } catch (IOException e) {
                cacheFile = null;
            } finally {
                try {
                    os.close();
                } catch (IOException ignore) {
                }
            }
        }
        // os is non-null only if the stream was opened, and cacheFile is cleared when copying
        // failed, so either failure gives null.
        return os != null && cacheFile != null ? cacheFile.getAbsolutePath() : null;
    }

    /**
     * copy InputStream to OutputStream
     *
     * @return the number of bytes copied
     * @throws IOException
     */
    public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        long size = copyStreamBytes(inputStream, outputStream);
        // Counts above Integer.MAX_VALUE return -1 instead of a wrapped negative number; the bytes
        // are still copied.
        if (size > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) size;
    }

    /**
     * copy InputStream to OutputStream
     *
     * @return the number of bytes copied
     * @throws IOException
     */
    public static long copyStreamBytes(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long nRead;
        long count = 0;
        // Stops when read returns 0 or -1; the cast to int loses nothing because read returns at
        // most the 4096-byte buffer length.
        while ((nRead = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, (int) nRead);
            count += nRead;
        }
        return count;
    }

    /**
     * 解压zip包到指定目录。
     */
    public static void unzip(String zipFilePath, String targetDir) throws IOException {
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            final int BUFFER = 2048;
            InputStream is = null;
            // Canonical path plus a separator, so a sibling such as target2 does not pass the
            // prefix test for target.
            String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // 创建文件/文件夹
                File targetFile = new File(targetDir, entry.getName());
                // 跳过会解压到目标目录之外的条目
                if (!targetFile.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    targetFile.mkdirs();
                    continue;
                }
                // Archives may list files without separate directory entries, so parent folders
                // are created on demand.
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }

                OutputStream out = new FileOutputStream(targetFile);
                try {
                    // 复制数据
                    is = zipFile.getInputStream(entry);
                    try {
                        int c;
                        byte[] buf = new byte[BUFFER];
                        while ((c = is.read(buf)) > 0) {
                            out.write(buf, 0, c);
                        }
                    } finally {
                        // Closing is nested so the entry stream and the output file are each
                        // closed even when copying throws.
                        is.close();
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}

package com.meituan.android.mrn.utils;

import com.meituan.dio.easy.DioFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 读出文件全部文本（UTF-8），文件不存在或读失败时返回 null。
     */
    public static String readAllText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAllText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读出 bundle 里（可能在 dio 包内）文件的全部文本，不存在或读失败时返回 null。
     */
    public static String readAllText(DioFile file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = file.getInputStream()) {
            return readAllText(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAllText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * 文件或目录（递归）占用的字节数。
     */
    public static long getFileOrDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileOrDirectorySize(child);
            }
        }
        return size;
    }

    public static long getTotalStorageSize(File file) {
        return getFileOrDirectorySize(file);
    }
}

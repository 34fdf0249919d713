// Stand-in for com.meituan.dio (the maker's packed-file library, not served): file deletion helpers its callers use.
package com.meituan.dio.utils;

import java.io.File;

public class FileUtils {

    /** 删除文件；目录连同其内容一起删除 */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteAll(file);
        }
        return file.delete();
    }

    /** 递归删除目录及其全部内容 */
    public static boolean deleteAll(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }
}

/*
 * File helpers for the clipper: prepare a fresh output path, delete one file, or delete a
 * directory tree depth-first. Failure is reported by a null or false return.
 */
package com.meituan.android.elsa.clipper.utils;

import com.meituan.android.edfu.utils.LogDispatcher;

import java.io.File;

public class FileUtils2 {
    /**
     * 如果父目录不存在，创建则创建父目录
     */
    public static File createFile(String path) {
        // Returns a File handle only; nothing is created on disk. For "out/a/b.mp4" with no "out",
        // out/a is made first, and an existing b.mp4 is deleted so the caller starts empty.
        File file = new File(path);
        // 自动创建文件夹
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                LogDispatcher.warn("ElsaClipper_", "FileUtils", "createFile: parent mkdir failed.");
                return null;
            }
        }
        if (file.exists()) {
            // The delete result is ignored; a non-empty directory at this path survives it.
            file.delete();
        }
        return file;
    }

    /**
     * 删除文件，仅当路径指向已存在的文件且删除成功时返回 true
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A directory or missing path returns false without trying to delete.
        if (file.exists() && file.isFile()) {
            try {
                return file.delete();
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 删除制定目录及子目录
     */
    public static boolean deleteRecursively(File dir) {
        return deleteDirectory(dir, false);
    }

    /**
     * Children are removed before their parent, stopping at the first failure and leaving the rest
     * in place. keepDirectory affects only the top call, since recursion passes false; a plain
     * file is simply deleted.
     */
    public static boolean deleteDirectory(File dir, boolean keepDirectory) {
        LogDispatcher.debug("ElsaClipper_", "FileUtils", "deleteDirectory:" + dir.getAbsolutePath());
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // list() gives null when the directory can't be read; deletion is abandoned.
            if (children == null) {
                return false;
            }
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                File file = new File(dir, children[i]);
                LogDispatcher.debug("ElsaClipper_", "FileUtils", "deleteDirectory: " + file.getName());
                boolean success = deleteDirectory(file, false);
                if (!success) {
                    return false;
                }
            }
        }
        if (keepDirectory) {
            return true;
        }
        return dir.delete();
    }
}

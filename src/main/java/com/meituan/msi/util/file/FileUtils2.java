package com.meituan.msi.util.file;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.FileProvider2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MSI 文件工具
 */
public class FileUtils2 {

    /**
     * 读权限
     */
    public static final int PERMISSION_READ = 2;
    /**
     * 写权限
     */
    public static final int PERMISSION_WRITE = 1;

    /**
     * 容器的 FileProvider 是否允许按 mode 访问该 msi 路径
     */
    public static boolean checkPathPermission(String msiPath, ApiContext context, int mode) {
        FileProvider2 provider = context == null ? null : context.getFileProvider();
        if (provider == null || TextUtils.isEmpty(msiPath)) {
            return false;
        }
        return mode == PERMISSION_WRITE ? provider.canWrite(msiPath) : provider.canRead(msiPath);
    }

    /**
     * 是否为 dio 包内的文件路径
     */
    public static boolean isDioPath(String path) {
        return path != null && path.contains(".dio");
    }

    public static String getStorageDir(ApiContext context) {
        return context.getContext().getFilesDir().getParentFile().getAbsolutePath();
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : file.length();
    }

    public static long getDirectorySize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirectorySize(child);
            }
        }
        return size;
    }

    /**
     * 建好父目录，删掉已有的同名文件
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        try (InputStream in = new FileInputStream(sourcePath)) {
            return saveToFile(in, targetPath);
        } catch (IOException e) {
            MsiLog.e("copyFile failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * @param logTag 失败时日志前缀
     */
    public static boolean copyFile(String sourcePath, String targetPath, String logTag) {
        boolean success = copyFile(sourcePath, targetPath);
        if (!success) {
            MsiLog.e(logTag + " copyFile failed: " + sourcePath + " -> " + targetPath);
        }
        return success;
    }

    public static boolean writeToFile(InputStream in, String targetPath) {
        return saveToFile(in, targetPath);
    }

    public static boolean saveToFile(InputStream in, String targetPath) {
        if (in == null || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File target = new File(targetPath);
        prepareFile(target);
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            MsiLog.e("saveToFile failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        prepareFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MsiLog.e("saveBitmap failed: " + e.getMessage());
            return false;
        }
    }

    public static String md5Bytes(byte[] data) {
        return digest("MD5", data);
    }

    public static String sha256Bytes(byte[] data) {
        return digest("SHA-256", data);
    }

    public static String md5File(File file) {
        return digestFile("MD5", file);
    }

    public static String sha256File(File file) {
        return digestFile("SHA-256", file);
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(data == null ? new byte[0] : data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String digestFile(String algorithm, File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

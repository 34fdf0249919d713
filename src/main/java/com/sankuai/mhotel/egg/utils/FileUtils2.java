package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件读写、复制、清理
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * 应用缓存目录下 dirName/fileName；mkdirs 时建好目录，overwrite 时删掉已有的同名文件
     */
    public static File getFile(Context context, String dirName, String fileName, boolean mkdirs, boolean overwrite) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return prepare(new File(base, dirName), fileName, mkdirs, overwrite);
    }

    /**
     * 公共目录 type（如 Environment.DIRECTORY_PICTURES）下 dirName/fileName
     */
    public static File getExternalFile(String type, String dirName, String fileName, boolean mkdirs, boolean overwrite) {
        return prepare(new File(Environment.getExternalStoragePublicDirectory(type), dirName), fileName, mkdirs, overwrite);
    }

    private static File prepare(File dir, String fileName, boolean mkdirs, boolean overwrite) {
        if (mkdirs && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (overwrite && file.exists()) {
            file.delete();
        }
        return file;
    }

    public static String generateFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    public static boolean writeString(String content, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeString(File file, String content) {
        return writeString(content, file);
    }

    /**
     * 复制文件；失败时抛出 IOException，由调用方报告
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * 存为 JPEG，成功返回文件的 Uri，失败返回 null
     */
    public static Uri saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return Uri.fromFile(file);
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static Boolean deleteFile(Uri uri) {
        return uri != null && uri.getPath() != null && deleteFile(new File(uri.getPath()));
    }

    /**
     * 通知相册有新图片
     */
    public static void notifyGallery(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 删除目录下除 keep 所列名字之外的全部内容
     */
    public static void cleanDir(File dir, String[] keep) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        List<String> kept = keep == null ? null : Arrays.asList(keep);
        for (File child : children) {
            if (kept != null && kept.contains(child.getName())) {
                continue;
            }
            delete(child);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Static helpers that build timestamped names and cache-file paths, write text or JPEG bitmaps to
 * files, delete or copy files, and ask the media scanner to index a file. The usual path goes from
 * getBitmapCacheFile or getExternalCacheFile, which choose a folder, to prepareFile, which may
 * create it and clear an old file. The returned File then goes to saveTextToFile or
 * saveBitmapToFile, whose Uri can be passed on to scanMediaFile or deleteUriFile. Each method
 * first asks PatchProxy whether a redirect exists for it and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;

/**
 * 缓存类文件相关
 */
public class CacheFileUtils {
    /**
     * Shared by every method's PatchProxy check; while it holds no redirect for a method, that
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The name is the current time from TimeUtils in the pattern yyyyMMdd_HHmmss followed by ext,
     * so ".jpg" gives 15 time characters plus ".jpg" and null gives no suffix; two calls within
     * the same second return the same name.
     */
    public static String buildTimestampName(String ext) {
        Object[] ares = {ext};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "81013d360a9df110e70523572d939bdf", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "81013d360a9df110e70523572d939bdf");
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(TimeUtils.getCurrentDate()) + (ext == null ? "" : ext);
    }
    
    /**
     * Same as buildTimestampName(".jpg"), so it shares its one-second resolution.
     */
    public static String newJpgName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7cae139c2bf377cf19ecc57b6d7cd380", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7cae139c2bf377cf19ecc57b6d7cd380");
        return buildTimestampName(".jpg");
    }
    
    /**
     * Returns null only when basicName is null; otherwise basicName is not used in the path, and
     * any failure from prepareFile is thrown, not turned into null.
     */
    @Nullable
    public static File getBitmapCacheFile(String basicName, String folderName,
                                          String filename, boolean moveConflict, boolean overwriteExisting)
            throws IOException, SecurityException {
        Object[] ares = {basicName, folderName, filename, Byte.valueOf(moveConflict ? (byte) 1 : (byte) 0),
                Byte.valueOf(overwriteExisting ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "411c4a22a4cfe8c425dc8d1657d66acc", 4611686018427387904L))
            return (File)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "411c4a22a4cfe8c425dc8d1657d66acc");
        if(basicName == null)
            return null;
        // The root comes from CIPStorageCenter for the "mhotel_bitmap" key under the application
        // instance, and a null folderName means the file sits directly in that root.
        File rootFolder = new File(CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null), folderName==null?"":folderName);
        return prepareFile(rootFolder, filename, moveConflict, overwriteExisting);
    }
    
    /**
     * 获取外部私有缓存目录创建的文件结构
     **/
    @Nullable
    public static File getExternalCacheFile(Context context, String basicName, String filename,
                                            boolean moveConflict, boolean overwriteExisting)
            throws IOException, SecurityException {
        Object[] ares = {context, basicName, filename, Byte.valueOf(moveConflict ? (byte) 1 : (byte) 0),
                Byte.valueOf(overwriteExisting ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "742912d6f047f1104ee84cd562f0ec6b", 4611686018427387904L))
            return (File)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "742912d6f047f1104ee84cd562f0ec6b");
        // A null context gives null rather than an exception; a null basicName puts the file
        // directly in the external cache directory.
        if(context == null)
            return null;
        File folderRoot = prepareFile(new File(context.getExternalCacheDir(), basicName==null?"":basicName), filename, moveConflict, overwriteExisting);
        return folderRoot;
    }
    
    /**
     * Builds folderRoot/filename and returns it without creating the file itself, so the caller is
     * expected to write to it next.
     */
    public static File prepareFile(File folderRoot, String filename, boolean moveConflict, boolean overwriteExisting)
            throws IOException, SecurityException {
        Object[] ares = {folderRoot, filename, Byte.valueOf(moveConflict ? (byte) 1 : (byte) 0),
                Byte.valueOf(overwriteExisting ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "f9e9bf17db58fdba91ba81d1d01ecd9d", 4611686018427387904L))
            return (File)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "f9e9bf17db58fdba91ba81d1d01ecd9d");
        if(folderRoot == null)
            throw new FileNotFoundException("directory invalid");
        // The folder is created only when moveConflict is true; with false and no folder, the
        // returned path points into a missing directory and a later write will fail.
        if (moveConflict && !folderRoot.exists() && !folderRoot.mkdirs())
            throw new FileNotFoundException("creating directory failed");
        // A null filename yields the folder path plus a trailing separator, not a file inside it.
        File targetFile = new File(folderRoot.getPath() + File.separator + (filename == null ? "" : filename));
        // With overwriteExisting an old file is deleted here, and a failed delete is thrown so
        // callers never get a path they think is clear but is not.
        if (overwriteExisting) {
            if (targetFile.exists()) {
                if (!targetFile.delete())
                    throw new IOException("removing existing file failed");
            }
        }
        return targetFile;
    }
    
    /**
     * Writes text with the platform default charset and returns a file Uri; a null text still
     * creates or truncates destFile to zero bytes.
     */
    public static Uri saveTextToFile(String text, File destFile) throws IOException {
        Object[] ares = {text, destFile};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "6dcee34c7753645423fbaa2fd90a6bd1", 4611686018427387904L))
            return (Uri)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "6dcee34c7753645423fbaa2fd90a6bd1");
        if (destFile == null)
            throw new FileNotFoundException();
        FileOutputStream stream1 = null;
        FileOutputStream stream2 = null;
        try {
            // Both variables refer to the same stream, so the finally block flushes and closes
            // that one stream.
            stream2 = stream1 = new FileOutputStream(destFile);
            if (text != null)
                stream1.write(text.getBytes());
        } finally {
            // IOExceptions from flush or close are caught here, so only errors from opening or
            // writing reach the caller.
            if (stream1 != null) {
                try {
                    stream1.flush();
                    if (stream2 != null) {
                        stream2.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return Uri.fromFile(destFile);
    }
    /**
     * 保存图片bitmap 到本地，并返回本地文件uri
     */
    public static Uri saveBitmapToFile(Bitmap bitmap, File destFile) throws IOException {
        // A null destFile is thrown as FileNotFoundException, while a null bitmap leaves an empty
        // file behind and still returns its Uri.
        Object[] ares = {bitmap, destFile};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "7aaaa3f51f8c4b2ed3cf23abed5c5359", 4611686018427387904L))
            return (Uri)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "7aaaa3f51f8c4b2ed3cf23abed5c5359");
        if (destFile == null)
            throw new FileNotFoundException();
        FileOutputStream stream1 = null;
        FileOutputStream stream2 = null;
        try {
            stream2 = stream1 = new FileOutputStream(destFile);
            // Encoded as JPEG at quality 90 out of 100, whatever the file name's extension says.
            if (bitmap != null) // image bitmap
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream1);
        } finally {
            if (stream1 != null) {
                try {
                    stream1.flush();
                    if (stream2 != null) {
                        stream2.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return Uri.fromFile(destFile);
    }
    
    /**
     * Silently does nothing when either argument is null.
     */
    public static void scanMediaFile(Context ctx, Uri fileUri) {
        Object[] ares = {ctx, fileUri};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "fbe364fded3d871680c6fe0fa126571c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "fbe364fded3d871680c6fe0fa126571c");
            return;
        }
        if(ctx == null || fileUri == null)
            return;
        // Sends the platform scan-file broadcast so the file can show up in media listings; the
        // result is not awaited.
        ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
    }
    
    /**
     * Returns the result of File.delete on the Uri's path, so false means nothing was removed, for
     * example when no file exists there.
     */
    public static boolean deleteUriFile(Uri fileUri)
            throws IOException, SecurityException {
        Object[] ares = {fileUri};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "1c27a982c76c18214e418930c3097b75", 4611686018427387904L))
            return (Boolean)PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "1c27a982c76c18214e418930c3097b75");
        if (fileUri == null)
            throw new FileNotFoundException();
        File oldFile = new File(fileUri.getPath());
        return oldFile.delete();
    }
    
    /**
     * Walks file recursively and deletes plain files only; directories are visited but left in
     * place, even when they become empty.
     */
    public static void deleteFilesExcept(File file, String[] exceptCached) {
        Object[] ares = {file, exceptCached};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "340120758e5e14f5e6b535d3e242f1c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "340120758e5e14f5e6b535d3e242f1c2");
            return;
        }
        if (file.isFile()) {
            // A null or empty exception list means every file found is deleted.
            if (exceptCached != null && exceptCached.length != 0) {
                boolean success = true;
                for (String str : exceptCached) {
                    // Matching is a substring test on the absolute path, so the entry "avatar"
                    // keeps both /cache/avatar_1.jpg and /cache/avatar/x.png.
                    if (file.getAbsolutePath().contains(str)) {
                        success = false;
                        MHLog.warn("FileDelete", "ignore success: %s", file.getAbsolutePath());
                        break;
                    }
                }
                // A kept file is never passed to delete, and the log then reports false for it
                // just as it would for a failed delete.
                success = success && file.delete();
                MHLog.warn("FileDelete", "delete ret=%b, path=%s", success, file.getAbsolutePath());
            } else {
                boolean flag = file.delete();
                MHLog.warn("FileDelete", "delete ret=%b, path=%s", flag, file.getAbsolutePath());
            }
        } else if (file.isDirectory()) {
            // listFiles can return null, for example on an I/O error, and in that case the
            // directory is skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (File item : files) {
                    deleteFilesExcept(item, exceptCached);
                }
            }
        }
    }
    
    /**
     * Overwrites toFile with the full contents of fromFile; null arguments throw
     * FileNotFoundException before any stream is opened.
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        Object[] ares = {fromFile, toFile};
        if (PatchProxy.isSupport(ares, null, changeQuickRedirect, true, "755a9d5b3e4b22f2bb275c87219a9c9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(ares, null, changeQuickRedirect, true, "755a9d5b3e4b22f2bb275c87219a9c9d");
            return;
        }
        if (fromFile == null || toFile == null) {
            throw new FileNotFoundException();
        }
        // Opened before the try block, so if this open fails there is nothing to close; if opening
        // toFile fails, the finally block still closes source.
        FileInputStream source = new FileInputStream(fromFile);
        FileOutputStream destination = null;
        try {
            destination = new FileOutputStream(toFile);
            FileChannel fromChannel = source.getChannel();
            FileChannel toChannel = destination.getChannel();
            // Copies from position 0 for the source's size as measured at this moment, through one
            // transferTo call.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            // The nested finally closes destination even when closing source throws.
            try {
                source.close();
            } finally {
                if (destination != null) {
                    destination.close();
                }
            }
        }
    }
}

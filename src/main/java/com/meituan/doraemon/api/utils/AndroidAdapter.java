package com.meituan.doraemon.api.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.meituan.doraemon.api.log.MCLog;

import java.io.OutputStream;

/**
 * 适配不同 Android 版本的存储方式
 */
public class AndroidAdapter {
    private static final String TAG = "AndroidAdapter";

    /**
     * 把图片存入系统相册（Pictures 目录），返回相册中的 Uri，失败时为 null
     */
    public static Uri saveBitmapToPublicDirectory(Context context, String name, Bitmap.CompressFormat format, Bitmap bitmap, String sceneToken) {
        if (context == null || bitmap == null) {
            return null;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "_" + System.currentTimeMillis() + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream outputStream = resolver.openOutputStream(uri);
            if (outputStream == null) {
                return null;
            }
            try {
                bitmap.compress(format, 100, outputStream);
            } finally {
                outputStream.close();
            }
            return uri;
        } catch (Exception e) {
            MCLog.codeLog(TAG, e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}

/*
 * Resolves a content URI to a file path on the device by querying its _data column through the
 * ContentResolver; any other scheme, an empty result or a failed query gives null.
 */
package com.meituan.doraemon.component.videopicker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "VideoUtils";
    // 根据content类型的uri查询本地文件路径
    public static String getVideoPathFromUri(Context context, Uri imageUri) {
        Object[] args = new Object[]{context, imageUri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "3a4cdfe1a16065e6b25292a5f0fddbda", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, (Object)null, redirect, true, "3a4cdfe1a16065e6b25292a5f0fddbda");
        } else {
            String filePath = null;
            // Only schemes starting with "content" are queried; a file URI or one with no scheme
            // skips the query and returns null.
            if (imageUri.getScheme() != null && imageUri.getScheme().startsWith("content")) {
                Cursor cursor = null;

                try {
                    String[] projection = new String[]{"_data"};
                    cursor = context.getContentResolver().query(imageUri, projection, (String)null, (String[])null, (String)null);
                    // moveToFirst returns false on an empty result and leaves filePath null; only
                    // the first row's single projected column is read.
                    if (cursor != null && cursor.moveToFirst()) {
                        filePath = cursor.getString(0);
                    }
                } catch (Throwable e) {
                    MCLog.codeLog(TAG, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }

            return filePath;
        }
    }
}

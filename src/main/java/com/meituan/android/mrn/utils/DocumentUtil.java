/*
 * Looks up the display name of a content URI by querying its content resolver.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class DocumentUtil {

    public static String getDocumentName(Context context, Uri contentUri) {
        if (context == null || contentUri == null) return null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null, null);
        try {
            // Only the first row is read, and an empty or null cursor gives null. The finally
            // block closes the cursor on every path.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

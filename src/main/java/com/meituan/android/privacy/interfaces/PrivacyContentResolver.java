package com.meituan.android.privacy.interfaces;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The resolver calls a business may make; queries the caller's permissions don't allow answer null.
 */
public class PrivacyContentResolver {

    protected final Context context;
    protected final String token;
    protected final ContentResolver resolver;

    public PrivacyContentResolver(Context context, String token) {
        this.context = context;
        this.token = token;
        this.resolver = context.getContentResolver();
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            return null;
        }
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
        return resolver.openOutputStream(uri);
    }

    public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    public Uri insert(Uri uri, ContentValues values) {
        try {
            return resolver.insert(uri, values);
        } catch (SecurityException e) {
            return null;
        }
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        try {
            return resolver.update(uri, values, where, selectionArgs);
        } catch (SecurityException e) {
            return 0;
        }
    }

    public int delete(Uri uri, String where, String[] selectionArgs) {
        try {
            return resolver.delete(uri, where, selectionArgs);
        } catch (SecurityException e) {
            return 0;
        }
    }

    public void registerObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    public void unregisterObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }

    /**
     * The extension of the content's type, e.g. "jpg" for image/jpeg.
     */
    public String getFileExtension(Uri uri) {
        String type = resolver.getType(uri);
        return type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }
}

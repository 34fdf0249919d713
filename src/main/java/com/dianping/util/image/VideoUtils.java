/*
 * Writes a bitmap as JPEG at quality 100, either to a File, which is created when absent, or to a
 * content Uri opened for writing through the context's ContentResolver. Each overload first offers
 * the call to PatchProxy through the shared static changeQuickRedirect. The result is true only
 * when compression reports success; null arguments, a failed file creation or any caught exception
 * give false. Output streams and descriptors are closed in finally blocks on every path.
 */
package com.dianping.util.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean saveToFile(Bitmap bitmap, File file) {
        Object[] args = new Object[]{bitmap, file};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a02e3e048eaf43211e9263b27d95315c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a02e3e048eaf43211e9263b27d95315c")).booleanValue();
        } else if (bitmap != null && file != null) {
            // b starts true so an existing file skips creation; it becomes false only when
            // createNewFile returns false.
            boolean b = true;
            FileOutputStream fOut = null;

            boolean saved;
            try {
                if (!file.exists()) {
                    b = file.createNewFile();
                }

                if (!b) {
                    return false;
                }

                fOut = new FileOutputStream(file);
                // The boolean from compress, not the write itself, becomes the result. flush runs
                // before the finally block closes the stream.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                // This return still passes through the finally block, so fOut is closed before the
                // caller sees the result.
                return compressed;
            } catch (Exception exception) {
                exception.printStackTrace();
                saved = false;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            // Reached only after an exception, so saved is false here.
            return saved;
        } else {
            return false;
        }
    }

    public static boolean saveToFile(Context context, Uri uri, Bitmap bitmap) {
        Object[] args = new Object[]{context, uri, bitmap};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8fa8879e0ebf8e3be03ddc05becf6406", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8fa8879e0ebf8e3be03ddc05becf6406")).booleanValue();
        } else if (bitmap != null && context != null && uri != null) {
            FileOutputStream fileOutputStream = null;
            // saved stays false unless compression finishes, so any exception leaves false as the
            // result.
            boolean saved = false;
            ParcelFileDescriptor pfd = null;

            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Mode "w" opens the Uri for writing; if that throws, the catch absorbs it and
                // false is returned.
                pfd = contentResolver.openFileDescriptor(uri, "w");
                FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                fileOutputStream = new FileOutputStream(fileDescriptor);
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                saved = compressed;
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                // Closed after the stream that writes through its descriptor.
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return saved;
        } else {
            return false;
        }
    }
}

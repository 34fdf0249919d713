/*
 * Reads an image's pixel width and height without decoding its pixels, either from a file path or
 * from a content Uri opened through the context's ContentResolver. Each overload first offers the
 * call to PatchProxy through the shared static changeQuickRedirect. If PatchProxy does not take
 * it, the overload decodes only the bounds and returns a two-element array of width then height.
 * Null or empty input and any caught exception give null, and streams and descriptors are closed
 * in finally blocks whatever the outcome.
 */
package com.dianping.util.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Static hook shared by both overloads; when PatchProxy accepts it, each call is dispatched
     * through it instead of running locally.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int[] getImageSize(String path) {
        Object[] args = new Object[]{path};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "86394d1a0c6b2dfb15038b0fc3d14304", 4611686018427387904L)) {
            return (int[])PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "86394d1a0c6b2dfb15038b0fc3d14304");
        } else if (path != null && path.length() != 0) {
            FileInputStream inputStream = null;
            int[] wh = null;

            int[] result;
            try {
                inputStream = new FileInputStream(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap.
                // For data BitmapFactory cannot decode, these are -1, so {-1, -1} is returned
                // rather than null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                wh = new int[]{options.outWidth, options.outHeight};
                result = wh;
                // Returning from inside the try still runs the finally block, so the stream is
                // closed before the caller gets the array.
                return result;
            } catch (Exception exception) {
                exception.printStackTrace();
                // A missing or unreadable file ends up here, and the method returns null after the
                // finally block closes any opened stream.
                result = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return result;
        } else {
            return null;
        }
    }

    public static int[] getImageSize(Context context, Uri uri) {
        Object[] args = new Object[]{context, uri};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "67790b8aaa21072b677e33766b57e966", 4611686018427387904L)) {
            return (int[])PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "67790b8aaa21072b677e33766b57e966");
        } else if (context != null && uri != null) {
            FileInputStream fileInputStream = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            int[] wh = null;

            int[] result;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Opening read-only can throw, for example for an unknown Uri. The catch then
                // returns null, and the finally block closes only what was actually opened.
                parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileInputStream = new FileInputStream(fileDescriptor);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fileInputStream, null, options);
                wh = new int[]{options.outWidth, options.outHeight};
                result = wh;
            } catch (Exception exception) {
                exception.printStackTrace();
                result = null;
                return result;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                // The stream reads through this descriptor, so the stream is closed first and the
                // descriptor after it.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return result;
        } else {
            return null;
        }
    }
}

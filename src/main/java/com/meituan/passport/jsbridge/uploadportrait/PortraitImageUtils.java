/*
 * Rewrites a picture in place at a given uri, shrinking it and turning it upright according to its
 * EXIF orientation. saveCompressedPortrait reads the image, derives a decode sample size from the
 * EXIF dimensions and its two int arguments, decodes, hands the result to rotateBitmap, and writes
 * the rotated bitmap back as PNG over the same uri. On API 24 and up the bytes go through
 * readStreamBytes into memory; older devices work on the uri path directly. Errors in the decode
 * and write steps are caught rather than thrown.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PortraitImageUtils {

    /**
     * Static hook checked at the start of each method: when PatchProxy reports support for a call,
     * the arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies the whole stream into memory. A read error ends the copy early and returns null
     * instead of partial bytes. The stream is closed either way.
     */
    private static ByteArrayOutputStream readStreamBytes(InputStream inputStream) {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f0763a485610d89a3a204418d2f51bfb", 4611686018427387904L)) {
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f0763a485610d89a3a204418d2f51bfb");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Reads in 8192-byte chunks and appends only the count each read returns, so a short
            // final read adds no leftover bytes.
            byte[] bArr = new byte[8192];
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read == -1) {
                    return byteArrayOutputStream;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } catch (Exception unused) {
            // read errors discard whatever was copied so far
            return null;
        } finally {
            Utils.closeQuietly(bufferedInputStream);
        }
    }

    /**
     * i divides the width and i2 the height, each after being multiplied by 5. A zero for either
     * raises ArithmeticException, which the Throwable catch logs, and nothing is written. A null
     * uri, or one that UploadPortraitJSHandler.isFileExist rejects, returns at once.
     */
    public static void saveCompressedPortrait(Context context, Uri uri, int i, int i2) {
        Object[] objArr = {context, uri, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fa76d6aed691bb1fc86581058edbbe7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fa76d6aed691bb1fc86581058edbbe7c");
        } else if (uri != null && UploadPortraitJSHandler.isFileExist(uri)) {
            Bitmap bitmap = null;
            PrivacyContentResolver rVar = null;
            InputStream inputStream = null;
            try {
                InputStream byteArrayInputStream = null;
                // The image is read once into memory so the same bytes can feed both ExifInterface
                // and BitmapFactory. rVar is kept for the later write.
                if (Build.VERSION.SDK_INT >= 24) {
                    rVar = Privacy.createContentResolver(ContextHolder.getContext(), "com.meituan.passport:library");
                    inputStream = rVar.openInputStream(uri);
                    ByteArrayOutputStream streamBytes = readStreamBytes(inputStream);
                    // A failed read gives null. Returning here still runs the finally that closes
                    // inputStream, and nothing is written.
                    if (streamBytes == null) {
                        return;
                    }
                    byteArrayInputStream = new ByteArrayInputStream(streamBytes.toByteArray());
                }
                // ExifInterface(InputStream) exists only from API 24, so older devices read EXIF
                // from the uri path instead.
                ExifInterface exifInterface = Build.VERSION.SDK_INT >= 24 ? new ExifInterface(byteArrayInputStream) : new ExifInterface(uri.getPath());
                // A missing orientation defaults to 1 and missing dimensions to 0. A zero
                // dimension makes its quotient 0, which the Math.max below lifts to 1.
                int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
                int attributeInt2 = exifInterface.getAttributeInt("ImageWidth", 0);
                int attributeInt3 = exifInterface.getAttributeInt("ImageLength", 0);
                // downsample to roughly five times the requested size, swapping sides for 90/270 degree images
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (attributeInt == 6 || attributeInt == 8) {
                    // Orientations 6 and 8 store the image turned a quarter, so length is set
                    // against i and width against i2. Example: width 4000, length 3000, i = i2 =
                    // 100 gives min(3000/500, 4000/500) = min(6, 8) = 6.
                    options.inSampleSize = Math.min(attributeInt3 / (i * 5), attributeInt2 / (i2 * 5));
                } else {
                    options.inSampleSize = Math.min(attributeInt2 / (i * 5), attributeInt3 / (i2 * 5));
                }
                options.inSampleSize = Math.max(options.inSampleSize, 1);
                Bitmap decodedBitmap;
                if (Build.VERSION.SDK_INT >= 24) {
                    // ExifInterface has already consumed this stream, so reset rewinds it to
                    // position 0 before decoding.
                    byteArrayInputStream.reset();
                    decodedBitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                } else {
                    decodedBitmap = BitmapFactory.decodeFile(uri.getPath(), options);
                }
                // Orientations 3, 6 and 8 map to rotations of 180, 90 and 270 degrees.
                bitmap = attributeInt != 3 ? attributeInt != 6 ? attributeInt != 8 ? null : rotateBitmap(decodedBitmap, 270.0f) : rotateBitmap(decodedBitmap, 90.0f) : rotateBitmap(decodedBitmap, 180.0f);
                if (decodedBitmap != null) {
                    decodedBitmap.recycle();
                }
            } catch (Throwable th) {
                ExceptionLogger.log(th);
            } finally {
                Utils.closeQuietly((Closeable) inputStream);
            }
            // bitmap is non-null only when the whole try block finished, so on API 24 and up rVar
            // is already set here.
            if (bitmap != null) {
                OutputStream outputStream = null;
                try {
                    // The output overwrites the same uri that was read, through the content
                    // resolver on API 24 and up or a FileOutputStream on the path otherwise.
                    outputStream = Build.VERSION.SDK_INT >= 24 ? rVar.openOutputStream(uri) : new FileOutputStream(uri.getPath());
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                    bitmap.recycle();
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e2) {
                            ExceptionLogger.log(e2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of bitmap turned by f degrees with filtering on, or null if memory runs out.
     * A null bitmap throws at getWidth, which the caller's Throwable catch logs.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float f) {
        Object[] objArr = {bitmap, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "22e69e75c6b38668d9e3348bd8371f4a", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "22e69e75c6b38668d9e3348bd8371f4a");
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(f);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError unused) {
            return null;
        }
    }
}

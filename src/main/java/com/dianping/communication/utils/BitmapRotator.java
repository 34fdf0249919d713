/*
 * Rotates a bitmap by a whole number of degrees about its centre and returns a new bitmap holding
 * the rotated content. A null or recycled input gives null, and zero degrees returns the input
 * itself.
 */
package com.dianping.communication.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapRotator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap rotate(Bitmap bitmap, int i) {
        Object[] objArr = {bitmap, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed for this method, its dispatched result replaces the whole
        // body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8fe2be5229d9a5362bc4701cc55e6a60", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8fe2be5229d9a5362bc4701cc55e6a60");
        } else if (bitmap == null || bitmap.isRecycled()) {
            return null;
        } else {
            // Zero degrees hands back the same instance, not a copy, so a caller cannot treat the
            // result as a separate bitmap it owns.
            if (i == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // The rotation pivots on the centre, and createBitmap sizes the output to the rotated
            // bounds, so a 100x50 source at 90 degrees gives a 50x100 result.
            matrix.setRotate((float) i, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
    }
}

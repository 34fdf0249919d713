/*
 * Converts images among Bitmap, Drawable and encoded byte arrays. PNG encoding in bitmapToBytes
 * pairs with BitmapFactory decoding in bytesToBitmap. The composite conversions chain the single
 * steps: bytesToDrawable decodes then wraps, and drawableToBytes rasterises then encodes. Null or
 * empty input returns null at each entry point except bitmapToDrawable, which wraps whatever it is
 * given.
 */
package com.dianping.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

public class ConvertUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "702db35667ae9edcf48dce2be09837f3", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "702db35667ae9edcf48dce2be09837f3");
        } else if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output, and
            // transparency is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        }
    }

    public static Drawable bytesToDrawable(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "6ac2b29308f3aab717c6b34e9f7df7f8", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "6ac2b29308f3aab717c6b34e9f7df7f8");
        } else if (bArr == null || bArr.length == 0) {
            return null;
        } else {
            return bitmapToDrawable(bytesToBitmap(bArr));
        }
    }

    public static Bitmap bytesToBitmap(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "786a205e2ce95cf8ba147784d1fe7be2", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "786a205e2ce95cf8ba147784d1fe7be2");
        } else if (bArr == null || bArr.length == 0) {
            return null;
        } else {
            // decodeByteArray returns null when the bytes are not a decodable image, so a
            // non-empty but corrupt array still yields null.
            return BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d2eb6bb1dc3861fc9ddd2da6ea65367b", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d2eb6bb1dc3861fc9ddd2da6ea65367b");
        } else if (drawable == null) {
            return null;
        } else {
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap, not a copy, so recycling or editing the
                // result affects the drawable.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Other drawables are drawn into a new ARGB_8888 bitmap of their intrinsic size.
            // createBitmap rejects a width or height of 0 or less, which drawables without an
            // intrinsic size report as -1.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Setting the bounds to the full canvas makes the drawable fill the bitmap, and it
            // overwrites any bounds the drawable already had.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b0177a639456e4898ddca1d2ae217234", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b0177a639456e4898ddca1d2ae217234");
        }
        // Resources.getSystem() supplies the system display metrics rather than an app's, and that
        // sets the density at which the drawable reports its size.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static byte[] drawableToBytes(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a755a417e3661f9e6cb5792dc996daed", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a755a417e3661f9e6cb5792dc996daed");
        } else if (drawable == null) {
            return null;
        } else {
            return bitmapToBytes(drawableToBitmap(drawable));
        }
    }
}

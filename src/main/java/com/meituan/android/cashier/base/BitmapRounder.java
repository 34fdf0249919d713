/*
 * Produces a rounded-corner copy of a bitmap. A new ARGB_8888 bitmap of the same size is painted,
 * through a shader over the source, only inside an inset rounded rectangle, so everything outside
 * that shape stays transparent.
 */
package com.meituan.android.cashier.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapRounder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap toRoundedBitmap(Bitmap bitmap, int cornerRadius, int insetX, int insetY) {
        Object[] args = {bitmap, new Integer(cornerRadius), new Integer(insetX), new Integer(insetY)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d09f0a6c515cc3a031675d4b5a1a0792", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, true, "d09f0a6c515cc3a031675d4b5a1a0792");
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The rectangle is inset on both sides: a 100x80 source with insetX 10 and insetY 5 is
        // drawn into (10,5)-(90,75), and cornerRadius is used for both corner axes.
        canvas.drawRoundRect(new RectF((float) insetX, (float) insetY, (float) (bitmap.getWidth() - insetX), (float) (bitmap.getHeight() - insetY)), (float) cornerRadius, (float) cornerRadius, paint);
        return createBitmap;
    }
}

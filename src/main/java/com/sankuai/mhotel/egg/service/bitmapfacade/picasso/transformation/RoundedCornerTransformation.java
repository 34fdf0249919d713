/*
 * Produces a copy of a bitmap with chosen corners rounded, using a radius scaled from the
 * requested display size to the bitmap's real size. transform builds an opaque mask as large as
 * the bitmap. For each selected corner it clears the corner square and refills it with a circle,
 * so only a quarter arc stays filled, then draws the source through the mask with SRC_IN. key
 * encodes every setting that changes the output, so differently configured results get distinct
 * keys. Each public method first offers the call to PatchProxy and returns at once when it is
 * handled there.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapTransformation;

public class RoundedCornerTransformation implements BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int radius;
    private int targetWidth;
    private int targetHeight;
    /**
     * Bit mask of corners to round: 1 top-left, 2 bottom-left, 4 top-right, 8 bottom-right; for
     * example 5 rounds the two top corners.
     */
    private int cornerFlags;

    public RoundedCornerTransformation(int radius, int targetWidth, int targetHeight, int cornerFlags) {
        Object[] os = {new Integer(radius), new Integer(targetWidth), new Integer(targetHeight), new Integer(cornerFlags)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "457957954dff10729cff3045b2fd98ea",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "457957954dff10729cff3045b2fd98ea");
            return;
        }
        // Reached only when PatchProxy does not handle the constructor; otherwise the fields keep
        // their default of zero.
        this.radius = radius;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.cornerFlags = cornerFlags;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Object[] os = {bitmap};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "73e782edc7fcf1109926083ec8c5da90",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "73e782edc7fcf1109926083ec8c5da90");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int imgMinSize = Math.min(width, height);
        int requestMinSize = Math.min(targetWidth, targetHeight);
        // The radius is given relative to the target size, so it is scaled by the ratio of the
        // shortest sides: radius 10, target 100x200 and bitmap 300x400 give 10*300/100 = 30.
        // Integer division truncates, and a target side of zero or less leaves the radius
        // unscaled.
        int newRadius = radius;
        if (requestMinSize > 0) {
            newRadius = radius * imgMinSize / requestMinSize;
        }
        Rect totalRect = new Rect(0, 0, width, height);
        // Corner squares with side newRadius; clearing one and drawing a circle of the same radius
        // centred at its inner corner leaves only the rounded arc filled.
        Rect leftTopRectPart = new Rect(0, 0, newRadius, newRadius);
        Rect leftBottomRectPart = new Rect(0, height - newRadius, newRadius, height);
        Rect rightTopRectPart = new Rect(width - newRadius, 0, width, newRadius);
        Rect rightBottomRectPart = new Rect(width - newRadius, height - newRadius, width, height);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        //先便将总图片绘制出来
        paint.setAntiAlias(true);
        // A new Paint is opaque by default, so this fills the whole mask; only its alpha matters
        // for the later SRC_IN pass.
        canvas.drawRect(totalRect, paint);

        if ((cornerFlags & 1) == 1) {
            //左上角的矩阵裁剪，并绘圆形
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(leftTopRectPart, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(newRadius, newRadius, newRadius, paint);
        }
        if ((cornerFlags & 2) == 2) {
            //左下角的矩阵裁剪，并绘圆形
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(leftBottomRectPart, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(newRadius, height - newRadius, newRadius, paint);
        }
        if ((cornerFlags & 4) == 4) {
            //右上角的矩阵裁剪，并绘圆形
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(rightTopRectPart, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(width - newRadius, newRadius, newRadius, paint);
        }
        if ((cornerFlags & 8) == 8) {
            //右下角的矩阵裁剪，并绘圆形
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(rightBottomRectPart, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(width - newRadius, height - newRadius, newRadius, paint);
        }
        //最后以SRC_IN模式将图片绘制到画布上
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the mask is opaque, so the cleared corner areas
        // outside each arc end up transparent.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The input bitmap is recycled here, so callers must not use it after transform returns;
        // only the returned output stays valid.
        bitmap.recycle();
        return output;
    }

    @Override
    public String key() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "1a2bf30e3b81a388b98ee1d832158c37",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "1a2bf30e3b81a388b98ee1d832158c37");
        }
        // Target width and height are part of the key because they scale the radius.
        return getClass().getSimpleName() + ":r" + radius + "-" + cornerFlags + "-" + targetWidth + "x" + targetHeight;
    }
}

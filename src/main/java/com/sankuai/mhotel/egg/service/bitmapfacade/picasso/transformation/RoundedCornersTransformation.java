/*
 * Produces a copy of a bitmap with the selected corners rounded, by building an opaque mask and
 * then drawing the source through it. The corner radius is first scaled from the target size to
 * the bitmap's real size. The mask starts as a filled rectangle, and for each flagged corner its
 * square is cleared and a circle of that radius is painted back, leaving a curved edge. Drawing
 * the source with SRC_IN keeps only the pixels under the mask, and the input bitmap is then
 * recycled. key joins all four settings, so transformations configured differently get different
 * keys.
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

/**
 * <p>
 * A {@link com.sankuai.mhotel.egg.service.bitmapfacade.BitmapTransformation} which rounds the bitmap's corners
 * selected in {@code cornerFlags} (1 left top, 2 left bottom, 4 right top, 8 right bottom).
 */
public class RoundedCornersTransformation implements BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Corner radius in pixels measured against the target size, not against the bitmap's own size.
     */
    private int radius;
    private int targetWidth;
    private int targetHeight;
    private int cornerFlags;

    public RoundedCornersTransformation(int radius, int targetWidth, int targetHeight,
                                        int cornerFlags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius), new Integer(targetWidth), new Integer(targetHeight), new Integer(cornerFlags)}, this, changeQuickRedirect, false, "457957954dff10729cff3045b2fd98ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(radius), new Integer(targetWidth), new Integer(targetHeight), new Integer(cornerFlags)}, this, changeQuickRedirect, false, "457957954dff10729cff3045b2fd98ea");
            return;
        }
        this.radius = radius;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.cornerFlags = cornerFlags;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "73e782edc7fcf1109926083ec8c5da90", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "73e782edc7fcf1109926083ec8c5da90");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int realRadius = radius;
        // The radius is rescaled from the smaller target side to the smaller bitmap side with
        // integer math: radius 10, target 100x200 and a 300x600 bitmap give 300 * 10 / 100 = 30; a
        // target side of 0 or less keeps the radius unchanged.
        int target = Math.min(targetWidth, targetHeight);
        if (target > 0) {
            realRadius = Math.min(width, height) * radius / target;
        }

        Rect holeRect = new Rect(0, 0, width, height);
        Rect topLeftRect = new Rect(0, 0, realRadius, realRadius);
        Rect bottomLeftRect = new Rect(0, height - realRadius, realRadius, height);
        Rect topRightRect = new Rect(width - realRadius, 0, width, realRadius);
        Rect bottomRightRect = new Rect(width - realRadius, height - realRadius, width, height);

        // ARGB_8888 keeps an alpha channel, which the CLEAR and SRC_IN modes below rely on to cut
        // the corners out.
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint dst = new Paint();
        dst.setAntiAlias(true);

        // Fills the whole canvas with the default opaque paint, so every pixel starts inside the
        // mask.
        canvas.drawRect(holeRect, dst);

        if ((cornerFlags & 1) == 1) {
            // CLEAR makes the corner square fully transparent; switching back to SRC_OVER and
            // drawing a circle centred realRadius in from both edges refills only the part of the
            // square inside the curve.
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(topLeftRect, dst);
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(realRadius, realRadius, realRadius, dst);
        }

        if ((cornerFlags & 2) == 2) {
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(bottomLeftRect, dst);
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(realRadius, height - realRadius, realRadius, dst);
        }

        if ((cornerFlags & 4) == 4) {
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(topRightRect, dst);
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(width - realRadius, realRadius, realRadius, dst);
        }

        if ((cornerFlags & 8) == 8) {
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(bottomRightRect, dst);
            dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawCircle(width - realRadius, height - realRadius, realRadius, dst);
        }

        // SRC_IN keeps source pixels only where the mask is opaque, so the cleared corner areas
        // stay transparent.
        dst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, dst);

        // The input bitmap is recycled here, so callers must not draw or reuse it after transform
        // returns.
        bitmap.recycle();
        return roundedBitmap;
    }

    @Override
    public String key() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a2bf30e3b81a388b98ee1d832158c37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a2bf30e3b81a388b98ee1d832158c37");
        }
        // Example: radius 10 with target 100x200 and all corners gives
        // "RoundedCornersTransformation:r10-15-100x200".
        return new StringBuilder(getClass().getSimpleName()).append(":r").append(radius).append("-")
                .append(cornerFlags).append("-").append(targetWidth).append("x").append(targetHeight).toString();
    }
}

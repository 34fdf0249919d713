/*
 * Bitmap drawable that first draws its bitmap and then fills the canvas with one overlay color, so
 * a translucent color tints the picture beneath it. WatermarkRenderer uses it in blur mode, giving
 * it a blurred strip of the photo as the background of the watermark item area.
 */
package com.meituan.msi.api.image.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurredBackgroundDrawable extends BitmapDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ARGB color painted over the canvas after the bitmap. Its alpha decides how much of the
     * bitmap shows through; for example, the dark style's #33000000 lets most of it show.
     */
    private int overlayColor;

    public BlurredBackgroundDrawable(Bitmap bitmap, int overlayColor) {
        // Java requires super(bitmap) to run first, so the bitmap is stored even when the patch
        // path returns early.
        super(bitmap);
        Object[] os = {bitmap, new Integer(overlayColor)};
        ChangeQuickRedirect changeQuickRedirect = BlurredBackgroundDrawable.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8b8da783e4e83e0693f796c7d12a38a2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8b8da783e4e83e0693f796c7d12a38a2");
            return;
        }
        this.overlayColor = overlayColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = BlurredBackgroundDrawable.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cef2637e7dc6e93c8b4e65cd62e9b870",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "cef2637e7dc6e93c8b4e65cd62e9b870");
            return;
        }
        // 绘制模糊后的背景
        super.draw(canvas);
        // 绘制背景上方的纯色蒙层
        canvas.drawColor(overlayColor);
    }
}

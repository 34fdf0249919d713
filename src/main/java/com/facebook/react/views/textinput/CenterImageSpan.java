/*
 * An ImageSpan that keeps the ImageSource it came from and a placeholder flag, and adds its own
 * line metrics plus a centered alignment mode. Both getSize and draw read the drawable's current
 * bounds, so those bounds must be set before the text is laid out.
 */
package com.facebook.react.views.textinput;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.facebook.react.views.image.ImageSource;

public class CenterImageSpan extends ImageSpan {
    /**
     * A constant indicating that the drawable should be vertically centered
     * on the surrounding text.
     */
    public static final int ALIGN_CENTER = 2;
    /**
     * Held only for callers to read back; it plays no part in sizing or drawing.
     */
    private final ImageSource mImageSource;
    private final boolean mIsPlaceHolder;

    public CenterImageSpan(Drawable drawable, int verticalAlignment, ImageSource imageSource) {
        this(drawable, verticalAlignment, imageSource, false);
    }

    public CenterImageSpan(Drawable drawable, int verticalAlignment, ImageSource imageSource, final boolean isPlaceHolder) {
        super(drawable, verticalAlignment);
        this.mImageSource = imageSource;
        this.mIsPlaceHolder = isPlaceHolder;
    }

    public boolean isPlaceHolder() {
        return mIsPlaceHolder;
    }

    public ImageSource getImageSource() {
        return mImageSource;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaintInt = paint.getFontMetricsInt();
            // Example: font top -30 and bottom 10 give fontHeight 40 and ceil 10. A 50 px drawable
            // gives half 25, so ascent is -35 and descent 15, which shifts the line box up by a
            // quarter of the font height.
            int fontHeight = fmPaintInt.bottom - fmPaintInt.top;
            int drHeight = rect.bottom - rect.top;
            int halfDrHeight = drHeight / 2;
            int ceil = fontHeight / 4; // 留了一部分活动空间
            fm.ascent = -(halfDrHeight + ceil);
            fm.descent = halfDrHeight - ceil;
            fm.bottom = fm.descent;
            fm.top = fm.ascent;
        }
        // The width is taken as rect.right, which assumes the bounds start at x = 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaintInt = paint.getFontMetricsInt();
        // In the default bottom alignment, the image bottom sits on the line bottom. Baseline
        // alignment then raises it by the font descent.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fmPaintInt.descent;
        } else if (mVerticalAlignment == ALIGN_CENTER) {
            // Centers the image on the midpoint between ascent and descent. Example: y = 100,
            // ascent -28 and descent 8 give (108 + 72) / 2 = 90; a 40 px image then starts at 70.
            transY = (y + fmPaintInt.descent + y + fmPaintInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

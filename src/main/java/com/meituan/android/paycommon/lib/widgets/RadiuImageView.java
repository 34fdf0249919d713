/*
 * Draws a caller-supplied bitmap clipped to a rectangle with four independently rounded corners,
 * on top of whatever the base image view draws. The corner radii and the source bitmap are stored
 * by plain setters and read only in onDraw, so changes take effect on the next draw. onLayout
 * allocates an offscreen ARGB bitmap the size of the view once. Each onDraw clears that bitmap,
 * clips it to the rounded path, scales the source into it and copies the result onto the view's
 * canvas. Nothing extra is drawn until both bitmaps exist and are not recycled.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class RadiuImageView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    /**
     * Eight values, an x and a y radius per corner, refilled from the four corner fields on every
     * draw.
     */
    public float[] radii;

    private Paint bitmapPaint;
    private Paint clearPaint;

    // 绘制需要的缓存
    private RectF bounds;
    private RectF viewRect;
    private Path path;

    /**
     * Set only through setSrcBitmap; while it is null, only the base image view's own drawing
     * appears.
     */
    private Bitmap srcBitmap;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the patch proxy reports a registered replacement, that replacement runs instead and
        // the field setup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "278187c9665447e6e78f9a46ff7e2d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "278187c9665447e6e78f9a46ff7e2d24");
            return;
        }
        radiusTopLeft = 0;
        radiusTopRight = 0;
        radiusBottomLeft = 0;
        radiusBottomRight = 0;
        radii = new float[8];
        initPaints();
    }

    private void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "785d0974bade8daf1bb5e59e024a1afd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "785d0974bade8daf1bb5e59e024a1afd");
            return;
        }
        path = new Path();
        bounds = new RectF();
        cacheCanvas = new Canvas();
        viewRect = new RectF();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeWidth(1.0f);
        bitmapPaint.setColor(Color.WHITE);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeWidth(1.0f);
        clearPaint.setColor(getResources().getColor(R.color.paycommon__translucent));
        // CLEAR mode writes transparent pixels wherever this paint draws, so its color has no
        // visible effect; it is used to wipe the cache before each frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The setters only store the value and request no redraw, so the new radius shows on the next
     * onDraw.
     */
    public void setRadiuTopLeft(float radiusTopLeft) {
        this.radiusTopLeft = radiusTopLeft;
    }

    public void setRadiuTopRight(float radiusTopRight) {
        this.radiusTopRight = radiusTopRight;
    }

    public void setRadiuBottomLeft(float radiusBottomLeft) {
        this.radiusBottomLeft = radiusBottomLeft;
    }

    public void setRadiuBottomRight(float radiusBottomRight) {
        this.radiusBottomRight = radiusBottomRight;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d2a478a494e69d511d730c1e3211f5bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d2a478a494e69d511d730c1e3211f5bb");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // 首次获得有效尺寸时创建缓存位图
        if (null == cacheBitmap && getWidth() > 0 && getHeight() > 0) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas.setBitmap(cacheBitmap);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "938be9af456ab3bffdcea81990c9e4d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "938be9af456ab3bffdcea81990c9e4d3");
            return;
        }
        super.onDraw(canvas);
        if (!hasValidBitmaps()) {
            return;
        }
        // 更新图片范围
        bounds.set(0, 0, getWidth(), getHeight());
        viewRect.set(0, 0, getWidth(), getHeight());

        // The order follows addRoundRect: top-left, top-right, bottom-right, bottom-left, each as
        // an x,y pair. For example, top-left 8 with the others 0 gives {8,8,0,0,0,0,0,0}, which
        // rounds only that corner.
        radii[0] = radii[1] = radiusTopLeft;
        radii[2] = radii[3] = radiusTopRight;
        radii[4] = radii[5] = radiusBottomRight;
        radii[6] = radii[7] = radiusBottomLeft;

        //更新Path
        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CCW);

        // Clearing first stops pixels from the previous frame from showing in the corners the new
        // rounded shape leaves empty.
        cacheCanvas.drawRect(viewRect, clearPaint);
        // save and restore limit the clip to this frame, so the next clear covers the whole
        // rectangle again.
        cacheCanvas.save();
        cacheCanvas.clipPath(path, Region.Op.REPLACE);

        // A null source rectangle scales the whole srcBitmap to fill bounds, without keeping its
        // aspect ratio.
        cacheCanvas.drawBitmap(srcBitmap, null, bounds, bitmapPaint);
        cacheCanvas.restore();

        // 绘制到View的Canvas
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
    }

    public void setSrcBitmap(Bitmap src) {
        srcBitmap = src;
    }

    private boolean hasValidBitmaps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc75781ba050c6fbb042f6ba82e5b683");
        }
        // Both bitmaps must be non-null and not recycled; otherwise onDraw stops after the base
        // drawing.
        return cacheBitmap != null && !cacheBitmap.isRecycled() && srcBitmap != null && !srcBitmap.isRecycled();
    }
}

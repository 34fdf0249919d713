/*
 * Draws the scanning overlay for a camera preview: a dimmed mask around the framing rectangle from
 * CameraManager, a thin border, L-shaped corner marks, a label, a moving laser band and the
 * candidate points fed in through addPossibleResultPoint. onDraw fetches the frame on every pass
 * and calls the draw helpers in a fixed order so later layers sit on top. While no result bitmap
 * is set, it reschedules itself every 10 ms, and that drives the laser animation. The laser
 * position lives in static scannerTop and scannerBottom, shared by every instance and stepped by
 * drawLaserScanner. Candidate points pass through two sets: new ones are painted as large dots,
 * then painted once more as small dots.
 */
package com.meituan.android.testability.floatingview.google.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.meituan.android.testability.floatingview.google.zxing.camera.CameraManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {
    /**
     * Checked by PatchProxy.isSupport at the start of each method, and after super in the
     * constructor. When that check succeeds, PatchProxy.accessDispatch runs and the rest of the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Current top of the laser band and the limit it sweeps down to. They are static, so every
     * instance shares them. A value of 0 means unset, and onDraw reloads both from the frame
     * whenever either one is 0.
     */
    public static int scannerTop = 0, scannerBottom = 0;

    private Paint paint;
    private Bitmap resultBitmap;
    private int maskColor;
    private int resultColor;
    private int frameColor;
    private int cornerColor;
    private int laserColor;
    private int resultPointColor;
    private int labelTextColor;
    private String labelText;
    private float labelTextSize;

    private int scannerState;
    /**
     * Points added since the last draw. onDraw replaces this set with a new empty one each time it
     * paints them.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Points painted on the previous draw, which are drawn once more as 3 px dots. The field is
     * null when that draw had no new points.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40e4c076b48a1b533ab09603badec11f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "40e4c076b48a1b533ab09603badec11f");
            return;
        }
        // Each index passed to the getters below is the attribute's position in this array, so 0
        // is corner_color, 5 is laser_color and 8 is result_point_color.
        final TypedArray tA = context.obtainStyledAttributes(attrs, new int[]{R.attr.corner_color, R.attr.frame_color, R.attr.label_text, R.attr.label_text_color, R.attr.label_text_size, R.attr.laser_color, R.attr.mask_color, R.attr.result_color, R.attr.result_point_color});
        //  激光颜色
        laserColor = tA.getColor(5, 0x00FF00);
        //  四个角颜色
        cornerColor = tA.getColor(0, 0x00FF00);
        //  中间框的边框颜色
        frameColor = tA.getColor(1, 0x00FFFFFF);
        //  小圆点颜色
        resultPointColor = tA.getColor(8, 0xC0FFFF00);
        //  打开框框之外的背景颜色
        maskColor = tA.getColor(6, 0x60000000);
        //  成功解析之后背景颜色
        resultColor = tA.getColor(7, 0xb0000000);
        //  文字颜色
        labelTextColor = tA.getColor(3, 0x90ffffff);
        //  文字描述
        labelText = tA.getString(2);
        //  文字大小
        labelTextSize = tA.getFloat(4, 36);
        // Recycled only after every attribute has been read, because the TypedArray must not be
        // read after this.
        tA.recycle();
        // One Paint is shared by every draw helper, so each helper sets its own colour, alpha or
        // shader before drawing.
        paint = new Paint();
        paint.setAntiAlias(true);
        scannerState = 0;
        // Starts empty with room for 5 points. onDraw replaces it rather than clearing it.
        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "8051fa59d6f2e3fa2a43d9fbdb440834", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "8051fa59d6f2e3fa2a43d9fbdb440834");
            return;
        }
        final Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle nothing is drawn, not even the mask, and no further redraw is
        // scheduled from here.
        if (frame == null) {
            return;
        }
        //  首次是0，随后则不是0
        if (scannerTop == 0 || scannerBottom == 0) {
            // Because 0 marks unset, this runs on the first draw. After that, drawLaserScanner
            // moves scannerTop itself.
            scannerTop = frame.top;
            scannerBottom = frame.bottom;
        }
        // The mask is drawn first so every later layer paints over it. The canvas size bounds its
        // outer rectangles.
        drawMask(canvas, frame, canvas.getWidth(), canvas.getHeight());
        //  当已经完成解析
        if (resultBitmap != null) {
            // Alpha is forced to opaque because drawMask left the paint with the alpha of
            // maskColor or resultColor, and drawBitmap uses the paint's alpha.
            paint.setAlpha(0xff);
            // The bitmap is drawn with its top-left corner at the frame's top-left. On this path
            // no border, laser or points are drawn, and no redraw is scheduled.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Helpers are layered in this order. drawLaserScanner also advances scannerTop by one
            // step per call, so the number of draws sets the laser speed.
            drawFrame(canvas, frame);
            drawCornerRects(canvas, frame);
            drawLabelText(canvas, frame);
            drawLaserScanner(canvas, frame);
            // Both sets are captured before the swap, so points added by addPossibleResultPoint
            // after this moment belong to the next draw.
            final Collection<ResultPoint> currentPossible = possibleResultPoints;
            final Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                // No new points arrived, but currentLast is still painted below before being
                // dropped, so any point appears on at most two draws.
                lastPossibleResultPoints = null;
            } else {
                // A new set collects later arrivals, and the points just received become the
                // previous set so the next draw repaints them small.
                possibleResultPoints = new HashSet<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(0xff);
                paint.setColor(resultPointColor);
                // Point coordinates are relative to the frame, so frame.left and frame.top are
                // added before drawing a 6 px radius dot.
                for (final ResultPoint point : currentPossible) {
                    //  画小圆点
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            // Uses the snapshot, not the field, so the points from the previous draw are painted
            // as 3 px dots even when the field was just set to null.
            if (currentLast != null) {
                paint.setAlpha(0x7f);
                paint.setColor(resultPointColor);
                for (final ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
            //  微量延迟，无限刷新
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Centres labelText horizontally on the frame, with its baseline 60 px below frame.bottom. For
     * example, a frame from x=100 to x=500 gives x=300.
     */
    private void drawLabelText(final Canvas canvas, final Rect frame) {
        if (PatchProxy.isSupport(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "f7e65d6c7baa4739acc0bc3c30885485", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "f7e65d6c7baa4739acc0bc3c30885485");
            return;
        }
        // Text size and CENTER alignment stay set on the shared paint after this call.
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(labelText, frame.left + frame.width() / 2, frame.bottom + 60, paint);
    }

    /**
     * Draws two bars per corner, each 8 px thick and 40 px long, forming an L inside each frame
     * corner. For example, the top-left corner covers left..left+8 by top..top+40 and
     * left..left+40 by top..top+8.
     */
    private void drawCornerRects(final Canvas canvas, final Rect frame) {
        if (PatchProxy.isSupport(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "230de9403ca9daeb16d6c8dc5497358f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "230de9403ca9daeb16d6c8dc5497358f");
            return;
        }
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + 8, frame.top + 40, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 40, frame.top + 8, paint);
        canvas.drawRect(frame.right - 8, frame.top, frame.right, frame.top + 40, paint);
        canvas.drawRect(frame.right - 40, frame.top, frame.right, frame.top + 8, paint);
        canvas.drawRect(frame.left, frame.bottom - 8, frame.left + 40, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 40, frame.left + 8, frame.bottom, paint);
        canvas.drawRect(frame.right - 8, frame.bottom - 40, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - 40, frame.bottom - 8, frame.right, frame.bottom, paint);
    }

    /**
     * Draws one laser band at scannerTop and moves it down, wrapping back to frame.top once it
     * passes scannerBottom.
     */
    private void drawLaserScanner(final Canvas canvas, final Rect frame) {
        if (PatchProxy.isSupport(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "d72a4e7fc9afdf51abf4333890685d12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "d72a4e7fc9afdf51abf4333890685d12");
            return;
        }
        paint.setColor(laserColor);
        /*
        //  线性渐变
        //  x0,y0,x1,y1,坐标起点，坐标终点
        //  color0,起点的颜色
        //  color1,终点颜色
        //  titleMode,轴向颜色扩散模式
         */
        final LinearGradient linearGradient = new LinearGradient(frame.left, scannerTop, frame.left, scannerTop + 10, toTranslucentColor(laserColor), laserColor, Shader.TileMode.MIRROR);
        /*
         径向渐变：圆心x、y，半径，中心颜色，边缘颜色
         TileMode：如果没有完全填充接下来如何处理
         CLAMP：边缘拉伸模式
         MIRROR：镜子模式
         REPEAT：重复模式
         */
        final RadialGradient radialGradient = new RadialGradient(frame.left + frame.width() / 2, scannerTop + 5, 360, laserColor, toTranslucentColor(laserColor), Shader.TileMode.MIRROR);
        /*
        //  扫描渐变
        x，y，中心坐标
         */
        final SweepGradient sweepGradient = new SweepGradient(frame.left + frame.width() / 2, scannerTop + 10, toTranslucentColor(laserColor), laserColor);
        /*
         shaderA,shaderB,着色器A，与着色器B
         mode,Shader两种shader混合方式
         */
        final ComposeShader shader = new ComposeShader(radialGradient, linearGradient, PorterDuff.Mode.ADD);
        // The radial gradient colours the oval. It is centred on the frame's horizontal middle
        // with a 360 px radius and fades from laserColor toward its translucent form.
        paint.setShader(radialGradient);
        //  当到达边缘之后重置scannerTop
        if (scannerTop <= scannerBottom) {
            // Draws a 10 px tall oval inset 20 px from each side, then steps down 5 px. For a
            // frame from y=100 to y=300 it draws at 100, 105, …, 300 (41 draws), then the next
            // call finds 305 and resets.
            canvas.drawOval(new RectF(frame.left + 20, scannerTop, frame.right - 20, scannerTop + 10), paint);
            scannerTop = scannerTop + 5;
        } else {
            // The reset call draws no oval, so each sweep ends with one empty frame before
            // restarting at frame.top.
            scannerTop = frame.top;
        }
        // Cleared so later draws with the shared paint use flat colours again.
        paint.setShader(null);
    }

    /**
     * Replaces the top two hex digits of the colour with 20, since Integer.toHexString writes no
     * leading zeros. For an eight-digit value such as 0xFF00FF00 ("ff00ff00"), the result is "20"
     * + "00ff00" = 0x2000FF00. Parsing cannot overflow because 0x20xxxxxx is below
     * Integer.MAX_VALUE.
     */
    public int toTranslucentColor(final int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d2b647b27bf55bfe0593dc7307c1874d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "d2b647b27bf55bfe0593dc7307c1874d");
        }
        final String hex = "20";
        return Integer.valueOf(hex + Integer.toHexString(color).substring(2), 16);
    }

    /**
     * The top and left lines are 2 px thick. The right and bottom lines straddle frame.right and
     * frame.bottom by 1 px on each side, treating those edges as inclusive as drawMask does.
     */
    private void drawFrame(final Canvas canvas, final Rect frame) {
        if (PatchProxy.isSupport(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "23856b48c6c259f81456df0e28bfdedb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, frame}, this, changeQuickRedirect, false, "23856b48c6c259f81456df0e28bfdedb");
            return;
        }
        paint.setColor(frameColor);
        //  上侧
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        //  左侧
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        //  右侧
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        //  下侧
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
    }

    /**
     * Four rectangles tile the canvas around the frame and leave the frame uncovered, with the
     * right and bottom edges inclusive. For example, a frame from y=100 to y=300 is masked at the
     * sides from 100 to 301 and below from 301 to height.
     */
    private void drawMask(final Canvas canvas, final Rect frame, final int width, final int height) {
        if (PatchProxy.isSupport(new Object[]{canvas, frame, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "2f9b9b7787b18bfbfba8ae6a3704fd0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, frame, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "2f9b9b7787b18bfbfba8ae6a3704fd0b");
            return;
        }
        // resultColor replaces maskColor while a result bitmap is showing.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        //  上侧
        canvas.drawRect(0, 0, width, frame.top, paint);
        //  左侧
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        //  右侧
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        //  下侧
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * Drops the result image and invalidates, so onDraw draws the live overlay again and restarts
     * its 10 ms redraw loop.
     */
    public void clearResultBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cf66850582b39c9354864cfe33d3bd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cf66850582b39c9354864cfe33d3bd2");
            return;
        }
        resultBitmap = null;
        invalidate();
    }

    /**
     * Called from the decoder's callback. The point stays until the next onDraw paints it and
     * moves its set to lastPossibleResultPoints. Because the set is a HashSet, an equal point
     * added twice is kept once.
     */
    public void addPossibleResultPoint(final ResultPoint point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, "868bad96d9936747e05a6c23e72247a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, "868bad96d9936747e05a6c23e72247a6");
            return;
        }
        possibleResultPoints.add(point);
    }

}

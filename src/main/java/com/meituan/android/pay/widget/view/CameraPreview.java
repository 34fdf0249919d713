/*
 * Shows a camera preview on a surface and paints a card-shaped viewfinder over it. The constructor
 * registers the view as its own surface callback and sizes the surface buffer to the camera's
 * preview size. surfaceCreated then attaches the camera, sets the view's on-screen size and
 * creates the paint that onDraw depends on. onDraw always draws the four corner marks, and draws a
 * full top, bottom, left or right side only when the matching public flag is set.
 */
package com.meituan.android.pay.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 相机预览view，刷出camera采集的图像，同时显示取景框和边线。
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Camera camera;
    public Context context;
    /**
     * Upper bound for the preview width that surfaceCreated chooses.
     */
    private int maxWidth;
    /**
     * Created in surfaceCreated, so onDraw relies on that callback having run first.
     */
    private Paint paint;
    /**
     * Each edge flag, when true, makes onDraw join the two corner marks on that side into one full
     * line.
     */
    public boolean drawTopEdge;
    public boolean drawBottomEdge;
    public boolean drawLeftEdge;
    public boolean drawRightEdge;
    public int lineX;
    public int lineY;
    public int rangeStart;
    public int rangeEnd;
    public byte[] previewBuffer;

    public CameraPreview(Context context, Camera camera, int maxWidth) {
        super(context);
        Object[] objArr = {context, camera, Integer.valueOf(maxWidth)};
        ChangeQuickRedirect changeQuickRedirect = CameraPreview.changeQuickRedirect;
        // When PatchProxy reports support for this call, the work goes to accessDispatch and the
        // rest of the constructor is skipped; each method below opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dd35485404edd759b5b95335df63a27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dd35485404edd759b5b95335df63a27");
            return;
        }
        this.camera = null;
        this.paint = null;
        this.drawTopEdge = false;
        this.drawBottomEdge = false;
        this.drawLeftEdge = false;
        this.drawRightEdge = false;
        this.lineX = 0;
        this.lineY = 0;
        this.rangeStart = -1;
        this.rangeEnd = -1;
        this.previewBuffer = null;
        this.camera = camera;
        this.maxWidth = maxWidth;
        this.context = context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(3);
        // The surface buffer takes the camera's preview size, while the on-screen size is set
        // later in surfaceCreated; camera must be non-null here.
        holder.setFixedSize(this.camera.getParameters().getPreviewSize().width, this.camera.getParameters().getPreviewSize().height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Object[] objArr = {holder};
        ChangeQuickRedirect changeQuickRedirect = CameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24372d8b209df506e48824472a7a8dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24372d8b209df506e48824472a7a8dcf");
            return;
        }
        int width = getWidth();
        int previewWidth = this.maxWidth;
        // The preview is never wider than the view itself.
        if (width < previewWidth) {
            previewWidth = getWidth();
        }
        int previewHeight = 0;
        try {
            this.camera.setPreviewDisplay(holder);
            Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
            // The preview's width-to-height ratio is applied with the sides swapped: a 1280x720
            // preview shown 720 wide gets 1280*720/720 = 1280 high.
            previewHeight = (previewSize.width * previewWidth) / previewSize.height;
        } catch (Exception e) {
            Log.d("TAG", "Error setting camera preview: " + e.getMessage());
        }
        // If attaching the display throws, previewHeight stays 0 and the view is laid out with
        // zero height; gravity 17 centres it in a FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight, 17));
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4.0f);
        // SurfaceView skips onDraw by default, so without this the viewfinder would never be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * No work is done on a size change or on destruction; this view neither restarts nor releases
     * the camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect = CameraPreview.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ec3ae806f6e5c0c56f2ece2b257ae09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ec3ae806f6e5c0c56f2ece2b257ae09");
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The margin is 4% of the width, rounded: for a 1000x1600 view, margin 40, frameWidth 920,
        // frame height 920*5398/8560 = 580, frameTop (1600-580)/2 = 510.
        int margin = (int) ((width * 0.04d) + 0.5d);
        int frameWidth = width - (margin * 2);
        // frame keeps the card aspect ratio 85.60 x 53.98
        int frameTop = (height - ((frameWidth * 5398) / 8560)) / 2;
        // Integer division truncates before the rounding step, so corner marks are one tenth of
        // the frame width, truncated: 920 gives 92.
        int cornerLength = (int) (((frameWidth * 60) / 600) + 0.5d);
        int left = margin;
        // right and bottom are the last pixels inside the frame, hence the extra 1: with the
        // example numbers, right is 959 and bottom is 1089.
        int right = (width - 1) - margin;
        int bottom = (height - 1) - frameTop;
        this.paint.setARGB(255, 0, 255, 0);
        float leftX = left;
        float topY = frameTop;
        float leftCornerEndX = left + cornerLength;
        canvas.drawLine(leftX, topY, leftCornerEndX, topY, this.paint);
        float rightCornerStartX = right - cornerLength;
        float rightX = right;
        canvas.drawLine(rightCornerStartX, topY, rightX, topY, this.paint);
        float bottomY = bottom;
        canvas.drawLine(leftX, bottomY, leftCornerEndX, bottomY, this.paint);
        canvas.drawLine(rightCornerStartX, bottomY, rightX, bottomY, this.paint);
        float topCornerEndY = frameTop + cornerLength;
        Paint paint = this.paint;
        canvas.drawLine(leftX, topY, leftX, topCornerEndY, paint);
        float bottomCornerStartY = bottom - cornerLength;
        canvas.drawLine(leftX, bottomCornerStartY, leftX, bottomY, this.paint);
        Paint sidePaint = this.paint;
        canvas.drawLine(rightX, topY, rightX, topCornerEndY, sidePaint);
        canvas.drawLine(rightX, bottomCornerStartY, rightX, bottomY, this.paint);
        // Optional edges use the same green as the corners.
        this.paint.setARGB(255, 0, 255, 0);
        // Optional edges run between the inner ends of the corner marks, so with the example
        // numbers the top edge spans x from 132 to 867.
        if (this.drawTopEdge) {
            canvas.drawLine(leftCornerEndX, topY, rightCornerStartX, topY, this.paint);
        }
        if (this.drawBottomEdge) {
            canvas.drawLine(leftCornerEndX, bottomY, rightCornerStartX, bottomY, this.paint);
        }
        if (this.drawLeftEdge) {
            canvas.drawLine(leftX, topCornerEndY, leftX, bottomCornerStartY, this.paint);
        }
        if (this.drawRightEdge) {
            canvas.drawLine(rightX, topCornerEndY, rightX, bottomCornerStartY, this.paint);
        }
    }
}

/*
 * Draws a crop box over a PhotoView preview and lets the user drag its corners to resize it or
 * drag its inside to move it, with a dimmed mask, border, thirds grid and corner marks around it.
 * The valid area is the part of the PhotoView's displayed image that falls inside this view, moved
 * into this view's coordinates through screen locations. setPhotoView and updateFromPhotoView
 * refresh that area and clamp the box to it, and each change reports the box's center and size to
 * the listener. initCropRect and applyRotation rebuild the box from crop, origin, rotation and
 * last-crop values that the setters must store first. getCropInfo maps the box back through the
 * inverse of the PhotoView display matrix into image pixels, and getActualCropInfo turns that into
 * a center and size in the rotated image.
 */
package com.sankuai.waimai.ugc.creator.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

/**
 * 裁剪框覆盖层 - 覆盖在预览界面上
 * 支持拖拽移动和边角调整
 * 使用 PhotoView 获取精确的图片显示边界
 */
public class CropOverlayView extends View {
    
    /**
     * Receives the center x, center y, width and height of the crop box in this view's pixels
     * after a size change, each accepted drag step, and each PhotoView refresh.
     */
    public interface OnCropRectChangeListener {
        void onCropRectChanged(float centerX, float centerY, float width, float height);
    }

    private Paint borderPaint;
    private Paint cornerPaint;
    private Paint maskPaint;
    
    /**
     * cropRect is in this view's coordinates. displayRect holds the image bounds moved into this
     * view's coordinates and stays empty until updateFromPhotoView runs; while it is empty, the
     * whole view counts as the valid area.
     */
    private RectF cropRect;
    private RectF displayRect;
    
    /**
     * Each handle is a 200 by 200 square centered on one corner of cropRect, rebuilt by
     * updateHandleRects after every change to the box; a touch that lands in one starts a resize.
     */
    private RectF topLeftHandle;
    private RectF topRightHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;
    
    /**
     * Gesture state: either isResizing with activeHandle 0 to 3 (top-left, top-right, bottom-left,
     * bottom-right), or isMoving. lastTouchX and lastTouchY hold the previous event position, so
     * each move applies only the step since then.
     */
    private boolean isResizing = false;
    private int activeHandle = -1;
    private boolean isMoving = false;
    private float lastTouchX;
    private float lastTouchY;
    
    private OnCropRectChangeListener cropRectChangeListener;
    private PhotoView photoView;
    /**
     * Image size given to setPhotoView. A zero in either value makes updateFromPhotoView and
     * getCropInfo return early; getActualCropInfo also uses it as the image size.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set by setCurrentRotation; applyRotation reads it to choose which origin dimension scales
     * each axis, and getActualCropInfo passes it on.
     */
    private float rotation = 0;
    /**
     * These crop and origin values are in original image pixels and are read only by initCropRect
     * and applyRotation; a cropWidth of 0 means there is no preset box.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int originWidth = 0;
    private int originHeight = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * Read by applyRotation as left, top, right, bottom at indices 0 to 3, so it must be set
     * before that call.
     */
    private float[] lastCropInfo;
    
    /**
     * These setters only store values and do not redraw; initCropRect, applyRotation or
     * updateFromPhotoView must run afterwards for the box to reflect them.
     */
    public void setCropArgs(int cropLeft, int cropTop, int cropWidth, int cropHeight) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }
    
    public void setOriginArgs(int originWidth, int originHeight) {
        this.originWidth = originWidth;
        this.originHeight = originHeight;
    }
    
    public void setCurrentRotation(int rotation) {
        this.rotation = rotation;
    }
    
    public void setLastCropViewInfo(float[] cropInfo) {
        this.lastCropInfo = cropInfo;
    }

    public CropOverlayView(Context context) {
        super(context);
        initPaints();
    }

    public CropOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * All three constructors call this, so the paints and rectangles exist before the first
     * onSizeChanged or onDraw; every rectangle starts empty.
     */
    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setAntiAlias(true);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(6);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setAntiAlias(true);

        maskPaint = new Paint();
        // Half-transparent black (alpha 0x80) dims everything outside the crop box.
        maskPaint.setColor(Color.parseColor("#80000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        cropRect = new RectF();
        displayRect = new RectF();
        
        topLeftHandle = new RectF();
        topRightHandle = new RectF();
        bottomLeftHandle = new RectF();
        bottomRightHandle = new RectF();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout change resets the box to fill the valid area and drops any earlier box; before
        // updateFromPhotoView has run, this is the whole view.
        RectF validArea = getValidCropArea();
        cropRect.set(validArea.left, validArea.top, validArea.right, validArea.bottom);
        updateHandleRects();
        notifyCropRectChanged();
    }

    private void updateHandleRects() {
        // handleSize is half the side of each square, so the hit area reaches 100 px past each
        // corner in every direction, partly outside the box.
        int handleSize = 100;
        topLeftHandle.set(cropRect.left - handleSize, cropRect.top - handleSize, 
                         cropRect.left + handleSize, cropRect.top + handleSize);
        topRightHandle.set(cropRect.right - handleSize, cropRect.top - handleSize, 
                          cropRect.right + handleSize, cropRect.top + handleSize);
        bottomLeftHandle.set(cropRect.left - handleSize, cropRect.bottom - handleSize, 
                            cropRect.left + handleSize, cropRect.bottom + handleSize);
        bottomRightHandle.set(cropRect.right - handleSize, cropRect.bottom - handleSize, 
                             cropRect.right + handleSize, cropRect.bottom + handleSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
        canvas.drawRect(cropRect, borderPaint);
        drawGrid(canvas);
        drawCorners(canvas);
    }

    private void drawMask(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // The bands above and below span the full width, and the side strips cover only the box's
        // height, so the four rects cover the view outside cropRect without overlapping.
        canvas.drawRect(0, 0, w, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, maskPaint);
    }

    private void drawGrid(Canvas canvas) {
        // A fresh paint is made on each draw: white, 1 px, alpha 128.
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(128);

        // Example: a box 300 wide with left 50 gets vertical lines at x 150 and 250.
        float thirdWidth = cropRect.width() / 3;
        float thirdHeight = cropRect.height() / 3;

        canvas.drawLine(cropRect.left + thirdWidth, cropRect.top, 
                       cropRect.left + thirdWidth, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left + thirdWidth * 2, cropRect.top, 
                       cropRect.left + thirdWidth * 2, cropRect.bottom, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + thirdHeight, 
                       cropRect.right, cropRect.top + thirdHeight, gridPaint);
        canvas.drawLine(cropRect.left, cropRect.top + thirdHeight * 2, 
                       cropRect.right, cropRect.top + thirdHeight * 2, gridPaint);
    }

    private void drawCorners(Canvas canvas) {
        // Each corner gets two 40 px strokes that run from the corner inward along its two edges,
        // drawn thicker than the border.
        int cornerLength = 40;

        canvas.drawLine(cropRect.left, cropRect.top, 
                       cropRect.left + cornerLength, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.top, 
                       cropRect.left, cropRect.top + cornerLength, cornerPaint);

        canvas.drawLine(cropRect.right, cropRect.top, 
                       cropRect.right - cornerLength, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.top, 
                       cropRect.right, cropRect.top + cornerLength, cornerPaint);

        canvas.drawLine(cropRect.left, cropRect.bottom, 
                       cropRect.left + cornerLength, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, 
                       cropRect.left, cropRect.bottom - cornerLength, cornerPaint);

        canvas.drawLine(cropRect.right, cropRect.bottom, 
                       cropRect.right - cornerLength, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.bottom, 
                       cropRect.right, cropRect.bottom - cornerLength, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // Handles are checked before the inside of the box, so a touch near a corner resizes
            // rather than moves. A touch on neither one falls through to super's result.
            case MotionEvent.ACTION_DOWN:
                activeHandle = findHandleAt(x, y);
                if (activeHandle != -1) {
                    isResizing = true;
                    isMoving = false;
                    lastTouchX = x;
                    lastTouchY = y;
                    return true;
                }
                if (isInsideCropRect(x, y)) {
                    isMoving = true;
                    isResizing = false;
                    lastTouchX = x;
                    lastTouchY = y;
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isResizing && activeHandle != -1) {
                    // The step is applied, and lastTouchX and lastTouchY are updated even when
                    // resizeCropRect rejects it, so rejected steps are dropped rather than saved
                    // up for later.
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    resizeCropRect(activeHandle, dx, dy);
                    updateHandleRects();
                    invalidate();
                    notifyCropRectChanged();
                    lastTouchX = x;
                    lastTouchY = y;
                    return true;
                }
                // Moving clamps instead of rejecting, so the box slides along an edge while the
                // finger keeps going.
                if (isMoving) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    moveCropRect(dx, dy);
                    updateHandleRects();
                    invalidate();
                    notifyCropRectChanged();
                    lastTouchX = x;
                    lastTouchY = y;
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            // Both the end and the cancel of a gesture clear all touch state, so the next
            // ACTION_DOWN starts fresh.
            case MotionEvent.ACTION_CANCEL:
                isResizing = false;
                isMoving = false;
                activeHandle = -1;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Order settles overlaps. Boxes can be as narrow as 100, while handles are 200 wide. Example:
     * on a box 150 wide, a point midway along the top edge lies in both top handles, and 0 wins.
     */
    private int findHandleAt(float x, float y) {
        if (topLeftHandle.contains(x, y)) return 0;
        if (topRightHandle.contains(x, y)) return 1;
        if (bottomLeftHandle.contains(x, y)) return 2;
        if (bottomRightHandle.contains(x, y)) return 3;
        return -1;
    }

    private boolean isInsideCropRect(float x, float y) {
        // Points inside a handle zone are excluded, so the corner areas never count as move
        // targets.
        return cropRect.contains(x, y) && findHandleAt(x, y) == -1;
    }

    /**
     * The chosen handle moves its two edges on a copy. The copy replaces cropRect only if both
     * sides stay at least 100 and it lies fully inside the valid area. Otherwise nothing changes.
     * Example: right edge 500, valid right 520, dx 30 gives 530, which is rejected, so the edge
     * stays at 500 instead of stopping at 520. Dragging a corner past the opposite edge gives a
     * negative size, which the size check also rejects.
     */
    private void resizeCropRect(int handle, float dx, float dy) {
        RectF newRect = new RectF(cropRect);
        
        switch (handle) {
            case 0:
                newRect.left += dx;
                newRect.top += dy;
                break;
            case 1:
                newRect.right += dx;
                newRect.top += dy;
                break;
            case 2:
                newRect.left += dx;
                newRect.bottom += dy;
                break;
            case 3:
                newRect.right += dx;
                newRect.bottom += dy;
                break;
        }

        float minSize = 100;
        if (newRect.width() >= minSize && newRect.height() >= minSize) {
            RectF validArea = getValidCropArea();
            if (newRect.left >= validArea.left && newRect.top >= validArea.top &&
                newRect.right <= validArea.right && newRect.bottom <= validArea.bottom) {
                cropRect.set(newRect);
            }
        }
    }

    private void moveCropRect(float dx, float dy) {
        // Size is kept: the copy is shifted, and any edge that crosses the valid area is snapped
        // back, with the far edge rebuilt from the old width or height. Example: valid left 0, box
        // left 10 and width 200, dx -30 gives left -20, which snaps to 0..200. If the box is wider
        // than the area, the left check wins because of the else-if.
        RectF newRect = new RectF(cropRect);
        newRect.offset(dx, dy);

        RectF validArea = getValidCropArea();
        if (newRect.left < validArea.left) {
            newRect.left = validArea.left;
            newRect.right = validArea.left + cropRect.width();
        } else if (newRect.right > validArea.right) {
            newRect.right = validArea.right;
            newRect.left = validArea.right - cropRect.width();
        }
        if (newRect.top < validArea.top) {
            newRect.top = validArea.top;
            newRect.bottom = validArea.top + cropRect.height();
        } else if (newRect.bottom > validArea.bottom) {
            newRect.bottom = validArea.bottom;
            newRect.top = validArea.bottom - cropRect.height();
        }

        cropRect.set(newRect);
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyCropRectChanged() {
        if (cropRectChangeListener != null) {
            float centerX = cropRect.centerX();
            float centerY = cropRect.centerY();
            float width = cropRect.width();
            float height = cropRect.height();
            cropRectChangeListener.onCropRectChanged(centerX, centerY, width, height);
        }
    }

    public void setOnCropRectChangeListener(OnCropRectChangeListener listener) {
        this.cropRectChangeListener = listener;
    }

    /**
     * Stores the view and size and refreshes at once. Screen positions are read inside, so the
     * result depends on both views already being laid out.
     */
    public void setPhotoView(PhotoView photoView, int imageWidth, int imageHeight) {
        this.photoView = photoView;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        updateFromPhotoView();
    }

    public void updateFromPhotoView() {
        // Returns without changing anything when there is no PhotoView or the image size has a
        // zero.
        if (photoView == null || imageWidth == 0 || imageHeight == 0) {
            return;
        }

        // displayRect is updated before clamping, so the clamp uses the new valid area; handles,
        // redraw and listener follow in that order.
        RectF newDisplayRect = getPhotoViewDisplayRect();
        displayRect.set(newDisplayRect);

        Log.d("CropOverlayView", "Image display rect: " + displayRect);
        Log.d("CropOverlayView", "Current rotation: " + rotation);
        
        clampCropRect();
        updateHandleRects();
        invalidate();
        notifyCropRectChanged();
    }
    
    /**
     * 初始化裁剪矩形
     */
    public void initCropRect() {
        RectF validArea = getValidCropArea();
        // Skips setup when the valid area is empty or ends before 1 px on either axis, as when the
        // view has no size yet.
        if (validArea.isEmpty() || validArea.right < 1 || validArea.bottom < 1) {
            return;
        }
        
        // A preset is scaled from origin pixels to valid-area pixels on each axis. cropLeft and
        // cropTop are taken as the box center. Example: area width 540, originWidth 1080,
        // cropWidth 540 and cropLeft 540 give width 270 around center 270, so x runs from 135 to
        // 405.
        if (cropWidth != 0) {
            // 计算初始裁剪框大小（基于原始设置）
            float viewWidth = validArea.right - validArea.left;
            float viewHeight = validArea.bottom - validArea.top;
            
            // 根据原始裁剪参数计算初始大小
            float initialCropWidth = (cropWidth * viewWidth) / originWidth;
            float initialCropHeight = (cropHeight * viewHeight) / originHeight;
            
            // 计算初始中心点位置
            float initialCenterX = validArea.left + (cropLeft * viewWidth) / originWidth;
            float initialCenterY = validArea.top + (cropTop * viewHeight) / originHeight;
            
            cropRect.set(
                initialCenterX - initialCropWidth / 2,
                initialCenterY - initialCropHeight / 2,
                initialCenterX + initialCropWidth / 2,
                initialCenterY + initialCropHeight / 2
            );
        } else {
            // 默认填满整个有效区域
            cropRect.set(validArea.left, validArea.top, validArea.right, validArea.bottom);
        }
        
        // The box is neither clamped nor redrawn here, and the listener is not called; the caller
        // must trigger these.
        Log.d("CropOverlayView", "Initialized crop rect: " + cropRect);
    }

    /**
     * Returns the image bounds in this view's coordinates, falling back to the whole PhotoView
     * when getDisplayRect gives null, and to this whole view when there is no PhotoView.
     */
    private RectF getPhotoViewDisplayRect() {
        if (photoView == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        RectF displayRect = photoView.getDisplayRect();
        if (displayRect == null) {
            displayRect = new RectF(0, 0, photoView.getWidth(), photoView.getHeight());
        }
        int[] photoViewLocation = new int[2];
        int[] overlayLocation = new int[2];
        photoView.getLocationOnScreen(photoViewLocation);
        this.getLocationOnScreen(overlayLocation);
        
        // PhotoView coordinates are moved into this view's coordinates by the difference in screen
        // position. Example: PhotoView at screen y 200 and overlay at y 100 give offset +100.
        float offsetX = photoViewLocation[0] - overlayLocation[0];
        float offsetY = photoViewLocation[1] - overlayLocation[1];
        
        displayRect.offset(offsetX, offsetY);
        
        return displayRect;
    }

    /**
     * Valid area is displayRect cut to this view's bounds, or the whole view when displayRect is
     * empty or does not overlap it.
     */
    private RectF getValidCropArea() {
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        
        if (displayRect.isEmpty()) {
            return viewRect;
        }

        RectF intersect = new RectF();
        if (intersect.setIntersect(displayRect, viewRect)) {
            return intersect;
        }
        
        return viewRect;
    }

    /**
     * Each edge outside the area is pushed in, and the opposite edge shifts by the same amount,
     * capped at the area, so size is kept where it fits and a box larger than the area is shrunk.
     * Example: area 0..500 and box -50..300 become 0..350.
     */
    private void clampCropRect() {
        RectF validArea = getValidCropArea();
        if (validArea.isEmpty()) return;

        if (cropRect.left < validArea.left) {
            float offset = validArea.left - cropRect.left;
            cropRect.left = validArea.left;
            cropRect.right = Math.min(cropRect.right + offset, validArea.right);
        }
        if (cropRect.top < validArea.top) {
            float offset = validArea.top - cropRect.top;
            cropRect.top = validArea.top;
            cropRect.bottom = Math.min(cropRect.bottom + offset, validArea.bottom);
        }
        if (cropRect.right > validArea.right) {
            float offset = cropRect.right - validArea.right;
            cropRect.right = validArea.right;
            cropRect.left = Math.max(cropRect.left - offset, validArea.left);
        }
        if (cropRect.bottom > validArea.bottom) {
            float offset = cropRect.bottom - validArea.bottom;
            cropRect.bottom = validArea.bottom;
            cropRect.top = Math.max(cropRect.top - offset, validArea.top);
        }
    }

    /**
     * 应用旋转，重新计算预览视图中的裁剪框位置
     */
    public void applyRotation(int angle) {
        RectF validRect = getValidCropArea();
        // w and h are the valid area's size in view pixels.
        float w = validRect.right - validRect.left;
        float h = validRect.bottom - validRect.top;
        float newCropLeft, newCropTop, newCropWidth, newCropHeight, centerX, centerY;
        // lastCropInfo is in origin image pixels. Each angle yields a center and size in the
        // rotated image, and 90 and 270 swap width and height.
        float l = lastCropInfo[0], t = lastCropInfo[1], r = lastCropInfo[2], b = lastCropInfo[3];
        switch(angle) {
            case 0:
                newCropWidth = r - l;
                newCropHeight = b - t;
                centerX = (l + r) / 2f;
                centerY = (t + b) / 2f;
                break;
            case 90:
                newCropWidth = b - t;//wh逆转顺时钟
                newCropHeight = r - l;
                // Example: origin 1000 by 800 and last crop l 100, t 200, r 300, b 400 give size
                // 200 by 200, centerX 800 - 300 = 500 and centerY 200.
                centerX = originHeight - (t + b) / 2f;
                centerY = (l + r) / 2f;
                break;
            case 180:
                newCropWidth = r - l;
                newCropHeight = b - t;
                centerX = originWidth - (l + r) / 2f;
                centerY = originHeight - (t + b) / 2f;
                break;
            case 270:
                newCropWidth = b - t;//wh逆转顺时钟
                newCropHeight = r - l;
                centerX = (t + b) / 2f;
                centerY = originWidth - (l + r) / 2f;
                break;
            default:
                // Any other angle gives a zero-size box at the valid area's top-left corner.
                newCropWidth = 0;
                newCropHeight = 0;
                centerX = 0;
                centerY = 0;
                break;
        }
        // The unscaled sizes are kept because the branch for a current rotation of 90 or 270
        // rescales from them and overwrites the values set just below.
        float rotatedCropWidth = newCropWidth;
        float rotatedCropHeight = newCropHeight;
        // Scaling goes from origin pixels to view pixels per axis, and newCropLeft and newCropTop
        // hold the box center here, later spread by half the size on each side. Example: w 500,
        // originWidth 1000 and width 200 give 100.
        newCropWidth = newCropWidth * w / (float) originWidth;//预览坐标系相对于原图
        newCropHeight = newCropHeight * h / (float) originHeight;//预览坐标系相对于原图
        newCropLeft = validRect.left + centerX * w / (float) originWidth;//预览坐标系相对于原图
        newCropTop = validRect.top + centerY * h / (float) originHeight;//预览坐标系相对于原图
        // When the stored rotation is 90 or 270, the displayed image has swapped sides, so x
        // scales by originHeight and y by originWidth.
        if (this.rotation == 90 || this.rotation == 270) {
            newCropWidth = rotatedCropWidth * w / (float) originHeight;//预览坐标系相对于原图
            newCropHeight = rotatedCropHeight * h / (float) originWidth;//预览坐标系相对于原图
            newCropLeft = validRect.left + centerX * w / (float) originHeight;//预览坐标系相对于原图
            newCropTop = validRect.top + centerY * h / (float) originWidth;//预览坐标系相对于原图
        }
        cropRect.set(newCropLeft - newCropWidth / 2f, newCropTop - newCropHeight / 2f, newCropLeft + newCropWidth / 2f, newCropTop + newCropHeight / 2f);
        // Clamps the box into the valid area, rebuilds handles, redraws and notifies, but only if
        // a PhotoView and image size are set; otherwise none of these happen.
        updateFromPhotoView();
    }

    /**
     * Returns left, top, right, bottom in image pixels, or four zeros when there is no PhotoView,
     * the image size has a zero, or the matrix cannot be inverted; a null matrix is treated as
     * identity.
     */
    public float[] getCropInfo() {
        if (photoView == null || imageWidth == 0 || imageHeight == 0) {
            return new float[]{0, 0, 0, 0};
        }

        Matrix photoMatrix = photoView.getDisplayMatrix();
        if (photoMatrix == null) {
            photoMatrix = new Matrix();
        }

        Matrix inverseMatrix = new Matrix();
        if (!photoMatrix.invert(inverseMatrix)) {
            return new float[]{0, 0, 0, 0};
        }

        int[] photoViewLocation = new int[2];
        int[] overlayLocation = new int[2];
        photoView.getLocationOnScreen(photoViewLocation);
        this.getLocationOnScreen(overlayLocation);

        // The offset runs opposite to getPhotoViewDisplayRect, moving the box from this view's
        // coordinates into the PhotoView's.
        float offsetX = overlayLocation[0] - photoViewLocation[0];
        float offsetY = overlayLocation[1] - photoViewLocation[1];

        RectF cropRectInPhotoView = new RectF(cropRect);
        cropRectInPhotoView.offset(offsetX, offsetY);

        // Only the two opposite corners are mapped, and min and max below restore their order if
        // the inverse mapping swaps them.
        float[] cropPoints = new float[]{
            cropRectInPhotoView.left, cropRectInPhotoView.top,
            cropRectInPhotoView.right, cropRectInPhotoView.bottom
        };

        inverseMatrix.mapPoints(cropPoints);
        
        return new float[]{
            Math.min(cropPoints[0], cropPoints[2]),  // left
            Math.min(cropPoints[1], cropPoints[3]),  // top
            Math.max(cropPoints[0], cropPoints[2]),  // right
            Math.max(cropPoints[1], cropPoints[3])   // bottom
        };
    }

    public float[] getActualCropInfo() {
        float[] previewCropInfo = getCropInfo();
        
        float left = previewCropInfo[0];
        float top = previewCropInfo[1];
        float right = previewCropInfo[2];
        float bottom = previewCropInfo[3];
        // Width and height come from the mapped edges, and the stored rotation and image size go
        // with them into the conversion.
        float width = right - left;
        float height = bottom - top;
        
        return computeActualCropInfo(left, top, width, height, rotation, imageWidth, imageHeight);
    }
    
    /**
     * 将裁剪区域按旋转角度转换为旋转后图片中的中心点位置和宽高
     * 
     * @param cropLeft 裁剪区域左边界
     * @param cropTop 裁剪区域上边界
     * @param cropWidth 裁剪区域宽度
     * @param cropHeight 裁剪区域高度
     * @param rotation 当前旋转角度
     * @param originalImageWidth 图片原始宽度（旋转前的实际宽度）
     * @param originalImageHeight 图片原始高度（旋转前的实际高度）
     * @return float[4] {中心点X, 中心点Y, 宽度, 高度}，坐标以左上角为原点
     */
    public float[] computeActualCropInfo(float cropLeft, float cropTop, float cropWidth, float cropHeight,
                                         float rotation, float originalImageWidth, float originalImageHeight) {
        // 裁剪框中心相对于图片中心的坐标
        float previewCenterX = cropLeft + cropWidth / 2f - originalImageWidth / 2f;
        // Center relative to the image center. Example: image 1000 by 800 and a crop at 100, 100
        // sized 200 by 100 has center 200, 150, which becomes -300, -250.
        float previewCenterY = cropTop + cropHeight / 2f - originalImageHeight / 2f;
        
        float actualCenterX, actualCenterY;
        float actualCropWidth, actualCropHeight;
        
        // 根据旋转角度计算实际坐标
        float normalizedRotation = (rotation % 360 + 360) % 360;
        
        // 使用浮点误差容忍度判断旋转角度
        final float ROTATION_EPSILON = 0.1f;
        // A 0.1 tolerance lets float angles such as 89.95 take the exact quarter-turn branches.
        boolean isRotation0 = Math.abs(normalizedRotation) < ROTATION_EPSILON;
        boolean isRotation90 = Math.abs(normalizedRotation - 90f) < ROTATION_EPSILON;
        boolean isRotation180 = Math.abs(normalizedRotation - 180f) < ROTATION_EPSILON;
        boolean isRotation270 = Math.abs(normalizedRotation - 270f) < ROTATION_EPSILON;
        
        if (isRotation0) {
            // 0度：无旋转
            actualCenterX = previewCenterX;
            actualCenterY = previewCenterY;
            actualCropWidth = cropWidth;
            actualCropHeight = cropHeight;
        } else if (isRotation90) {
            // 90度：中心点旋转，宽高交换
            actualCenterX = -previewCenterY;
            actualCenterY = previewCenterX;
            actualCropWidth = cropHeight;
            actualCropHeight = cropWidth;
        } else if (isRotation180) {
            // 180度：中心点坐标取反
            actualCenterX = -previewCenterX;
            actualCenterY = -previewCenterY;
            actualCropWidth = cropWidth;
            actualCropHeight = cropHeight;
        } else if (isRotation270) {
            // 270度：中心点旋转，宽高交换
            actualCenterX = previewCenterY;
            actualCenterY = -previewCenterX;
            actualCropWidth = cropHeight;
            actualCropHeight = cropWidth;
        } else {
            // 其他角度：按旋转角度旋转中心点向量，宽高不变
            double angleRadians = Math.toRadians(normalizedRotation);
            double cosAngle = Math.cos(angleRadians);
            double sinAngle = Math.sin(angleRadians);
            actualCenterX = (float) (previewCenterX * cosAngle - previewCenterY * sinAngle);
            actualCenterY = (float) (previewCenterX * sinAngle + previewCenterY * cosAngle);
            actualCropWidth = cropWidth;
            actualCropHeight = cropHeight;
        }
        
        float actualImageWidth = originalImageWidth;
        float actualImageHeight = originalImageHeight;
        // Image sides swap only for the exact 90 and 270 cases, matching the swapped crop size.
        if (isRotation90 || isRotation270) {
            // 90度/270度旋转时，图片宽高交换
            float temp = actualImageWidth;
            actualImageWidth = actualImageHeight;
            actualImageHeight = temp;
        }
        
        // 从图片中心偏移转换为以左上角为原点
        actualCenterX = actualCenterX + actualImageWidth / 2f;
        actualCenterY = actualCenterY + actualImageHeight / 2f;
        
        return new float[]{actualCenterX, actualCenterY, actualCropWidth, actualCropHeight};
    }
}

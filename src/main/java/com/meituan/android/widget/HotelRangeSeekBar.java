/*
 * Draws and drives a two-thumb range selector over segmentCount equal steps: a row of labels, a
 * row of tick dividers, a track drawn in three parts, and two thumb bitmaps. Each thumb stores its
 * place as a fraction from 0 to 1 of the track width, and valueForX and xForValue convert between
 * touch x and that fraction using the leftOffset and rightOffset margins. A touch down presses the
 * thumb near the finger, moves drag it, and lifting snaps both thumbs to the nearest tick before
 * redrawing. Which thumb is the lower end is decided by index each time, so the thumbs may cross.
 * Nearly every method first asks PatchProxy.isSupport whether quickRedirect takes the call; if so,
 * accessDispatch runs and the body below is skipped.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Extends ImageView, so super.onDraw still paints any image set on the view before the labels,
 * dividers, track and thumbs are drawn over it.
 */
public class HotelRangeSeekBar extends ImageView {

    /**
     * Static, so one redirect is shared by every instance and by every PatchProxy check in the
     * outer class; each check passes it along with a method key and the argument types.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Read from the thumb bitmap in the constructor; thumbWidth sets both track margins and
     * thumbHeight feeds the measured height.
     */
    public int thumbWidth;
    public int thumbHeight;

    /**
     * 分成几份
     */
    private int segmentCount;

    /**
     * Thickness of the track in pixels; it also shifts the divider row down in onDraw and counts
     * toward the measured height.
     */
    private float lineHeight;

    private Drawable lineDrawable;
    private Drawable lineSelectedDrawable;
    private Drawable thumbDrawable;
    private Drawable dividerDrawable;
    /**
     * Reused for every tick on each frame, with only left and right rewritten per divider, so
     * drawing allocates no rectangles.
     */
    private Rect dividerRect;

    /**
     * Both thumbs start at position 0 (the float default); the names do not fix which one is the
     * lower end, getMinThumb and getMaxThumb decide that by index.
     */
    private Thumb leftThumb;
    private Thumb rightThumb;

    private Paint textPaint;

    /**
     * While null, onDraw skips the label row entirely and still draws dividers, track and thumbs.
     */
    private List<String> labels;

    private int textColor;
    /**
     * Stays -1 when the attribute is absent, which onDraw reads as "leave the paint color
     * unchanged" for labels outside the selected range.
     */
    private int textGrayColor;

    /**
     * Pixels between the view's left edge and the track start. With a 40 px thumb and 10 px left
     * padding: 40 / 2 + 1 + 10 = 31.
     */
    private float leftOffset;
    private float rightOffset;

    /**
     * Only tested for null in onTouchEvent.
     */
    private OnRangeChangeListener rangeChangeListener;

    /**
     * Shared by the three track pieces in onDraw; top and bottom are set once per frame and only
     * left and right change between pieces.
     */
    private Rect trackRect;

    /**
     * Delegates first because this(...) must be the first statement, so the PatchProxy check runs
     * only after the full constructor chain has finished.
     */
    public HotelRangeSeekBar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false,
                "9b42365fecc15b1f61ec081b53af7a9d", 4611686018427387904L,
                new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
                    "9b42365fecc15b1f61ec081b53af7a9d", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Supplies R.attr.mtRangeSeekBarStyle as the default style so themed values apply when the
     * layout sets none.
     */
    public HotelRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mtRangeSeekBarStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false,
                "2c7e6fcbbeced9361e2474045e4d02dd", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false,
                    "2c7e6fcbbeced9361e2474045e4d02dd",
                    new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * When the PatchProxy check dispatches, the method returns before any field below is assigned,
     * leaving the thumbs, paint and rects null.
     */
    public HotelRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect,
                false, "f76424a833d335824540f2e53d690a77", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this,
                    quickRedirect, false, "f76424a833d335824540f2e53d690a77",
                    new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // onDraw reads labels.get(0) through labels.get(segmentCount) once labels is set, so it
        // must then hold at least segmentCount + 1 entries.
        segmentCount = 5;
        leftThumb = new Thumb();
        rightThumb = new Thumb();
        textPaint = new Paint();
        dividerRect = new Rect();
        trackRect = new Rect();

        Resources res = getResources();
        // Every attribute must be read before recycle() below; the TypedArray must not be used
        // after it is returned to the pool.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HotelRangeSeekBar,
                defStyleAttr, 0);
        float defHeight = res.getDimension(R.dimen.default_rangeseekbar_line_height);

        // The theme or layout value wins; otherwise the library's default dimension is used.
        lineHeight = typedArray.getDimension(R.styleable.HotelRangeSeekBar_lineHeight1, defHeight);
        lineDrawable = loadDrawable(typedArray, res, R.styleable.HotelRangeSeekBar_drawableLine1,
                R.drawable.commonui_range_seekbar_line);
        lineSelectedDrawable = loadDrawable(typedArray, res,
                R.styleable.HotelRangeSeekBar_drawableLineSelected1,
                R.drawable.commonui_rangeseekbar_line_selected);
        thumbDrawable = loadDrawable(typedArray, res, R.styleable.HotelRangeSeekBar_drawableThumb1,
                R.drawable.commonui_rangeseekbar_node_edge);

        // Unlike the line and thumb drawables, the divider has no attribute and always comes from
        // resources.
        dividerDrawable = res.getDrawable(R.drawable.rangeseekbar_horizontal_divider);

        // text paint
        float defTextSize = res.getDimension(R.dimen.default_rangeseekbar_text_size);
        textPaint.setTextSize(
                typedArray.getDimension(R.styleable.HotelRangeSeekBar_android_textSize, defTextSize));
        // When the text color attribute is not set, the paint's current color is used.
        textColor =
                typedArray.getColor(R.styleable.HotelRangeSeekBar_android_textColor, -1);
        // The -1 passed to getColor is only a placeholder; when the attribute is absent it is
        // replaced here, so textColor never keeps it.
        if (!typedArray.hasValue(R.styleable.HotelRangeSeekBar_android_textColor)) {
            textColor = textPaint.getColor();
        }

        textGrayColor = typedArray.getColor(R.styleable.HotelRangeSeekBar_textGrayColor1, -1);
        typedArray.recycle();
        textPaint.setAntiAlias(true);

        // The thumb drawable must be a BitmapDrawable, both here and in drawThumb; any other
        // drawable type throws ClassCastException on the cast.
        thumbWidth = ((BitmapDrawable) thumbDrawable).getBitmap().getWidth();
        thumbHeight = ((BitmapDrawable) thumbDrawable).getBitmap().getHeight();

        // 防止图片边缘被裁剪，留出一个像素点
        leftOffset = thumbWidth / 2 + 1 + getPaddingLeft();
        rightOffset = thumbWidth / 2 + 1 + getPaddingRight();
    }

    /**
     * Static accessor through which Thumb.getIndex and Thumb.syncPosition read the outer
     * segmentCount.
     */
    public static int getSegmentCount(HotelRangeSeekBar bar) {
        return bar.segmentCount;
    }

    /**
     * Returns the drawable given by attribute attr, or the resource defResid when the TypedArray
     * holds none for it.
     */
    private Drawable loadDrawable(TypedArray typedArray, Resources res, int attr, int defResid) {
        if (PatchProxy.isSupport(new Object[]{typedArray, res, attr, defResid}, this, quickRedirect,
                false, "a87571440f9f04d21224af6e11b91c3e",
                4611686018427387904L, new Class[]{TypedArray.class,
                        Resources.class, int.class, int.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(
                    new Object[]{typedArray, res, attr, defResid}, this, quickRedirect, false,
                    "a87571440f9f04d21224af6e11b91c3e", new Class[]{TypedArray.class,
                            Resources.class, int.class, int.class},
                    Drawable.class);
        }
        Drawable d = typedArray.getDrawable(attr);
        if (d == null) {
            // 默认
            d = res.getDrawable(defResid);
        }
        return d;
    }

    /**
     * Clears both pressed flags; a touch down calls it before choosing a new thumb, and lifting or
     * cancelling calls it before snapping.
     */
    private void deselectThumbs() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "bb129904f5d0e082ef3a7352b20a9688", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "bb129904f5d0e082ef3a7352b20a9688", new Class[0], Void.TYPE);
            return;
        }
        leftThumb.setPressed(false);
        rightThumb.setPressed(false);
    }

    /**
     * 将按下的滑块移动到拖动的position
     */
    private void dragTo(float x) {
        if (PatchProxy.isSupport(new Object[]{x}, this, quickRedirect, false,
                "16a50b96a1cc055d0aa830d3f6da3773", 4611686018427387904L,
                new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x}, this, quickRedirect, false,
                    "16a50b96a1cc055d0aa830d3f6da3773", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // A second PatchProxy check may supply the pressed thumb itself; otherwise the flags below
        // decide it.
        Thumb pressedThumb;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "2d2e23d6aba87facc0824dc627c4d96a", 4611686018427387904L,
                new Class[0], Thumb.class)) {
            pressedThumb = (Thumb) PatchProxy.accessDispatch(new Object[0], this, quickRedirect,
                    false, "2d2e23d6aba87facc0824dc627c4d96a", new Class[0], Thumb.class);
        } else if (leftThumb.isPressed()) {
            pressedThumb = leftThumb;
        } else if (rightThumb.isPressed()) {
            pressedThumb = rightThumb;
        } else {
            pressedThumb = null;
        }
        if (pressedThumb != null) {
            // Example: width 400, both offsets 31, track 338; x = 200 gives (200 - 31) / 338 =
            // 0.5.
            float value = valueForX(x);
            // Out-of-range values are ignored rather than clamped, so dragging past an end leaves
            // the thumb at its last in-range position.
            if (value >= 0.0F && value <= 1.0F) {
                pressedThumb.setPosition(value);
            }
        }
    }


    /**
     * 绘制滑块
     */
    private void drawThumb(Thumb thumb, Canvas canvas, float top) {
        if (PatchProxy.isSupport(new Object[]{thumb, canvas, top}, this, quickRedirect, false,
                "7bf9cfb65f91919519374ab6b4c6e2df", 4611686018427387904L,
                new Class[]{Thumb.class, Canvas.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{thumb, canvas, top}, this, quickRedirect, false,
                            "7bf9cfb65f91919519374ab6b4c6e2df",
                            new Class[]{Thumb.class, Canvas.class, Float.TYPE}, Void.TYPE);
            return;
        }
        // A fraction of the track, not a pixel value.
        float offset = thumb.getPosition();
        Drawable drawable = thumbDrawable;
        if (PatchProxy.isSupport(new Object[]{offset, drawable, canvas, top}, this, quickRedirect,
                false, "31b122351a5cba4174c266865d2c0a8b",
                4611686018427387904L, new Class[]{Float.TYPE, Drawable.class,
                        Canvas.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{offset, drawable, canvas, top}, this, quickRedirect,
                    false, "31b122351a5cba4174c266865d2c0a8b",
                    new Class[]{Float.TYPE, Drawable.class, Canvas.class, Float.TYPE},
                    Void.TYPE);
            return;
        }
        // Centres the bitmap horizontally on the thumb's point of the track. Example: position
        // 0.5, track 338, leftOffset 31, bitmap 40 wide gives 169 + 31 - 20 = 180. top is the
        // bitmap's top edge.
        Bitmap thumbImage = ((BitmapDrawable) drawable).getBitmap();
        canvas.drawBitmap(thumbImage, xForValue(offset) + leftOffset - thumbImage.getWidth() / 2, top,
                new Paint());
    }

    private float getTrackWidth() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "da6127135179a5197c3b56dab8639986", 4611686018427387904L,
                new Class[0], Float.TYPE)) {
            return (Float) PatchProxy
                    .accessDispatch(new Object[0], this, quickRedirect, false,
                            "da6127135179a5197c3b56dab8639986", new Class[0], Float.TYPE);
        }
        // Depends on getWidth(), so it is only meaningful after layout; before that the width is 0
        // and the result is negative.
        return getWidth() - leftOffset - rightOffset;
    }

    private float valueForX(float x) {
        if (PatchProxy.isSupport(new Object[]{x}, this, quickRedirect, false,
                "26421698b319a7d3dcb1abcd6358b49d",
                4611686018427387904L, new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{x}, this, quickRedirect, false,
                    "26421698b319a7d3dcb1abcd6358b49d", new Class[]{Float.TYPE},
                    Float.TYPE);
        }
        float trackLength = getTrackWidth();
        // Inverse of xForValue plus leftOffset: x equal to leftOffset maps to 0, and x equal to
        // getWidth() - rightOffset maps to 1.
        return (float) ((x - leftOffset) / trackLength);
    }


    private float xForValue(float value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, quickRedirect, false,
                "c762149b136e65af42c08f692dbd27ce", 4611686018427387904L,
                new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy
                    .accessDispatch(new Object[]{value}, this, quickRedirect, false,
                            "c762149b136e65af42c08f692dbd27ce", new Class[]{Float.TYPE},
                            Float.TYPE);
        }
        float trackLength = getTrackWidth();
        // Returns a distance from the track start, not a view x; every caller adds leftOffset
        // itself.
        return (float) (trackLength * value);
    }

    private Thumb getMinThumb() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "02be703769f81594e85c3ff7687419a0", 4611686018427387904L,
                new Class[0], Thumb.class)) {
            return (Thumb) PatchProxy
                    .accessDispatch(new Object[0], this, quickRedirect, false,
                            "02be703769f81594e85c3ff7687419a0", new Class[0],
                            Thumb.class);
        }
        // On equal indexes this returns rightThumb while getMaxThumb returns leftThumb, so the two
        // methods always give different thumbs.
        if (leftThumb.getIndex() < rightThumb.getIndex()) {
            return leftThumb;
        } else {
            return rightThumb;
        }
    }

    private Thumb getMaxThumb() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "1eec1a7b852233f586a1bead0c585d92", 4611686018427387904L,
                new Class[0], Thumb.class)) {
            return (Thumb) PatchProxy
                    .accessDispatch(new Object[0], this, quickRedirect, false,
                            "1eec1a7b852233f586a1bead0c585d92", new Class[0],
                            Thumb.class);
        }
        if (leftThumb.getIndex() < rightThumb.getIndex()) {
            return rightThumb;
        } else {
            return leftThumb;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, quickRedirect, false,
                "44349f145e255440a272c9ebd349f0a2", 4611686018427387904L,
                new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, quickRedirect, false,
                    "44349f145e255440a272c9ebd349f0a2", new Class[]{Canvas.class},
                    Void.TYPE);
            return;
        }
        // The ImageView content is painted first, so everything below is drawn on top of it.
        super.onDraw(canvas);

        // 绘制文字
        int minIndex = getMinThumb().getIndex();
        int maxIndex = getMaxThumb().getIndex();
        // The null test is part of the loop condition, so a null list draws no labels and does not
        // throw.
        for (int i = 0; labels != null && i <= segmentCount; i++) {
            // Example: minIndex 1 and maxIndex 3 with five segments makes labels 0, 4 and 5 grey.
            boolean grey = i < minIndex || i > maxIndex;
            String s = labels.get(i);
            // Tick fraction for label i; with five segments, i = 2 gives 0.4.
            float offset = (float) i / segmentCount;
            if (PatchProxy.isSupport(new Object[]{s, offset, canvas, 10.0F,
                            new Byte(grey ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                    "b35307bae7ce1f8a40533c9dc8f0b2b9", 4611686018427387904L,
                    new Class[]{String.class, Float.TYPE, Canvas.class, Float.TYPE, Boolean.TYPE},
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, offset, canvas, 10.0F,
                                new Byte(grey ? (byte) 1 : (byte) 0)}, this, quickRedirect, false,
                        "b35307bae7ce1f8a40533c9dc8f0b2b9",
                        new Class[]{String.class, Float.TYPE, Canvas.class, Float.TYPE, Boolean.TYPE},
                        Void.TYPE);
            } else {
                // Centres the label text on its tick.
                float textPosX =
                        xForValue(offset) + leftOffset - textPaint.measureText(s) / 2;
                // The baseline sits at 10 px plus one full text height from the top; the same 10
                // is passed to the dispatch above and counted in onMeasure.
                float textPosY = 10 + textPaint.descent() - textPaint.ascent();
                // The paint keeps its color between labels, so with textGrayColor at -1 a grey
                // label takes the color of the previous label, or the paint's starting color.
                if (grey) {
                    if (textGrayColor != -1) {
                        textPaint.setColor(textGrayColor);
                    }
                } else {
                    textPaint.setColor(textColor);
                }
                canvas.drawText(s, textPosX, textPosY, textPaint);
            }
        }

        // draw divider
        float topY = 8 + (int) lineHeight + textPaint.getTextSize();
        // Only top and bottom from this call are kept; left and right are overwritten for each
        // tick below.
        dividerRect.set((int) leftOffset, (int) topY, (int) (getWidth() - rightOffset),
                (int) topY + dividerDrawable.getMinimumHeight());
        for (int i = 0; i <= segmentCount; i++) {
            // Each divider's left edge sits on its tick and the divider extends right by its
            // intrinsic width, so it is not centred on the tick.
            dividerRect.left =
                    (int) ((float) i / segmentCount * getTrackWidth() + leftOffset);
            dividerRect.right =
                    (int) ((float) i / segmentCount * getTrackWidth() + leftOffset)
                            + dividerDrawable.getIntrinsicWidth();
            dividerDrawable.setBounds(dividerRect);
            dividerDrawable.draw(canvas);
        }

        // draw seek bar
        float seekbarHeight = dividerDrawable.getMinimumHeight();
        float barTop = 8 + topY + seekbarHeight;
        // Thumb positions in segment units: position 0.4 with five segments gives 2.0.
        float minRange = getMinThumb().getPosition() * segmentCount;
        float maxRange = getMaxThumb().getPosition() * segmentCount;
        // Centres the track vertically on the thumb bitmap, which is drawn with its top at barTop.
        int lineTop = (int) (barTop + (thumbDrawable.getMinimumHeight() - lineHeight) / 2);
        trackRect.set((int) leftOffset, lineTop, (int) (getWidth() - rightOffset),
                (int) (lineTop + lineHeight));
        if (PatchProxy.isSupport(new Object[]{canvas, trackRect, minRange, maxRange}, this,
                quickRedirect, false, "cc0b2b788e10333a96f72b139b49580a",
                4611686018427387904L, new Class[]{Canvas.class, Rect.class,
                        Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, trackRect, minRange, maxRange}, this,
                    quickRedirect, false, "cc0b2b788e10333a96f72b139b49580a",
                    new Class[]{Canvas.class, Rect.class, Float.TYPE, Float.TYPE},
                    Void.TYPE);
        } else {
            // 分成三份：
            //
            // 1-------1--------2--------3----------1
            //
            // 1.左边不选中
            // 2.选中
            // 3.右边不选中

            int leftWidth = (int) leftOffset;
            // Dividing by segmentCount turns the range back into a position, so this equals
            // xForValue(position) + leftOffset. Example: minRange 2, five segments, track 338,
            // leftOffset 31 gives 0.4 * 338 + 31 = 166.
            int middleLeftWidth =
                    (int) (minRange / segmentCount * getTrackWidth() + leftOffset);
            int middleRightWidth =
                    (int) (maxRange / segmentCount * getTrackWidth() + leftOffset);
            // The same x as getWidth() - rightOffset, the right end of the track.
            int rightWidth = (int) (getTrackWidth() + leftOffset);

            // 左不选中
            Drawable line = lineDrawable;
            // The pieces are drawn left, middle, right with shared top and bottom, so each piece
            // starts where the previous one ended.
            trackRect.left = leftWidth;
            trackRect.right = middleLeftWidth;
            line.setBounds(trackRect);
            line.draw(canvas);
            // 中间选中
            line = lineSelectedDrawable;
            trackRect.left = middleLeftWidth;
            trackRect.right = middleRightWidth;
            line.setBounds(trackRect);
            line.draw(canvas);
            // 右不选中
            line = lineDrawable;
            trackRect.left = middleRightWidth;
            trackRect.right = rightWidth;
            line.setBounds(trackRect);
            line.draw(canvas);
        }

        // Both thumbs share the bar's top so they line up with the track centred above.
        float top = barTop;
        if (PatchProxy.isSupport(new Object[]{canvas, top}, this, quickRedirect, false,
                "78c05d0379ecfa7ece6cfcdc7ea83098", 4611686018427387904L,
                new Class[]{Canvas.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, top}, this, quickRedirect, false,
                    "78c05d0379ecfa7ece6cfcdc7ea83098", new Class[]{Canvas.class, Float.TYPE},
                    Void.TYPE);
            return;
        }
        // The pressed thumb is drawn last, so it stays on top when the two thumbs overlap.
        if (leftThumb.isPressed()) {
            drawThumb(rightThumb, canvas, top);
            drawThumb(leftThumb, canvas, top);
        } else {
            drawThumb(leftThumb, canvas, top);
            drawThumb(rightThumb, canvas, top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                quickRedirect, false, "de5aa5cc29dd6065b80bea33d4cb6d40",
                4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this,
                    quickRedirect, false, "de5aa5cc29dd6065b80bea33d4cb6d40",
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no segments the view takes no space at all.
        if (segmentCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // The width is taken from the spec whatever its mode.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float height = 0;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                // Sums the bar (thumb or line, whichever is taller), two text heights, bottom
                // padding, the divider height and fixed gaps; the 10 and 8 match the offsets used
                // in onDraw.
                height += Math.max(lineHeight, thumbHeight);
                // 上部文字的高度
                height += (textPaint.descent() - textPaint.ascent()) * 2;

                // 两个文字之间的空隙,padding + margin
                height += getPaddingBottom();
                height += dividerDrawable.getIntrinsicHeight();
                height += 10 + 8 + 2;
            }
            setMeasuredDimension(width, (int) height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, quickRedirect, false,
                "4bbb9fe19fe83d10ca481ab010ee7650", 4611686018427387904L,
                new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, quickRedirect,
                    false, "4bbb9fe19fe83d10ca481ab010ee7650",
                    new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Compares the raw action, so secondary-pointer actions match no case and are consumed
        // without effect.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断滑块是否获得事件
                float pressedValue = valueForX(event.getX());
                if (PatchProxy.isSupport(new Object[]{pressedValue}, this, quickRedirect, false,
                        "4976a17dae3c6bf9bbe6a26b09301dcf",
                        4611686018427387904L, new Class[]{Float.TYPE},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pressedValue}, this, quickRedirect,
                            false, "4976a17dae3c6bf9bbe6a26b09301dcf",
                            new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    // reset press state
                    deselectThumbs();

                    // 60%
                    float offset = 1f / segmentCount * 0.6f;
                    // left
                    if (Math.abs(leftThumb.getPosition() - pressedValue) < offset) {
                        leftThumb.setPressed(true);
                    } else if (Math.abs(rightThumb.getPosition() - pressedValue) < offset) {
                        rightThumb.setPressed(true);
                    }
                }
                // Moves the just-pressed thumb straight to the finger; if no thumb was pressed
                // nothing moves.
                dragTo(event.getX());

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手
                deselectThumbs();
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                        "877cf4cb42119b701458c8b54a3f6c6b", 4611686018427387904L,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                            "877cf4cb42119b701458c8b54a3f6c6b", new Class[0], Void.TYPE);
                } else {
                    // Snaps each thumb to its nearest tick, so between gestures positions are
                    // always multiples of 1 / segmentCount.
                    leftThumb.syncPosition();
                    rightThumb.syncPosition();
                }
                invalidate();
                if (rangeChangeListener != null) {
                    // the listener declares no callback, the indexes are only computed
                    getMinThumb().getIndex();
                    getMaxThumb().getIndex();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动
                dragTo(event.getX());
                invalidate();
                break;
        }
        // The body returns true for every action so the view keeps receiving move and up events
        // after a touch down.
        return true;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        rangeChangeListener = listener;
    }

    public interface OnRangeChangeListener {
    }

    /**
     * Holds one thumb's fractional position and pressed flag; the inner class reaches the outer
     * segmentCount through getSegmentCount.
     */
    private class Thumb {

        public static ChangeQuickRedirect quickRedirect;
        /**
         * 0~1 的相对位置
         */
        private float position;
        private boolean pressed;

        /**
         * The only work is the PatchProxy check, which receives the outer instance as its
         * argument.
         */
        private Thumb() {
            if (PatchProxy.isSupport(new Object[]{HotelRangeSeekBar.this}, this, quickRedirect,
                    false, "aad590dbbede35bc98edb772204ab522", 4611686018427387904L,
                    new Class[]{HotelRangeSeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{HotelRangeSeekBar.this}, this, quickRedirect,
                        false, "aad590dbbede35bc98edb772204ab522",
                        new Class[]{HotelRangeSeekBar.class}, Void.TYPE);
            }
        }

        public final float getPosition() {
            return position;
        }

        public final void setPosition(float position) {
            this.position = position;
        }

        public final void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public final boolean isPressed() {
            return pressed;
        }

        public final int getIndex() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "f8295ec59920ab7abb46d551e5319469", 4611686018427387904L,
                    new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy
                        .accessDispatch(new Object[0], this, quickRedirect, false,
                                "f8295ec59920ab7abb46d551e5319469", new Class[0],
                                Integer.TYPE);
            }
            // Rounds to the nearest tick: 0.45 * 5 + 0.5 = 2.75 gives 2, and 0.5 * 5 + 0.5 = 3.0
            // gives 3. The int cast truncates, which rounds correctly only because positions stay
            // within 0 to 1.
            return (int) (position * getSegmentCount(HotelRangeSeekBar.this) + 0.5);
        }

        /**
         * 保证位置同步到刻度上
         */
        public final void syncPosition() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                    "f0cabd6ff4179687255f9ad1112a2bf9", 4611686018427387904L,
                    new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                        "f0cabd6ff4179687255f9ad1112a2bf9", new Class[0], Void.TYPE);
                return;
            }
            int index = getIndex();
            if (PatchProxy.isSupport(new Object[]{index}, this, quickRedirect, false,
                    "20a767d54f79cc76d06e1c3fe71a0b5f", 4611686018427387904L,
                    new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy
                        .accessDispatch(new Object[]{index}, this, quickRedirect, false,
                                "20a767d54f79cc76d06e1c3fe71a0b5f", new Class[]{Integer.TYPE},
                                Void.TYPE);
                return;
            }
            // Puts the thumb exactly on its tick: index 2 of 5 gives 0.4.
            position = (float) index / getSegmentCount(HotelRangeSeekBar.this);
        }
    }
}

/*
 * Draws a horizontal range selector over a list of text labels and lets the user drag a left and a
 * right thumb between the label positions. An init method stores the labels and the starting
 * indices. onDraw then derives the pixel length of one section from the view width and draws the
 * labels, the track and the thumbs from top to bottom, advancing the shared mCurrentTop as it
 * goes. onTouchEvent turns a press, drag and release into thumb moves, snaps the thumb to a label
 * on release and notifies a listener. Hit testing and index math read the mCurrentTop and
 * mSectionLength left by the last onDraw. Most methods first ask PatchProxy whether a replacement
 * is registered; when one is, the call is forwarded to it and the method's own body is skipped.
 */
package com.meituan.android.common.ui.selector;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of this class:多区间的范围滑动条，支持矫正滑块显示位置，以及多区间拖动效果
 */

public class MTRangeSeekBar extends View {
    /**
     * Static hook that the PatchProxy.isSupport checks in this class receive when deciding whether
     * to forward a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    //selected line color for default
    private static final String LINE_SELECT_COLOR = "#06C1AE";
    //default line color
    private static final String LINE_DEFAULT_COLOR = "#EFEFEF";

    private static final int MARGIN_10 = 10;
    /**
     * Multiplied by mDensity wherever it is used, so it acts as a 4dp gap, for example 12px at
     * density 3.
     */
    private static final int MARGIN_4 = 4;
    private static final float MARGIN_0_5 = 0.5f;


    /**
     * 左滑块
     */
    private Thumb mThumbLeft;
    /**
     * 右滑块
     */
    private Thumb mThumbRight;
    /**
     * 滑块边界
     */
    private Drawable mDrawableNodeEdge;
    /**
     * 默认横线的颜色
     */
    private String lineDefaultColor;
    /**
     * 选中横线的颜色
     */
    private String lineSelectedColor;
    /**
     * 横线粗细
     */
    private float mLineHeight;
    /**
     * 滑动条总长度
     */
    private float mLineWidth;
    /**
     * 节点分布文字
     */
    private List<String> nodeTextList;
    /**
     * 变化后左右滑块的索引
     */
    private RangeHolder mRangeHolder;
    /**
     * 滑块是否移动
     */
    private boolean mThumbMove = false;
    /**
     * 纵轴分布参照线
     */
    private float mCurrentTop = 0;
    /**
     * 节点分布文字画笔
     */
    private Paint mTextPaint = new Paint();

    /**
     * Number of sections between labels, set to the label count minus one by each init method; it
     * stays 0 until an init call accepts a list.
     */
    private int mRange;
    /**
     * Pixels per section, recomputed on every onDraw; before the first draw it is 0, so getThumbX
     * then puts every index at the left padding.
     */
    private float mSectionLength;
    private OnRangeChangListener mOnRangeChangedListener;
    private Resources mRes;
    /**
     * Screen density used to turn the 4dp margin into pixels in measuring and drawing.
     */
    private float mDensity;

    /**
     * Set to false after an onDraw has repositioned the thumbs with a real section length, and back
     * to true by each init method that accepts a list.
     */
    private boolean mIsFirstDraw = true;

    public MTRangeSeekBar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "5fdb457886fc353fc66b60838c1654b1", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "5fdb457886fc353fc66b60838c1654b1", new Class[]{Context.class}, void.class);
        }
    }

    public MTRangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "0743a0e5cc23ded2b937dc1d2d899c51", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "0743a0e5cc23ded2b937dc1d2d899c51", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public MTRangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false,
                "a99e716c0e57c590e09b72b11580cc23", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false,
                    "a99e716c0e57c590e09b72b11580cc23", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
            return;
        }
        mRes = getResources();
        mDensity = mRes.getDisplayMetrics().density;
        // Reads the attributes in the MTRangeSeekBar styleable; each value falls back to a default
        // when it is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MTRangeSeekBar, defStyleAttr, 0);
        mLineHeight = typedArray.getDimension(R.styleable.MTRangeSeekBar_lineHeight, MARGIN_4 * mDensity);
        lineDefaultColor = typedArray.getString(R.styleable.MTRangeSeekBar_colorLineDefault);
        lineSelectedColor = typedArray.getString(R.styleable.MTRangeSeekBar_colorLineSelected);
        // The thumb drawable is used for the track inset, the hit area and the drawn bitmap, so
        // every width and height below depends on its intrinsic size.
        mDrawableNodeEdge = getDrawable(typedArray, mRes, R.styleable.MTRangeSeekBar_drawableThumb, R.drawable.commonui_range_seekbar_thumb);
        float defaultTextSize = mRes.getDimension(R.dimen.commonui_range_seek_bar_title_text_size);
        float textSize = typedArray.getDimension(R.styleable.MTRangeSeekBar_android_textSize, defaultTextSize);
        typedArray.recycle();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);

        // Missing color attributes fall back to the class constants; whichever string is kept is
        // later passed to Color.parseColor, so it must be a color string that method accepts or
        // drawing throws.
        if (lineSelectedColor == null) {
            lineSelectedColor = LINE_SELECT_COLOR;
        }

        if (lineDefaultColor == null) {
            lineDefaultColor = LINE_DEFAULT_COLOR;
        }

        mThumbLeft = new Thumb();
        mThumbRight = new Thumb();
        // RangeHolder is created while mRange is still 0, so getRange returns {0, 0} until an init
        // call or a drag release updates it.
        mRangeHolder = new RangeHolder();
    }


    public void initRangeSeekBar(@IntRange int startIndex,
                                 @IntRange int endIndex,
                                 @Nullable ArrayList<String> nodeListText) {
        if (PatchProxy.isSupport(new Object[]{startIndex, endIndex, nodeListText}, this, changeQuickRedirect, false,
                "cab8d331301e8bf6e1770a5838f770ea", 4611686018427387904L, new Class[]{int.class, int.class,
                        ArrayList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{startIndex, endIndex, nodeListText}, this, changeQuickRedirect, false,
                    "cab8d331301e8bf6e1770a5838f770ea", new Class[]{int.class, int.class,
                            ArrayList.class}, void.class);
            return;
        }

        // Lists with fewer than two labels are ignored and leave the previous state in place,
        // because one label would give zero sections and a division by zero in onDraw.
        if (nodeListText == null || nodeListText.size() == 0 || nodeListText.size() == 1) {
            return;
        }
        mThumbMove = true;
        nodeTextList = nodeListText;

        mRange = nodeTextList.size() - 1;

        // The left index is kept only when it lies below the last index and below endIndex,
        // otherwise it becomes 0. For example, with 5 labels (mRange 4), startIndex 1 and endIndex
        // 6 keep the left index at 1, while startIndex 4 resets it to 0.
        if (startIndex < mRange && startIndex < endIndex) {
            mThumbLeft.setIndex(startIndex);
        } else {
            mThumbLeft.setIndex(0);
        }

        // The right index is clamped to the last label; with 5 labels an endIndex of 6 becomes 4.
        if (endIndex <= mRange) {
            mThumbRight.setIndex(endIndex);
        } else {
            mThumbRight.setIndex(mRange);
        }

        // These positions use the current mSectionLength, which is 0 before the first draw or
        // stale after a width change; setting mIsFirstDraw below makes onDraw place the thumbs
        // again once the real length is known.
        mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        // The stored range is updated at once so getRange reflects the new indices before any draw
        // or touch.
        mRangeHolder.start = mThumbLeft.getIndex();
        mRangeHolder.end = mThumbRight.getIndex();
        mIsFirstDraw = true;

        invalidate();
    }

    /**
     * init node config and draw the seekbar
     */
    public void initRangeSeekBar(@Nullable ArrayList<String> nodeListText) {

        if (PatchProxy.isSupport(new Object[]{nodeListText}, this, changeQuickRedirect, false,
                "618c7623d3956c432d0610b15aa65eee", 4611686018427387904L, new Class[]{
                        ArrayList.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nodeListText}, this, changeQuickRedirect, false,
                    "618c7623d3956c432d0610b15aa65eee", new Class[]{
                            ArrayList.class}, void.class);
            return;
        }


        if (nodeListText == null || nodeListText.size() == 0 || nodeListText.size() == 1) {
            return;
        }
        mThumbMove = true;
        nodeTextList = nodeListText;

        mRange = nodeTextList.size() - 1;

        mThumbLeft.setIndex(0);
        mThumbRight.setIndex(nodeTextList.size() - 1);

        mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        mRangeHolder.start = 0;
        mRangeHolder.end = nodeTextList.size() - 1;
        mIsFirstDraw = true;

        invalidate();
    }


    /**
     * Returns a new array of the last committed left and right indices; these change on init and
     * on drag release, not while a thumb is being dragged.
     */
    public int[] getRange() {
        return new int[]{mRangeHolder.start, mRangeHolder.end};
    }


    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "9382be8e68016ebb2df1ca125cba049d", 4611686018427387904L, new Class[]{Canvas.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "9382be8e68016ebb2df1ca125cba049d", new Class[]{Canvas.class}, void.class);
            return;
        }

        super.onDraw(canvas);
        // Nothing is drawn until an init method has accepted a list, which also guarantees mRange
        // is at least 1 for the division below.
        if (nodeTextList == null) {
            return;
        }
        //calculate the line step length
        mLineWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mDrawableNodeEdge.getIntrinsicWidth();
        // Pixels per section. For example, a width of 400 with no padding, a 40px thumb and 5
        // labels gives a line width of 360 and a section length of 360 / 4 = 90. Until an init
        // call supplies at least two labels, onDraw returns above and draws nothing.
        mSectionLength = mLineWidth / mRange;
        // Places both thumbs only once after an init; later draws keep the positions set by
        // dragging and snapping.
        if (mIsFirstDraw) {
            mIsFirstDraw = false;
            //init thumb now, can init when init node text, but the left and right thumb need init one by one
            mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
            mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        }

        // mCurrentTop is reset here and advanced by drawNodeText and drawSlideLine in turn, so
        // these three calls must stay in this order; the touch code reads the value it ends with.
        mCurrentTop = getPaddingTop();
        drawNodeText(canvas, nodeTextList);
        drawSlideLine(canvas);
        drawThumb(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false,
                "fdf84d565973f471592baebbd43cdd08", 4611686018427387904L, new Class[]{int.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false,
                    "fdf84d565973f471592baebbd43cdd08", new Class[]{int.class, int.class}, void.class);
            return;
        }

        // default width is the parent view width view
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is still raised to at least the thumb height, so the thumb bitmap is
        // never cut off.
        if (mode == MeasureSpec.EXACTLY) {
            height = Math.max(MeasureSpec.getSize(heightMeasureSpec), mDrawableNodeEdge.getIntrinsicHeight());
        } else {
            // Otherwise the height is padding plus the taller of line and thumb plus one text
            // line, the 4dp gap and half a line height. For example, a 40px thumb, a 30px text
            // line, a 12px line at density 3 and no padding give 88.
            height = (int) (0 + getPaddingTop() + Math.max(mLineHeight, mDrawableNodeEdge.getIntrinsicHeight())
                    + (mTextPaint.descent() - mTextPaint.ascent())
                    + MARGIN_4 * mDensity + mLineHeight / 2
                    + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false,
                "95fe7f3b970eaaa37e57839a224fd94c", 4611686018427387904L, new Class[]{MotionEvent.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                    "95fe7f3b970eaaa37e57839a224fd94c", new Class[]{MotionEvent.class},
                    boolean.class);
        }

        float x = event.getX();
        float y = event.getY();
        // A press that misses both thumbs returns false on ACTION_DOWN, so the view does not claim
        // that gesture and gets no later move or up events from it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mThumbMove = pressOnThumb(x, y);
                if (!mThumbMove) {
                    return false;
                } else {
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mThumbMove) {
                    //for thumb correct
                    correctThumbIndex();
                    clearPressedState();
                    mThumbMove = false;
                    this.invalidate();
                    // The committed range and the listener are updated on every release that
                    // followed a thumb press, even when the indices did not change.
                    mRangeHolder.start = mThumbLeft.getIndex();
                    mRangeHolder.end = mThumbRight.getIndex();
                    if (mOnRangeChangedListener != null) {
                        mOnRangeChangedListener.onRangeChanged(mThumbLeft.getIndex(), mThumbRight.getIndex());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mThumbMove) {
                    // Each move drags only the thumb that was pressed, within the bounds checked
                    // by moveInLimit; the index is updated live, so the label colors follow the
                    // finger.
                    setThumbPoi(x);
                    invalidate();
                }
                break;
            default:
                break;
        }

        // Every other event is consumed once a thumb press has started the gesture.
        return true;
    }


    /*********************************************Functions For Draw**********************************************/

    /**
     * 获取节点按钮的坐标点
     */
    private float getThumbX(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false,
                "e21d947f4dabb7ae14987888936bf9b1", 4611686018427387904L, new Class[]{int.class},
                float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false,
                    "e21d947f4dabb7ae14987888936bf9b1", new Class[]{int.class},
                    float.class);
        }
        return getPaddingLeft() + index * mSectionLength;
    }

    /**
     * Horizontal centre of a label index: the thumb's left edge plus half its width, using integer
     * division, so a 41px thumb adds 20. Labels, hit tests and drag bounds all use this point.
     */
    private float getIndicatorX(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false,
                "394b788a152bec74e8e7eabc66fe8406", 4611686018427387904L, new Class[]{int.class},
                float.class)) {
            return (float) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false,
                    "394b788a152bec74e8e7eabc66fe8406", new Class[]{int.class},
                    float.class);
        }
        return getPaddingLeft() + index * mSectionLength + mDrawableNodeEdge.getIntrinsicWidth() / 2;
    }

    /**
     * 绘制滑动条及已选中范围
     */
    private void drawSlideLine(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "fb3b11973880eded09cc069455fea0ca", 4611686018427387904L, new Class[]{Canvas.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "fb3b11973880eded09cc069455fea0ca", new Class[]{Canvas.class},
                    void.class);
            return;
        }
        // The track runs from the centre of the first label to the centre of the last, since
        // mLineWidth already excludes one thumb width.
        float leftX = getPaddingLeft() + mDrawableNodeEdge.getIntrinsicWidth() / 2;
        float rightX = getPaddingLeft() + mDrawableNodeEdge.getIntrinsicWidth() / 2 + mLineWidth;
        float selectLeftX = mThumbLeft.getPosition() + mDrawableNodeEdge.getIntrinsicWidth() / 2;
        float selectRightX = mThumbRight.getPosition() + mDrawableNodeEdge.getIntrinsicWidth() / 2;

        // Moves the reference point 4dp below the label baseline; drawThumb and pressOnThumb then
        // use this value as the top of the thumb row.
        mCurrentTop = mCurrentTop + MARGIN_4 * mDensity;
        int leftY = (int) (mCurrentTop + mDrawableNodeEdge.getIntrinsicHeight() / 2);
        //draw the unselected line
        Paint paint = new Paint();
        paint.setStrokeWidth(mLineHeight);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor(lineDefaultColor));
        // The grey parts outside the selection are drawn first and the selected part last, so with
        // round caps the selected color overlaps the joins.
        canvas.drawLine(leftX, leftY, selectLeftX, leftY, paint);
        canvas.drawLine(selectRightX, leftY, rightX, leftY, paint);
        // draw the selected region
        paint.setColor(Color.parseColor(lineSelectedColor));
        canvas.drawLine(selectLeftX, leftY, selectRightX, leftY, paint);
    }

    /**
     * 绘制节点文字
     */
    private void drawNodeText(Canvas canvas, List<String> nodeListText) {
        if (PatchProxy.isSupport(new Object[]{canvas, nodeListText}, this, changeQuickRedirect, false,
                "fd68379650c2ba692e568644e2a72afd", 4611686018427387904L, new Class[]{Canvas.class,
                        List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas, nodeListText}, this, changeQuickRedirect, false,
                    "fd68379650c2ba692e568644e2a72afd", new Class[]{Canvas.class,
                            List.class}, void.class);
            return;
        }
        // Labels are centred on their indicator x, and the y passed to drawText is the baseline,
        // set one text line height below the top padding.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentTop = mCurrentTop + (mTextPaint.descent() - mTextPaint.ascent());
        for (int i = 0; i < nodeListText.size(); i++) {
            float indicatorX = getIndicatorX(i);
            // Only the labels under the two thumbs get the highlight color; during a drag this
            // follows the live index, not the committed range.
            if (i == mThumbLeft.getIndex() || i == mThumbRight.getIndex()) {
                mTextPaint.setColor(mRes.getColor(R.color.commonui_tab_indicator_color));
            } else {
                mTextPaint.setColor(mRes.getColor(R.color.commonui_unusable_color));
            }
            canvas.drawText(nodeListText.get(i), indicatorX, mCurrentTop, mTextPaint);

        }
    }

    /**
     * 绘制滑块
     */
    private void drawThumb(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "9d03a105623022df21489b4413376e84", 4611686018427387904L, new Class[]{Canvas.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "9d03a105623022df21489b4413376e84", new Class[]{Canvas.class},
                    void.class);
            return;
        }
        // Both thumbs share one drawable and are drawn last, so they sit on top of the track.
        drawSingleThumb(mThumbLeft.getPosition(), mDrawableNodeEdge, canvas);
        drawSingleThumb(mThumbRight.getPosition(), mDrawableNodeEdge, canvas);
    }


    private void drawSingleThumb(float x, Drawable source, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{x, source, canvas}, this, changeQuickRedirect, false,
                "fa6c3ec0d785cee3bf33e25af4fb9db7", 4611686018427387904L, new Class[]{float.class,
                        Drawable.class, Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{x, source, canvas}, this, changeQuickRedirect, false,
                    "fa6c3ec0d785cee3bf33e25af4fb9db7", new Class[]{float.class,
                            Drawable.class, Canvas.class}, void.class);
            return;
        }
        // The thumb drawable must be a BitmapDrawable, otherwise this cast throws. The bitmap's
        // top is half a line height below mCurrentTop.
        canvas.drawBitmap(((BitmapDrawable) source).getBitmap(), x, (mCurrentTop + mLineHeight / 2), null);
    }


    /*********************************************Functions For Handle touch Event**********************************************/

    /**
     * 按在滑块上
     */
    private boolean pressOnThumb(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false,
                "2cde86c2f138e10cec1cda2447ca03b3", 4611686018427387904L, new Class[]{float.class, float.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false,
                    "2cde86c2f138e10cec1cda2447ca03b3", new Class[]{float.class, float.class},
                    boolean.class);
        }

        boolean result = false;
        // The vertical band matches the drawn bitmap, from mCurrentTop plus half a line height
        // down by one thumb height; a touch outside it hits neither thumb.
        if (y < mCurrentTop + (mLineHeight) / 2 || y > mCurrentTop + mLineHeight / 2 +
                mDrawableNodeEdge.getIntrinsicHeight()) {
            return false;
        }

        // A touch within half a thumb width of a thumb's centre presses it. For example, with a
        // 40px thumb, no padding, a 90px section and the left index 1, the centre is 110 and x
        // must be in (90, 130). The left thumb is tested first, so it wins when both overlap.
        if (Math.abs(x - getIndicatorX(mThumbLeft.getIndex())) < mDrawableNodeEdge.getIntrinsicWidth() / 2) {
            mThumbLeft.setPressed(true);
            result = true;
        } else if (Math.abs(x - getIndicatorX(mThumbRight.getIndex())) < mDrawableNodeEdge.getIntrinsicWidth() / 2) {
            mThumbRight.setPressed(true);
            result = true;
        }

        return result;
    }


    /**
     * 设置滑块位置
     */
    private void setThumbPoi(float xPoi) {
        if (PatchProxy.isSupport(new Object[]{xPoi}, this, changeQuickRedirect, false,
                "0334af909bdcaa2a175cb1b788620586", 4611686018427387904L, new Class[]{float.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{xPoi}, this, changeQuickRedirect, false,
                    "0334af909bdcaa2a175cb1b788620586", new Class[]{float.class},
                    void.class);
            return;
        }
        if (mThumbLeft.isPressed() && moveInLimit(0, mThumbRight.getIndex(), xPoi, true)) {
            mThumbLeft.setPosition(xPoi - mDrawableNodeEdge.getIntrinsicWidth() / 2);
            // The index is recomputed from the new left edge, so it rounds to the nearest label as
            // the thumb moves.
            mThumbLeft.setIndex(calculateIndex(mThumbLeft.getPosition()));
        } else if (mThumbRight.isPressed() && moveInLimit(mThumbLeft.getIndex(), mRange, xPoi, false)) {
            mThumbRight.setPosition(xPoi - mDrawableNodeEdge.getIntrinsicWidth() / 2);
            mThumbRight.setIndex(calculateIndex(mThumbRight.getPosition()));
        }

    }

    /**
     * Keeps a dragged thumb between the centre of its outer end and the centre of the other
     * thumb's index, with a gap of minWidth on the inner side. For example, with a 90px section, a
     * 40px thumb and no padding, minWidth is max(45, 40) = 45; with the right thumb at index 4
     * (centre 380) the left thumb may move only for 20 < x < 335. Both comparisons are strict, so
     * the exact bounds are refused.
     */
    private boolean moveInLimit(int leftBound,
                                int rightBound,
                                float xPoi,
                                boolean isLeftThumb) {
        if (PatchProxy.isSupport(new Object[]{leftBound, rightBound, xPoi,
                        new Byte(isLeftThumb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "f0ae702d58c7b0623a602feeca4d20d1", 4611686018427387904L, new Class[]{int.class, int.class,
                        float.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{leftBound, rightBound, xPoi,
                            new Byte(isLeftThumb ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "f0ae702d58c7b0623a602feeca4d20d1", new Class[]{int.class, int.class,
                            float.class, boolean.class},
                    boolean.class);
        }
        // The gap is half a section or one thumb width, whichever is larger, so the two thumbs
        // never overlap and cannot reach the same index by dragging.
        float minWidth = Math.max(mSectionLength / 2, mDrawableNodeEdge.getIntrinsicWidth());
        boolean result;
        if (isLeftThumb) {
            result = xPoi > getIndicatorX(leftBound) && (xPoi < (getIndicatorX(rightBound) - minWidth));
        } else {
            result = xPoi > (getIndicatorX(leftBound) + minWidth) && (xPoi < getIndicatorX(rightBound));
        }
        return result;
    }

    /**
     * 释放滑块
     */
    private void clearPressedState() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "e8ff120d26c97ccb636fba16c9261ec4", 4611686018427387904L, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "e8ff120d26c97ccb636fba16c9261ec4", new Class[]{},
                    void.class);
            return;
        }
        mThumbLeft.setPressed(false);
        mThumbRight.setPressed(false);
    }


    /**
     * 矫正滑块停留位置
     */
    private void correctThumbIndex() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "1ee6ae074e9fd484c600848e41f3790a", 4611686018427387904L, new Class[]{},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "1ee6ae074e9fd484c600848e41f3790a", new Class[]{},
                    void.class);
            return;
        }
        // Only the thumb that was dragged is moved back onto the exact x of its current index; the
        // other thumb is already there.
        if (mThumbLeft.isPressed()) {
            mThumbLeft.setPosition(getThumbX(mThumbLeft.getIndex()));
        } else if (mThumbRight.isPressed()) {
            mThumbRight.setPosition(getThumbX(mThumbRight.getIndex()));
        }
    }


    /**
     * 矫正滑块后计算跟新后的节点
     */
    private int calculateIndex(float xPoi) {
        if (PatchProxy.isSupport(new Object[]{xPoi}, this, changeQuickRedirect, false,
                "a8df8aa4bb0afcd15e641d4a43832fd0", 4611686018427387904L, new Class[]{float.class},
                int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{xPoi}, this, changeQuickRedirect, false,
                    "a8df8aa4bb0afcd15e641d4a43832fd0", new Class[]{float.class},
                    int.class);
        }
        int index;
        xPoi -= getPaddingLeft();
        index = (int) (xPoi / mSectionLength);
        if ((xPoi % mSectionLength) > mSectionLength / 2) {
            index++;
        }
        return index;
    }

    /**
     * 获取drawable对象
     */
    private Drawable getDrawable(TypedArray arr, Resources resources, int index, int defaultResId) {
        if (PatchProxy.isSupport(new Object[]{arr, resources, index, defaultResId}, this, changeQuickRedirect, false,
                "b84f510428368650a5c730411529c82e", 4611686018427387904L, new Class[]{TypedArray.class,
                        Resources.class, int.class, int.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{arr, resources, index, defaultResId}, this,
                    changeQuickRedirect, false, "b84f510428368650a5c730411529c82e", new Class[]{TypedArray.class,
                            Resources.class, int.class, int.class},
                    Drawable.class);
        }
        // Uses the drawable from the attribute when one is set, otherwise the default resource.
        Drawable source = arr.getDrawable(index);
        if (source == null) {
            source = resources.getDrawable(defaultResId);
        }
        return source;
    }


    /**
     * Called on each release after a thumb drag with the left and right indices as they are after
     * snapping.
     */
    public interface OnRangeChangListener {
        /**
         * Notification that the left or Right thumb has changed.
         *
         * @param leftThumb the left thumb index.
         * @param rightThumb the right thumb index.
         */
        void onRangeChanged(int leftThumb,
                            int rightThumb);
    }


    /**
     * Inner, not static, class whose start and end hold the committed indices that getRange
     * reports; end takes mRange at creation time.
     */
    public class RangeHolder {
        public int start = 0;

        public int end = mRange;
    }

    /**
     * drag-able thumb
     * 实现拖自己的小球类
     */
    private class Thumb {
        public static ChangeQuickRedirect changeQuickRedirect;

        //索引
        private int mIndex;

        //x range
        private float mPosition;

        //是否被按住
        private boolean mIsPressed;

        public Thumb() {
            if (PatchProxy.isSupport(new Object[]{MTRangeSeekBar.this}, this, changeQuickRedirect, false,
                    "7ec46520aea5e920a4da5e31c8bded85", 4611686018427387904L, new Class[]{MTRangeSeekBar.class},
                    void.class)) {
                PatchProxy.accessDispatch(new Object[]{MTRangeSeekBar.this}, this, changeQuickRedirect, false,
                        "7ec46520aea5e920a4da5e31c8bded85", new Class[]{MTRangeSeekBar.class}, void.class);
            }
        }

        public int getIndex() {
            return mIndex;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public float getPosition() {
            return mPosition;
        }

        public void setPosition(float position) {
            mPosition = position;
        }

        public boolean isPressed() {
            return mIsPressed;
        }

        public void setPressed(boolean mIsPressed) {
            this.mIsPressed = mIsPressed;
        }
    }

    public void setOnRangeChangedListener(OnRangeChangListener onRangeChangListener) {
        mOnRangeChangedListener = onRangeChangListener;
    }
}

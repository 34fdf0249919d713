/*
 * An auto-complete text field that paints its own left icon, right action icon and optional bottom
 * divider, and turns taps in a strip at its right edge into calls to a subclass hook or a
 * listener. The attribute-taking constructors read styled attributes, decode the icon bitmaps,
 * remember the right compound drawable, then build paints and hook the IME action. onDraw paints
 * icons and line before the text, and on its first pass with a left icon it widens the left
 * padding so text starts after the icon. onTouchEvent rebuilds the right strip on each event and
 * uses two flags across down, move and up so a tap that stays in the strip goes to
 * onRightBitmapClick or the compound-drawable listener rather than the text.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ViewUtils;
import com.sankuai.mhotel.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses decide what a tap on the right bitmap does through onRightBitmapClick.
 */
public abstract class BasicInputText extends AppCompatAutoCompleteTextView {
    @ColorInt
    private int bottomLineColor;
    protected Bitmap leftIconBitmap;
    protected Bitmap rightIconBitmap;
    private Drawable originDrawable;
    private Drawable rightCompoundDrawable;
    public Paint bitmapPaint;
    public Paint bottomLinePaint;
    /**
     * left icon max size
     */
    private int leftMaxIconSize;
    /**
     * left icon padding
     */
    private int leftIconPadding;
    /**
     * right icon max size
     */
    private int rightMaxIconSize;
    /**
     * right icon padding
     */
    private int rightIconPadding;
    /**
     * Keeps the configured right padding so inflateDrawable can restore it after hiding the
     * drawable has set rightIconPadding to 0.
     */
    private int originRightIconPadding;
    /**
     * text padding
     */
    private int innerPaddingRight;
    private int innerPaddingLeft;
    private int innerPaddingTop;
    private int innerPaddingBottom;
    private int cursorLeftPadding;
    private boolean hasBottomLine;
    private int rightIconResourceId;
    /**
     * Holds left, top, right and bottom of the right tap strip; rebuilt by computeClickArea at the
     * start of every touch event and null before the first one.
     */
    private float[] rightClickArea;
    /**
     * Set when a gesture starts in the strip and kept until up or cancel, so the whole gesture
     * stays consumed even if the finger drifts out.
     */
    private boolean clickAreaTouched;
    /**
     * True only while the pointer stays inside the strip; a move outside clears it, so lifting
     * elsewhere fires no click.
     */
    private boolean clickAreaClicking;
    private OnRightCompoundDrawableListen onRightCompoundDrawableListen;
    private int bottomLineHeight;
    private int bottomLineLeftPadding;
    private boolean drawableVisibility = true;
    /**
     * Guards the one-time padding change in onDraw so it runs on the first draw only.
     */
    private AtomicBoolean firstSetCursor = new AtomicBoolean(false);
    //进入试图清空历史记录
    protected boolean cleanContentFirstTime;

    public boolean isDrawableVisibility() {
        return drawableVisibility;
    }

    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasicInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int leftIconResourceId;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.ep_bottom_line_color,
                R.attr.ep_bottom_line_left_padding,
                R.attr.ep_bottom_line_width,
                R.attr.ep_clear_content_first_time,
                R.attr.ep_has_bottom_line,
                R.attr.ep_input_left_max_icon_size,
                R.attr.ep_input_right_max_icon_size,
                R.attr.ep_left_icon_padding,
                R.attr.ep_left_icon_resource_id,
                R.attr.ep_right_icon_padding,
                R.attr.ep_right_icon_resource_id
        });
        // Each index is the position of its attribute in the array above, for example 5 is
        // ep_input_left_max_icon_size, so changing the array means changing every index.
        leftMaxIconSize = typedArray.getDimensionPixelSize(5, getResources().getDimensionPixelSize(R.dimen.dp_24));
        rightMaxIconSize = typedArray.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.dp_24));
        leftIconPadding = typedArray.getDimensionPixelSize(7, getResources().getDimensionPixelSize(R.dimen.dp_24));
        // Both right-padding fields start equal; only inflateDrawable later makes them differ.
        rightIconPadding = originRightIconPadding = typedArray.getDimensionPixelSize(9, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineLeftPadding = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.dp_12));
        bottomLineHeight = typedArray.getDimensionPixelSize(2, ViewUtils.dp2px(getContext(), 0.5f));
        hasBottomLine = typedArray.getBoolean(4, true);
        bottomLineColor = typedArray.getColor(0, getResources().getColor(R.color.epassport_divider_color));
        // -1 means no left icon was given, while the right icon falls back to the clear icon.
        leftIconResourceId = typedArray.getResourceId(8, -1);
        rightIconResourceId = typedArray.getResourceId(10, R.drawable.epassport_account_ic_clear_enabled);
        leftIconBitmap = ViewUtils.generateBitmapFromId(getContext(), leftMaxIconSize, leftIconResourceId);
        rightIconBitmap = ViewUtils.generateBitmapFromId(getContext(), rightMaxIconSize, rightIconResourceId);
        cleanContentFirstTime = typedArray.getBoolean(3, false);
        typedArray.recycle();
        // Index 2 is the right compound drawable; it is captured before inflateDrawable resets the
        // drawables, so it is what toggling visibility brings back.
        originDrawable = getCompoundDrawables()[2];
        // Must run after the left bitmap is decoded, because cursorLeftPadding uses its width.
        initTextPadding(context, attrs);
        initPaint();
        inflateDrawable();
        initImeAction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    private void initImeAction() {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With IME action GO and a next-focus-forward view set, that view is clicked and
                // the action consumed; any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO &&
                        getNextFocusForwardId() != View.NO_ID) {
                    getRootView().findViewById(getNextFocusForwardId()).performClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void inflateDrawable() {
        // Hiding drops the drawable and zeroes the right icon padding, so the right bitmap moves
        // flush against the compound padding.
        this.rightCompoundDrawable = drawableVisibility ? originDrawable : null;
        this.rightIconPadding = drawableVisibility ? originRightIconPadding : 0;
        setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
    }

    private void initPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(bottomLineColor);
        // The stroke is never thinner than 0.5dp, even if a smaller bottom line width is
        // configured.
        bottomLinePaint.setStrokeWidth(bottomLineHeight > ViewUtils.dp2px(getContext(), 0.5f) ? bottomLineHeight : ViewUtils.dp2px(getContext(), 0.5f));
    }

    private void initTextPadding(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        });
        int paddingAll = typedArray.getDimensionPixelSize(0, 0);
        innerPaddingLeft = typedArray.getDimensionPixelSize(1, paddingAll);
        innerPaddingTop = typedArray.getDimensionPixelSize(2, paddingAll);
        innerPaddingRight = typedArray.getDimensionPixelSize(3, paddingAll);
        innerPaddingBottom = typedArray.getDimensionPixelSize(4, paddingAll);
        // Text start after the icon: for example a 24px icon, 24px icon padding and 8px left
        // padding give 56px.
        cursorLeftPadding = ((leftIconBitmap != null ? leftIconBitmap.getWidth() : 0) + leftIconPadding + innerPaddingLeft);
        typedArray.recycle();
    }

    private int computeTopPadding(Bitmap bitmap) {
        // Centres the bitmap vertically; an icon taller than the view gets a negative offset.
        return (getHeight() - bitmap.getHeight()) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // scrollX is added to every x so icons and line stay fixed while the text scrolls
        // horizontally.
        int scrollX = getScrollX();
        if (leftIconBitmap != null) {
            canvas.drawBitmap(leftIconBitmap, scrollX + innerPaddingLeft, computeTopPadding(leftIconBitmap), bitmapPaint);
        }
        // The right bitmap shows only while the field has text and focus.
        if (rightIconBitmap != null && !TextUtils.isEmpty(getText()) && hasFocus()) {
            // x is measured back from the right edge past the compound padding, the right icon
            // padding and the icon width, so it sits left of any compound drawable.
            canvas.drawBitmap(rightIconBitmap, scrollX + getWidth() - rightIconPadding - rightIconBitmap.getWidth() - getCompoundPaddingRight(), computeTopPadding(rightIconBitmap), bitmapPaint);
        }
        if (hasBottomLine) {
            canvas.drawLine(scrollX + bottomLineLeftPadding, getHeight() - bottomLineHeight, scrollX + getRight(), getHeight() - bottomLineHeight, bottomLinePaint);
        }
        super.onDraw(canvas);
        // Applied after super.onDraw and only once; setPadding requests a new layout, so the
        // widened left padding takes effect on the next pass.
        if (leftIconBitmap != null && firstSetCursor.compareAndSet(false, true)) {
            setPadding(cursorLeftPadding, innerPaddingTop, innerPaddingRight, innerPaddingBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rebuilt on every event so the strip follows size changes and drawable visibility
        // toggles.
        computeClickArea();
        // A touch counts only if it lies inside the view vertically and left of its right edge,
        // or if it continues a gesture that began on the right area.
        boolean isClickable = clickAreaTouched || (isEnabled() && event.getY() > 0 && event.getY() < getHeight() && event.getX() < getWidth());
        if (isClickable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down in the strip is consumed here so the text widget does not move the
                    // cursor for it.
                    if (isInClickArea(event)) {
                        clickAreaTouched = true;
                        clickAreaClicking = true;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (clickAreaClicking) {
                        // The bitmap and compound-drawable areas are checked independently, so a
                        // tap where they overlap triggers both.
                        if (hasFocus() && insideRightBitmap(event)) {
                            onRightBitmapClick();
                        }
                        if (insideRightCompoundDrawable(event)) {
                            if (onRightCompoundDrawableListen != null) {
                                onRightCompoundDrawableListen.onClick(this);
                            }
                        }
                        clickAreaClicking = false;
                    }
                    if (clickAreaTouched) {
                        clickAreaTouched = false;
                        return true;
                    } else {
                        clickAreaTouched = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (clickAreaClicking && !isInClickArea(event)) {
                        clickAreaClicking = false;
                    }
                    if (clickAreaTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    clickAreaTouched = false;
                    clickAreaClicking = false;
                    break;
                default:
                    break;
            }
        }
        // A negative text offset for the touch point means the event is reported as not handled.
        final int offsetForPosition = getOffsetForPosition(event.getX(), event.getY());
        if (offsetForPosition < 0) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public boolean insideRightBitmap(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        float left = rightClickArea[0];
        // When compound padding differs from plain padding, the bitmap area ends half the icon
        // padding past the icon; for example left 320, icon 24, padding 12 gives right 350.
        // Otherwise it runs to the full width.
        float right = getCompoundPaddingRight() != getPaddingRight() ?
                getRightIconWidth() + left + rightIconPadding / 2f : getWidth();
        float down = rightClickArea[3];
        RectF pos = new RectF(left, 0, right, down);
        return pos.contains(eventX, eventY);
    }

    private boolean insideRightCompoundDrawable(MotionEvent event) {
        if (rightCompoundDrawable == null) {
            return false;
        }
        float up = rightClickArea[2];
        // Integer division halves the padding; the area starts 2px left of that point before the
        // compound region and ends at rightClickArea[2], the view width.
        float left = getWidth() - getCompoundPaddingRight() - rightIconPadding / 2 - 2f;
        RectF pos = new RectF(left, 0, up, rightClickArea[3]);
        return pos.contains(event.getX(), event.getY());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void computeClickArea() {
        rightClickArea = new float[4];
        // Example: width 400, icon padding 12, compound right padding 40, icon 24 gives
        // 400-12-40-24-4 = 320, so the strip spans x 320 to 400 over the full height.
        float left = getWidth() - rightIconPadding - getCompoundPaddingRight() - getRightIconWidth() - 4f;
        float up = getWidth();
        float down = getHeight();
        rightClickArea[0] = left;
        rightClickArea[1] = 0;
        rightClickArea[2] = up;
        rightClickArea[3] = down;
    }

    private boolean isInClickArea(MotionEvent motionEvent) {
        // Without a strip computed yet, no touch counts as inside it.
        if (rightClickArea == null) {
            return false;
        }
        return new RectF(rightClickArea[0], rightClickArea[1], rightClickArea[2], rightClickArea[3]).contains(motionEvent.getX(), motionEvent.getY());
    }

    private int getRightIconWidth() {
        if (rightIconBitmap == null) {
            return 0;
        }
        return rightIconBitmap.getWidth();
    }

    /**
     * Called on touch up when the gesture stayed in the strip, the field has focus and the point
     * lies inside the right bitmap area.
     */
    public abstract void onRightBitmapClick();

    /**
     * Both this and setToggleDrawable re-apply drawable and padding through inflateDrawable.
     */
    public void setRightCompoundDrawableVisibility(boolean drawableVisibility) {
        this.drawableVisibility = drawableVisibility;
        inflateDrawable();
    }

    public void setToggleDrawable(Drawable originDrawable) {
        // The new drawable replaces the remembered one but is shown only while drawableVisibility
        // is true.
        this.originDrawable = originDrawable;
        inflateDrawable();
    }

    public interface OnRightCompoundDrawableListen {
        void onClick(View view);
    }

    public void setOnRightCompoundDrawableListen(OnRightCompoundDrawableListen onRightCompoundDrawableListen) {
        // A null listener means taps on the compound drawable are ignored.
        this.onRightCompoundDrawableListen = onRightCompoundDrawableListen;
    }
}

/*
 * Gives a text view a fixed height for every line and centres the text vertically within that
 * height. The constructors that take attributes read the line height, record the caller's padding
 * as a base, then apply the height through line spacing. From Lollipop on, half the gap between
 * line height and font height is added to the top and bottom padding. Older versions keep the
 * plain padding and shift the drawing down by that amount instead.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sankuai.mhotel.R;

public class FixedLineHeightTextView extends AppCompatTextView{

    protected float lineHeight;
    protected int paddingLeftWithLineHeight;
    protected int paddingRightWithLineHeight;
    protected int paddingTopWithLineHeight;
    protected int paddingBottomWithLineHeight;

    public FixedLineHeightTextView(Context context) {
        // This constructor reads no attributes, so lineHeight stays 0 until setFixedLineHeight is
        // called.
        super(context);
    }

    public FixedLineHeightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FixedLineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs){
        readLineHeightAttribute(context, attrs);
        // Must run before setFixedLineHeight, which rebuilds padding from these saved fields; if
        // they were still zero, padding from XML would be lost.
        savePadding();
        setFixedLineHeight(lineHeight);
    }

    public void readLineHeightAttribute(Context context, AttributeSet attributeSet){
        TypedArray t = context.obtainStyledAttributes(attributeSet,
                new int[]{
                        R.attr.lineHeight
                }, 0, 0);
        try {
            // Resolves to pixels; the height is 0 when the attribute is absent.
            lineHeight = t.getDimension(0, 0);
        } finally {
            t.recycle();
        }
    }

    /**
     * 设置行高，自动调整padding，padding会加入行高；padding调整前的值用{@link #getPaddingTopWithLineHeight()}和{@link #getPaddingBottomWithLineHeight()}获取；
     * @param lineHeight 行高
     */
    public void setFixedLineHeight(float lineHeight){
        this.lineHeight = lineHeight;
        setIncludeFontPadding(false);
        // A multiplier of 0 with an addition of lineHeight makes each line exactly lineHeight
        // tall, whatever the font's own spacing.
        setLineSpacing(lineHeight, 0);
        // Padding is rebuilt from the saved base values, so repeated calls do not stack extra
        // padding.
        setPaddingWithLineHeight(paddingLeftWithLineHeight, paddingTopWithLineHeight,
                paddingRightWithLineHeight, paddingBottomWithLineHeight);
    }

    public void savePadding(){
        paddingLeftWithLineHeight = getPaddingLeft();
        paddingRightWithLineHeight = getPaddingRight();
        paddingTopWithLineHeight = getPaddingTop();
        paddingBottomWithLineHeight = getPaddingBottom();
    }

    /**
     * 设置包含行高的padding，padding会加入行高
     */
    public void setPaddingWithLineHeight(int left, int top, int right, int bottom){
        paddingLeftWithLineHeight = left;
        paddingRightWithLineHeight = right;
        paddingTopWithLineHeight = top;
        paddingBottomWithLineHeight = bottom;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int extraPadding = getExtraPadding();
            setPadding(left, top + extraPadding, right, bottom + extraPadding);
        }else{
            setPadding(left, top, right, bottom);
        }
    }

    private int getExtraPadding() {
        Paint paint = getPaint();
        int extraPadding = 0;
        if (paint != null) {
            float fontMetrics = paint.getFontMetrics(paint.getFontMetrics());
            int fontHeight = Math.round(fontMetrics);
            // With lineHeight 20.4 and a font height of 14, this is (20 - 14) / 2 = 3. Integer
            // division drops an odd remainder, and the result turns negative when the font is
            // taller than the line.
            extraPadding = (Math.round(lineHeight) - fontHeight)/2;
        }
        return extraPadding;
    }

    public int getPaddingTopWithLineHeight(){
        return paddingTopWithLineHeight;
    }

    public int getPaddingBottomWithLineHeight(){
        return paddingBottomWithLineHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // Moves the text down by the same amount that newer versions add to the top padding.
            canvas.translate(0, getExtraPadding());
        }
        super.onDraw(canvas);
    }
}

/*
 * Draws a list of strings as a vertical column centred in the view and reports which entry a
 * finger drags over. onSizeChanged splits the measured height into 27 equal slots and centres the
 * list through startY, and setIndexList recomputes the same offset. onDraw places each string in
 * its slot, and onTouchEvent maps a touch Y back to a slot index using the same startY and
 * itemHeight. Selections and the end of a gesture go to an OnLetterListener if one is set. Each
 * method first asks PatchProxy whether a patch handles the call and, if so, dispatches there
 * instead of running its own body.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: A-Z字母索引
 */

public class LetterIndexView extends View {
    /**
     * Shared patch hook passed to every PatchProxy check below; when no patch is reported, the
     * method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 当前View的宽度
     */
    private int viewWidth;

    /**
     * 当前View的高度
     */
    private int viewHeight;

    /**
     * 每个字母所占的高度
     */
    private float itemHeight;

    /**
     * 字母起始的Y坐标
     */
    private float startY;

    /**
     * 绘制字母的画笔
     */
    private Paint textPaint;

    /**
     * 字母列表
     */
    private List<String> indexList;
    /**
     * 滑动监听回调
     */
    private OnLetterListener listener;

    public LetterIndexView(Context context) {
        // Delegates to the two-argument constructor, so the fields and the paint are set up before
        // the patch check here runs.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eaab2b1bf34cf4306fbcea05a27a8717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eaab2b1bf34cf4306fbcea05a27a8717");
        }
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f2b61675c678109458c04b85eac4b85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f2b61675c678109458c04b85eac4b85");
            return;
        }
        // Sizes stay zero until onSizeChanged, so a list set before layout gets startY 0 until
        // then.
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.itemHeight = 0.0f;
        this.startY = 0.0f;
        this.indexList = new ArrayList();
        initPaint();
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "213ff84729ab2cabb0f2ab1a5c57a929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "213ff84729ab2cabb0f2ab1a5c57a929");
            return;
        }
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.itemHeight = 0.0f;
        this.startY = 0.0f;
        this.indexList = new ArrayList();
        initPaint();
    }

    private void initPaint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea96cb3fcdd29e8026343b5b7300659a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea96cb3fcdd29e8026343b5b7300659a");
            return;
        }
        this.textPaint = new Paint();
        this.textPaint.setTextSize(LogUtils2.spToPx(14, getResources().getDisplayMetrics()));
        this.textPaint.setColor(getResources().getColor(R.color.color_333333));
    }

    public void setOnLetterListener(OnLetterListener listener) {
        this.listener = listener;
    }

    public void setIndexList(List<String> indexList) {
        Object[] objArr = {indexList};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a90612f86cc44a6e339a5b0ad98653a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a90612f86cc44a6e339a5b0ad98653a");
            return;
        }
        // The caller's list is kept by reference and must not be null, since size() is read next
        // and onDraw and onTouchEvent index into it.
        this.indexList = indexList;
        // Centres the column using the current slot height: for viewHeight 540, itemHeight 20 and
        // 26 entries, startY = (540 - 520) / 2 = 10. Before layout both sizes are zero, so startY
        // is 0.
        this.startY = (((float) this.viewHeight) - (((float) indexList.size()) * this.itemHeight)) / 2.0f;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Object[] objArr = {Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f71ee84ec037bcf7b58b2aae52b27dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f71ee84ec037bcf7b58b2aae52b27dcb");
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // Slot height is a fixed 27th of the height whatever the list size, so a shorter list
        // leaves equal space above and below; with 27 entries startY is 0.
        this.itemHeight = ((float) this.viewHeight) / 27.0f;
        // Needed here as well as in setIndexList because the list may have been set before the
        // size was known.
        this.startY = (((float) this.viewHeight) - (((float) this.indexList.size()) * this.itemHeight)) / 2.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3feddcbdb820c0f72f46da568ffd728b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3feddcbdb820c0f72f46da568ffd728b");
            return;
        }
        super.onDraw(canvas);
        if (!this.indexList.isEmpty() && canvas != null) {
            for (int i = 0; i < this.indexList.size(); i++) {
                String letter = this.indexList.get(i);
                // x centres the glyph's tight bounds width, and y is the baseline, placed at the
                // slot's middle plus half the glyph height. For example, startY 10, itemHeight 20,
                // glyph height 10 and i = 2 give 10 + 5 + 40 + 10 = 65.
                canvas.drawText(letter, (((float) this.viewWidth) / 2.0f) - (measureTextWidth(letter) / 2.0f), (this.itemHeight / 2.0f) + (measureTextHeight(letter) / 2.0f) + (((float) i) * this.itemHeight) + this.startY, this.textPaint);
            }
        }
    }

    /**
     * Returns the width of the text's pixel bounds from getTextBounds, not its advance width. A
     * new Rect is made on each call, so onDraw allocates two per entry per frame.
     */
    private float measureTextWidth(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "497580ec1681c3c67462fd482c1d5814", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "497580ec1681c3c67462fd482c1d5814")).floatValue();
        }
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return (float) bounds.width();
    }

    /**
     * Uses the same bounds as measureTextWidth but takes the height, which onDraw uses to lower
     * the baseline so the glyph sits visually centred in its slot.
     */
    private float measureTextHeight(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64e9e1577d251a23b4e915df26b906a0", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64e9e1577d251a23b4e915df26b906a0")).floatValue();
        }
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return (float) bounds.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = LetterIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8fc7945e8d52e58e9d54f4b18d18461b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8fc7945e8d52e58e9d54f4b18d18461b")).booleanValue();
        }
        // Actions 2, 1 and 3 are MotionEvent move, up and cancel. Down and all other actions fall
        // through to the final return true, which keeps the rest of the gesture coming to this
        // view.
        switch (event.getAction()) {
            case 2:
                // Inverts onDraw's layout: y 65 with startY 10 and itemHeight 20 gives 2.75, which
                // is cut to 2. The int cast truncates toward zero, so a y up to one slot above
                // startY also gives 0.
                int currentIndex = (int) ((event.getY() - this.startY) / this.itemHeight);
                if (currentIndex >= 0 && currentIndex < this.indexList.size()) {
                    if (this.listener != null) {
                        // Fires on every move inside the column, so the same letter can be
                        // reported many times in a row.
                        this.listener.onLetterSelected(this.indexList.get(currentIndex));
                        break;
                    }
                } else {
                    // Moves outside the column report nothing but still consume the event.
                    return true;
                }
            // Reached by up and cancel, and also by a move inside the column when no listener is
            // set, where the null check below just breaks.
            case 1:
            case 3:
                if (this.listener != null) {
                    this.listener.onLetterReleased();
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Callback for touches on the column: onLetterSelected gets the entry under the finger during
     * a drag, and onLetterReleased is called when the gesture ends or is cancelled.
     */
    public interface OnLetterListener {
        void onLetterReleased();

        void onLetterSelected(String str);
    }
}

package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 表单中的一段：纵向排列的若干行（Line）。子类在 initViews 里取出自己的行。
 */
public class Section extends LinearLayout {

    public Section(Context context) {
        this(context, null);
    }

    public Section(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 段的类型，子类区分用
     */
    public int getType() {
        return 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews(getContext());
    }

    public void initViews(Context context) {
    }

    public Line findLine(int id) {
        View view = findViewById(id);
        return view instanceof Line ? (Line) view : null;
    }

    public int getLineCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Line) {
                count++;
            }
        }
        return count;
    }

    public Line getLine(int index) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Line) {
                if (count == index) {
                    return (Line) getChildAt(i);
                }
                count++;
            }
        }
        return null;
    }

    public void addLine(Line line) {
        addView(line);
    }

    public void removeLine(Line line) {
        removeView(line);
    }

    /**
     * 按显示顺序校验段内所有行，返回第一条不通过的校验；都通过返回 null
     */
    public ValidationError validate() {
        return validate(this);
    }

    static ValidationError validate(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ValidationError error = null;
            if (child instanceof Line) {
                error = ((Line) child).validate();
            } else if (child instanceof ViewGroup) {
                error = validate((ViewGroup) child);
            }
            if (error != null) {
                return error;
            }
        }
        return null;
    }
}

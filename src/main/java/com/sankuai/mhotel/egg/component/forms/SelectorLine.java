package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.mhotel.R;

/**
 * 可点击的选择行：TextViewLine 的布局，按下时有 selector 背景，布局里有 forms_arrow 时可显示箭头
 */
public class SelectorLine extends TextViewLine {

    // 是否可选
    protected boolean selected;

    public SelectorLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {
        // 父类设置的白色背景换成 selector
        super.initLayout(context);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.mh_bg_white_selector);
        if (background != null) {
            setBackground(background);
        }
    }

    public void setArrowVisible(boolean visible) {
        View arrow = findViewById(R.id.forms_arrow);
        if (arrow != null) {
            arrow.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}

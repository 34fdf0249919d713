package com.sankuai.mhotel.biz.competing.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sankuai.mhotel.egg.component.viewpagerIndicator.ScrollIndicatorView;

/**
 * 页卡文字的选中/未选中样式：颜色和字号（sp）
 */
public class IndicatorTransitionBuilder implements ScrollIndicatorView.OnTransitionListener {
    private int selectColor = -1;
    private int unSelectColor = -1;
    private float selectSize;
    private float unSelectSize;

    public IndicatorTransitionBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public IndicatorTransitionBuilder setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View item, int position, boolean selected) {
        if (!(item instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) item;
        textView.setTextColor(selected ? selectColor : unSelectColor);
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
